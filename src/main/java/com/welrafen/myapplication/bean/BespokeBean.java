/*
 * Holds a paged list of appointment records: status and message, then a DataBean with three page
 * counters and a list of ListBean entries. All values are Strings, including the page numbers, so
 * paging maths needs parsing. The toString methods nest from the outer bean through DataBean to
 * each entry.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 智能和病情走访
 */
public class BespokeBean {


    /**
     * status : 1
     * msg : ok
     */

    public String status;
    public String msg;
    public DataBean data;

    /**
     * DataBean is static, so new BespokeBean.DataBean() works without an outer bean, but its
     * ListBean is an inner class and each entry needs a DataBean instance to exist.
     */
    public static class DataBean {
        /**
         * pageAll : page
         * pageSize : page
         * pageIndex : page
         */

        public String pageAll;
        public String pageSize;
        public String pageIndex;
        public List<ListBean> list;

        @Override
        public String toString() {
            return "DataBean{" +
                    "pageAll='" + pageAll + '\'' +
                    ", pageSize='" + pageSize + '\'' +
                    ", pageIndex='" + pageIndex + '\'' +
                    ", list=" + list +
                    '}';
        }

        public class ListBean {
            /**
             * id : 预约ID
             * status : 预约状态
             * date : 就诊日期
             * apm : 上午，下午
             * depart : 综合内科
             * ctime : 申请时间
             * visitid : 走访ID
             */

            public String id;
            /**
             * This status belongs to one appointment and is separate from the reply status on the
             * outer bean.
             */
            public String status;
            public String date;
            public String apm;
            public String hospital;
            public String depart;
            public String rname;
            public String ctime;
            public String visitid;

            /**
             * Prints all nine fields in declaration order; hospital and rname, absent from the
             * notes above, are included.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "id='" + id + '\'' +
                        ", status='" + status + '\'' +
                        ", date='" + date + '\'' +
                        ", apm='" + apm + '\'' +
                        ", hospital='" + hospital + '\'' +
                        ", depart='" + depart + '\'' +
                        ", rname='" + rname + '\'' +
                        ", ctime='" + ctime + '\'' +
                        ", visitid='" + visitid + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        return "BespokeBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
