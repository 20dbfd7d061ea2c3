/*
 * Maps a reply whose data is a list of Data entries, each with frequency, acute and period labels
 * and a nested DataBean holding medicine, scale and times. All values are Strings, and toString
 * methods nest from the outer bean down to each DataBean.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 当前常用用药
 */
public class GeneralDrugsBean {


    /**
     * status : 1
     * msg : ok
     * data : [{"frequency":"1","acute":"1","period":"1","data":{"medicine":"1","scale":"2","times":"3"}},{"frequency":"2","acute":"2","period":"2","data":{"medicine":"1","scale":"2","times":"2"}}]
     */

    public String status;
    public String msg;
    public List<Data> data;

    /**
     * Data is a non-static inner class, so each element keeps a reference to its GeneralDrugsBean.
     */
    public class Data {
        /**
         * frequency : 1
         * acute : 1
         * period : 1
         * data : {"medicine":"1","scale":"2","times":"3"}
         */

        public String frequency;
        public String acute;
        public String period;
        public DataBean data;

        @Override
        public String toString() {
            return "Data{" +
                    "frequency='" + frequency + '\'' +
                    ", acute='" + acute + '\'' +
                    ", period='" + period + '\'' +
                    ", data=" + data +
                    '}';
        }

        /**
         * This DataBean is unrelated to same-named DataBean classes elsewhere; refer to it as
         * GeneralDrugsBean.Data.DataBean.
         */
        public class DataBean {
            /**
             * medicine : 1
             * scale : 2
             * times : 3
             */

            public String medicine;
            public String scale;
            public String times;

            /**
             * Prints medicine, scale and times in declaration order.
             */
            @Override
            public String toString() {
                return "DataBean{" +
                        "medicine='" + medicine + '\'' +
                        ", scale='" + scale + '\'' +
                        ", times='" + times + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        return "GeneralDrugsBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
