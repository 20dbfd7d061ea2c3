/*
 * Holds a paged list of test results: status and message, then Data with three page counters and a
 * list of ListBean entries carrying measurement values, rate fields, symptom fields, a remark, a
 * type, a creation time and display fields. Every value is a String. Its entry fields match
 * SmartAndBankBean's ListBean one for one, but the types are separate, so moving a record between
 * them means copying fields. toString chains from the outer bean through Data and each entry.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 智能和病情走访
 */
public class SmartTestResultBean {

    /**
     * status : 1
     * msg : ok
     * data : {"pageAll":"page","pageSize":"page","pageIndex":"page","list":[{"id":"预约ID","pef":"ceshi","fef2575":"仅asma中的PEF","fev1":"仅asma中的FEV1","fev6":"仅asma中的FEV6","fvc":"仅asma中的FVC","asthma":"哮喘","cough":"干咳","wheezing":"喘","pectoralgia":"胸痛","phlegm":"有痰","heartburn":"心脏灼热","week":"测试日期","remark":"备注","type":"","ctime":"检测时间","fevc":"FEVC","pef_rate":"PEF百分比","prd":"14","prd_rate":"5:调查结果"}]}
     */

    public String status;
    public String msg;
    /**
     * data is typed Data, not DataBean; reach entries as bean.data.list after checking both for
     * null.
     */
    public Data data;

    public class Data {
        /**
         * pageAll : page
         * pageSize : page
         * pageIndex : page
         * list : [{"id":"预约ID","pef":"ceshi","fef2575":"仅asma中的PEF","fev1":"仅asma中的FEV1","fev6":"仅asma中的FEV6","fvc":"仅asma中的FVC","asthma":"哮喘","cough":"干咳","wheezing":"喘","pectoralgia":"胸痛","phlegm":"有痰","heartburn":"心脏灼热","week":"测试日期","remark":"备注","type":"","ctime":"检测时间","fevc":"FEVC","pef_rate":"PEF百分比","prd":"14","prd_rate":"5:调查结果"}]
         */

        public String pageAll;
        public String pageSize;
        public String pageIndex;
        public List<ListBean> list;

        /**
         * The sample above also carries week, prd and prd_rate, but ListBean declares no fields
         * with those names, so those values have no place in this class.
         */
        public class ListBean {
            /**
             * id : 预约ID
             * pef : ceshi
             * fef2575 : 仅asma中的PEF
             * fev1 : 仅asma中的FEV1
             * fev6 : 仅asma中的FEV6
             * fvc : 仅asma中的FVC
             * asthma : 哮喘
             * cough : 干咳
             * wheezing : 喘
             * pectoralgia : 胸痛
             * phlegm : 有痰
             * heartburn : 心脏灼热
             * week:测试日期，
             * remark : 备注
             * type :

             * ctime : 检测时间

             * */

            public String id;
            /**
             * Measurement values are text; arithmetic needs Double.parseDouble, which throws
             * NumberFormatException on non-numeric input.
             */
            public String pef;
            public String fev1;
            public String fev6;
            public String fvc;
            public String fef2575;
            /**
             * The rate fields here, fev6_rate and fev1_rate, have no entry in the notes above.
             */
            public String fev6_rate;
            public String fev1_rate;

            public String asthma;
            public String cough;
            public String wheezing;
            public String pectoralgia;
            public String phlegm;
            public String heartburn;
            /**
             * remark is free text and type is empty in the sample, so test type with isEmpty as
             * well as for null.
             */
            public String remark;
            public String type;
            public String ctime;

            //fevc pef_rate 对应的 fevc，pef百分比显示值

            public String fevc;

            /**
             * show_val and show_rate are text like every other field here.
             */
            public String show_val;
            public String show_rate;
            public String pef_rate;

            /**
             * Prints all twenty-one fields with fevc and the display fields after ctime; the blank
             * lines inside the expression do not affect the result.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "id='" + id + '\'' +
                        ", pef='" + pef + '\'' +
                        ", fev1='" + fev1 + '\'' +
                        ", fev6='" + fev6 + '\'' +
                        ", fvc='" + fvc + '\'' +
                        ", fef2575='" + fef2575 + '\'' +

                        "fev6_rate='" + fev6_rate + '\'' +
                        ", fev1_rate='" + fev1_rate + '\'' +

                        ", asthma='" + asthma + '\'' +
                        ", cough='" + cough + '\'' +
                        ", wheezing='" + wheezing + '\'' +
                        ", pectoralgia='" + pectoralgia + '\'' +
                        "phlegm='" + phlegm + '\'' +
                        ", heartburn='" + heartburn + '\'' +
                        ", remark='" + remark + '\'' +
                        ", type='" + type + '\'' +
                        ", ctime='" + ctime + '\'' +

                        ", fevc='" + fevc + '\'' +
                        "show_val='" + show_val + '\'' +
                        ", show_rate='" + show_rate + '\'' +
                        ", pef_rate='" + pef_rate + '\'' +
                        '}';
            }
        }

        /**
         * Expands list through List.toString, calling ListBean.toString on each entry.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "pageAll='" + pageAll + '\'' +
                    ", pageSize='" + pageSize + '\'' +
                    ", pageIndex='" + pageIndex + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SmartTestResultBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
