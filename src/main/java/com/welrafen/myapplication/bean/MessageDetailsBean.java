/*
 * Holds one message's details: status and message, then a DataBean with ids, type, text, time,
 * title, a davator string and an imgpath list of strings.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 消息的详情
 */
public class MessageDetailsBean {

    /**
     * status : 1
     * msg : ok
     */

    public String status;
    public String msg;
    public DataBean data;

    public class DataBean {
        /**
         * msgid : 消息ID
         * mtype : 1
         * txt : 消息记录简要
         * dataid : 1
         * ctime : 1562566174232
         * title : 消息标题
         */

        public String msgid;
        public String mtype;
        public String txt;
        public String dataid;
        public String ctime;
        public String title;
        public String davator;
        /**
         * imgpath may be null or empty when unset, so check both before indexing into it.
         */
        public List<String> imgpath;

        /**
         * Prints all eight DataBean fields; imgpath expands through List.toString in the form [a,
         * b].
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "msgid='" + msgid + '\'' +
                    ", mtype='" + mtype + '\'' +
                    ", txt='" + txt + '\'' +
                    ", dataid='" + dataid + '\'' +
                    ", ctime='" + ctime + '\'' +
                    ", title='" + title + '\'' +
                    ", davator='" + davator + '\'' +
                    ", imgpath=" + imgpath +
                    '}';
        }
    }

    /**
     * Prints msg before status, the reverse of the field order, then data.
     */
    @Override
    public String toString() {
        return "MessageDetailsBean{" +
                "msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
