/*
 * Holds the about-us reply as plain public fields: a status and message, then a DataBean with a
 * phone number, a link and a list of entries, each with an id, title and url.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 关于我们
 */
public class AboutBean {
    /**
     * status : 1
     * msg : ok
     */

    public String status;
    public String msg;
    public DataBean data;

    public class DataBean {
        /**
         * tel : 客服电话
         */

        public String tel;
        public String linkurl;
        public List<ListBean> list;

        public class ListBean {
            /**
             * aid : 4
             * title : 协议标题
             */

            public String aid;
            public String title;
            public String url;
        }
    }
}
