/*
 * Maps a paged history reply: three page counters and a list of entries, each with a level,
 * creation time and text. All values are Strings, and toString nests from HistoryBean through
 * DataBean to each ListBean.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

public class HistoryBean {


    /**
     * status : 1
     * msg : ok
     * data : {"pageAll":"page","pageSize":"page","pageIndex":"page","list":[{"level":"接口","ctime":"接口","txt":"接口"},{"level":"接口","ctime":"接口","txt":"接口"},{"level":"接口","ctime":"接口","txt":"接口"},{"level":"接口","ctime":"接口","txt":"接口"},{"level":"接口","ctime":"接口","txt":"接口"}]}
     */

    public String status;
    public String msg;
    /**
     * data stays null when nothing populates it, and HistoryBean.toString then prints data=null.
     */
    public DataBean data;

    public class DataBean {
        /**
         * pageAll : page
         * pageSize : page
         * pageIndex : page
         * list : [{"level":"接口","ctime":"接口","txt":"接口"},{"level":"接口","ctime":"接口","txt":"接口"},{"level":"接口","ctime":"接口","txt":"接口"},{"level":"接口","ctime":"接口","txt":"接口"},{"level":"接口","ctime":"接口","txt":"接口"}]
         */

        public String pageAll;
        /**
         * Page counters are text; paging maths such as pageIndex < pageAll needs both parsed to
         * numbers first, since comparing strings orders "10" before "9".
         */
        public String pageSize;
        public String pageIndex;
        public List<ListBean> list;

        /**
         * Each ListBean instance needs a DataBean instance to exist, because it is a non-static
         * inner class.
         */
        public class ListBean {
            /**
             * level : 接口
             * ctime : 接口
             * txt : 接口
             */

            public String level;
            public String ctime;
            public String txt;

            @Override
            public String toString() {
                return "ListBean{" +
                        "level='" + level + '\'' +
                        ", ctime='" + ctime + '\'' +
                        ", txt='" + txt + '\'' +
                        '}';
            }
        }

        /**
         * Expands list through List.toString, which calls ListBean.toString for every entry.
         */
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
        return "HistoryBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
