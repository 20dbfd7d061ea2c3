/*
 * Holds a paged list of test records: status and message, then a SmartBank with three page
 * counters and a list of ListBean entries. Each entry carries measurement values, rate fields,
 * symptom fields, a remark, a type, a creation time and display fields, all as Strings. The same
 * entry shape is declared separately in SmartTestResultBean, so the two ListBean types are not
 * interchangeable.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 智能和病情走访
 */
public class SmartAndBankBean {

    /**
     * status : 1
     * msg : ok
     */

    public String status;
    public String msg;
    /**
     * data is typed SmartBank rather than the DataBean name used by most beans here.
     */
    public SmartBank data;

    /**
     * Non-static inner class; each SmartBank and each of its ListBean entries hold a reference to
     * the object that encloses them.
     */
    public class SmartBank {
        /**
         * pageAll : page
         * pageSize : page
         * pageIndex : page
         */

        public String pageAll;
        public String pageSize;
        public String pageIndex;
        /**
         * Entries are reached as bean.data.list; both data and list start null until set.
         */
        public List<ListBean> list;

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
             * remark : 备注
             * type :
             * ctime : 检测时间
             */

            public String id;
            public String pef;
            public String fev1;
            public String fev6;
            public String fvc;
            public String fef2575;
            /**
             * fev6_rate and fev1_rate are not in the notes above and are held as text like the
             * other values.
             */
            public String fev6_rate;
            public String fev1_rate;

            /**
             * Symptom fields are text, not booleans; compare them with equals.
             */
            public String asthma;
            public String cough;
            public String wheezing;
            public String pectoralgia;
            public String phlegm;
            public String heartburn;
            public String remark;
            public String type;
            public String ctime;

            //fevc pef_rate 对应的 fevc，pef百分比显示值

            public String fevc;

            /**
             * show_val and show_rate have no note here; they are text fields printed by toString
             * with the others.
             */
            public String show_val;
            public String show_rate;
            public String pef_rate;

            /**
             * Prints all twenty-one fields, with fevc and the three display fields after ctime.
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

        @Override
        public String toString() {
            return "DataBean{" +
                    "pageAll='" + pageAll + '\'' +
                    ", pageSize='" + pageSize + '\'' +
                    ", pageIndex='" + pageIndex + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
