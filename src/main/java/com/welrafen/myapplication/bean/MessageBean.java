/*
 * Maps a paged message list reply: three page counters and a list of ListBean entries, each with
 * an id, type, text, state, creation time, title and subtitle. Every value is a String, so
 * counters and times need parsing before arithmetic. toString chains from MessageBean to DataBean
 * and then each entry through List.toString.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 消息界面
 */
public class MessageBean {


    /**
     * status : 1
     * msg : ok
     * data : {"pageAll":"page","pageSize":"page","pageIndex":"page","list":[{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"}]}
     */

    public String status;
    public String msg;
    /**
     * data holds the page wrapper and the entries live at data.list; both references default to
     * null, so each level is checked before iteration.
     */
    public DataBean data;

    /**
     * Non-static inner class, tied to an enclosing MessageBean instance.
     */
    public class DataBean {
        /**
         * pageAll : page
         * pageSize : page
         * pageIndex : page
         * list : [{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"},{"msgid":"消息ID","mtype":"1","txt":"消息记录简要","state":"1","ctime":"1562566174232","title":"消息标题","stitle":"消息简要"}]
         */

        public String pageAll;
        /**
         * pageAll, pageSize and pageIndex are text; comparing them as strings puts "10" before
         * "9", so parse them before paging decisions.
         */
        public String pageSize;
        public String pageIndex;
        public List<ListBean> list;

        /**
         * ListBean is a separate type from MessageDetailsBean.DataBean even though both carry
         * msgid, mtype, txt, ctime and title.
         */
        public class ListBean {
            /**
             * msgid : 消息ID
             * mtype : 1
             * txt : 消息记录简要
             * state : 1
             * ctime : 1562566174232
             * title : 消息标题
             * stitle : 消息简要
             */

            public String msgid;
            /**
             * mtype and state arrive as text codes such as "1", so compare them with equals, not
             * ==.
             */
            public String mtype;
            public String txt;
            public String state;
            /**
             * The sample ctime 1562566174232 exceeds Integer.MAX_VALUE (2147483647), so
             * Integer.parseInt would throw; Long.parseLong is the matching parse.
             */
            public String ctime;
            public String title;
            public String stitle;

            /**
             * Prints all seven fields in declaration order, quoting each.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "msgid='" + msgid + '\'' +
                        ", mtype='" + mtype + '\'' +
                        ", txt='" + txt + '\'' +
                        ", state='" + state + '\'' +
                        ", ctime='" + ctime + '\'' +
                        ", title='" + title + '\'' +
                        ", stitle='" + stitle + '\'' +
                        '}';
            }
        }

        /**
         * Expands list through List.toString; a null list prints as list=null.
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

    /**
     * Outer text: status, msg, then the DataBean expansion.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
