/*
 * Holds a paged upload history reply: three page counters and a list of entries, each with an id,
 * text, type, creation time and start and end times. All values are Strings, and toString nests
 * from the outer bean through Data to each entry.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 上传记录
 */
public class UploadHistoryBean {

    /**
     * status : 1
     * msg : ok
     * data : {"pageAll":"page","pageSize":"page","pageIndex":"page","list":[{"id":"消息ID","txt":"接口","type":"1","ctime":"1562566174232","stime":"开始时间","etime":"结束时间"}]}
     */

    public String status;
    public String msg;
    public Data data;

    /**
     * Data is a non-static inner class, and each ListBean needs a Data instance to exist.
     */
    public class Data {
        /**
         * pageAll : page
         * pageSize : page
         * pageIndex : page
         * list : [{"id":"消息ID","txt":"接口","type":"1","ctime":"1562566174232","stime":"开始时间","etime":"结束时间"}]
         */

        public String pageAll;
        /**
         * Page counters are text; "10".compareTo("9") is negative, so compare them only after
         * parsing.
         */
        public String pageSize;
        public String pageIndex;
        public List<ListBean> list;

        public class ListBean {
            /**
             * id : 消息ID
             * txt : 接口
             * type : 1
             * ctime : 1562566174232
             * stime : 开始时间
             * etime : 结束时间
             */

            public String id;
            public String txt;
            public String type;
            /**
             * The sample ctime 1562566174232 is beyond int range, so parse it with Long.parseLong
             * rather than Integer.parseInt.
             */
            public String ctime;
            public String stime;
            public String etime;

            /**
             * Prints the six fields in declaration order.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "id='" + id + '\'' +
                        ", txt='" + txt + '\'' +
                        ", type='" + type + '\'' +
                        ", ctime='" + ctime + '\'' +
                        ", stime='" + stime + '\'' +
                        ", etime='" + etime + '\'' +
                        '}';
            }
        }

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

    /**
     * Outer text: status, msg, then Data's expansion with each entry.
     */
    @Override
    public String toString() {
        return "UploadHistoryBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
