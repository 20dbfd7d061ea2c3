/*
 * Models a response with a status, a message and a data block that describes a plan. The data
 * block holds a date range, two count values, a list of per-medicine counts and a list of scheme
 * entries, and each scheme entry wraps one medicine, scale and times record. Every level's
 * toString embeds the toString of its nested objects and lists, so printing the outer object dumps
 * the whole tree. The nested classes are inner rather than static, so each instance keeps a
 * reference to its enclosing instance.
 */
package com.welrafen.myapplication.adapter;

import java.util.List;

public class AcuteDrugNumBean {

    public String status;
    public String msg;
    /**
     * When this is null, string concatenation makes toString print "data=null".
     */
    public Data data;

    @Override
    public String toString() {
        return "AcuteDrugNumBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public class Data {

        public String planid;
        public String sdate;
        public String edate;
        /**
         * Count-like values are kept as strings, and nothing here parses them as numbers.
         */
        public String already;
        public String untotal;
        /**
         * DrugNumAdapter shows one row for each entry.
         */
        public List<AcuteMedicine> acuteMedicine;
        /**
         * DrugDetailsAdapter shows one row for each entry, built from data.medicine, data.scale
         * and data.times.
         */
        public List<Scheme> scheme;

        @Override
        public String toString() {
            return "Data{" +
                    "planid='" + planid + '\'' +
                    ", sdate='" + sdate + '\'' +
                    ", edate='" + edate + '\'' +
                    ", already='" + already + '\'' +
                    ", untotal='" + untotal + '\'' +
                    ", acuteMedicine=" + acuteMedicine +
                    ", scheme=" + scheme +
                    '}';
        }

        public class AcuteMedicine {

            public String nums;
            public String medicine;

            @Override
            public String toString() {
                return "AcuteMedicine{" +
                        "nums='" + nums + '\'' +
                        ", medicine='" + medicine + '\'' +
                        '}';
            }
        }

        public class Scheme {

            public String frequency;
            /**
             * DrugDetailsAdapter compares this with "1" to choose a fixed acute-use label over
             * frequency.
             */
            public String acute;
            public DataBean data;

            @Override
            public String toString() {
                return "Scheme{" +
                        "frequency='" + frequency + '\'' +
                        ", acute='" + acute + '\'' +
                        ", data=" + data +
                        '}';
            }

            public class DataBean {

                public String medicine;
                public String scale;
                public String times;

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
    }
}
