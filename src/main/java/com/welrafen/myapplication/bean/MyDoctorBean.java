/*
 * Holds the my-doctor reply: status and message, then a DataBean describing one doctor with text
 * fields and a visitDay list of weekly schedule slots. Each VisitDay carries a week label, two
 * date values, morning and afternoon flags and their status texts, all as Strings. toString nests
 * from the outer bean to DataBean and through List.toString to each VisitDay.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 我的医生界面返回的bean类
 */
public class MyDoctorBean {


    /**
     * status : 1
     * msg : ok
     */

    public String status;
    public String msg;
    public DataBean data;

    /**
     * Non-static inner class; its VisitDay entries in turn each hold a reference to the DataBean
     * that encloses them.
     */
    public class DataBean {
        /**
         * uid : ID号
         * phone : 手机号
         * avator : 头像
         * depart : 呼吸内科
         * title : 副主任医师
         * expertin : 慢性咳嗽、慢性阻塞性肺疾病
         * introduce : 医生简介
         * astatus : 预约状态
         */

        public String uid;
        public String phone;
        public String rname;
        public String avator;
        public String hospital;
        public String depart;
        public String title;
        public String expertin;
        public String introduce;
        public String astatus;
        /**
         * visitDay stays null when unset; iterating it without a check throws
         * NullPointerException.
         */
        public List<VisitDay> visitDay;

        public class VisitDay {
            /**
             * week : 周一
             * date : 1
             * dates : 17
             * isam : true
             * ispm : false
             * amstatus : 已约满
             * pmstatus : 不出诊
             */

            public String week;
            /**
             * date and dates are separate text fields; the sample shows a different value in each.
             */
            public String date;
            public String dates;
            /**
             * isam and ispm are "true"/"false" text in the sample; Boolean.parseBoolean returns
             * true only for "true" ignoring case, so any other text reads as false.
             */
            public String isam;
            public String ispm;
            public String amstatus;
            public String pmstatus;

            @Override
            public String toString() {
                return "VisitDay{" +
                        "week='" + week + '\'' +
                        ", date='" + date + '\'' +
                        ", dates='" + dates + '\'' +
                        ", isam='" + isam + '\'' +
                        ", ispm='" + ispm + '\'' +
                        ", amstatus='" + amstatus + '\'' +
                        ", pmstatus='" + pmstatus + '\'' +
                        '}';
            }
        }

        /**
         * Prints all eleven fields, with visitDay expanded element by element.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "uid='" + uid + '\'' +
                    ", phone='" + phone + '\'' +
                    ", rname='" + rname + '\'' +
                    ", avator='" + avator + '\'' +
                    ", hospital='" + hospital + '\'' +
                    ", depart='" + depart + '\'' +
                    ", title='" + title + '\'' +
                    ", expertin='" + expertin + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", astatus='" + astatus + '\'' +
                    ", visitDay=" + visitDay +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MyDoctorBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
