/*
 * Models a reply whose data groups a list of Acute dose entries, one Redwam record of five text
 * fields and one Remind message. Each value, counts and clock times included, is held as a String,
 * so any arithmetic needs parsing first. The toString methods chain downward: the outer one embeds
 * Data, which embeds each Acute through the list's own toString and then Redwam, so one call
 * prints the nested content.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

public class AcuteRedBean {


    /**
     * status : 1
     * msg : ok
     * data : {"acute":[{"seq":"1","isdo":"1","period":"9:40","is_use":"1","frequency":"1","acute":"1","usetimes":"12","data":{"medicine":"1","scale":"2","times":"3"}},{"seq":"2","isdo":"2","period":"21:40","is_use":"1","frequency":"2","acute":"2","usetimes":"12","data":{"medicine":"1","scale":"2","times":"2"}}],"redwam":{"useMedicine":"useMedicine","mmrc":"mmrc","mmrcat":"mmrcat","suncat":"suncat","monitor":"monitor"}}
     */

    public String status;
    public String msg;
    public Data data;

    /**
     * Data is a non-static inner class, so every instance carries a hidden reference to an
     * AcuteRedBean, and building one directly needs that outer object, as in outer.new Data().
     */
    public class Data {
        /**
         * seq : 1
         * isdo : 1
         * period : 9:40
         * is_use : 1
         * frequency : 1
         * acute : 1
         * usetimes : 12
         * data : {"medicine":"1","scale":"2","times":"3"}
         */

        public List<Acute> acute;
        /**
         * useMedicine : useMedicine
         * mmrc : mmrc
         * mmrcat : mmrcat
         * suncat : suncat
         * monitor : monitor
         */

        public Redwam redwam;
        /**
         * msgid : 89
         * txt : 是否需要吃布地奈德福莫特罗粉吸入剂(II)190ug/6ug*120喷(3枚/盒)吧？
         */

        public Remind remind;

        @Override
        public String toString() {
            return "Data{" +
                    "acute=" + acute +
                    ", redwam=" + redwam +
                    '}';
        }

        public class Remind {
            public String msgid;
            public String txt;
        }

        /**
         * Every Redwam field is a separate text value; a null one prints as 'null' inside the
         * quotes of toString.
         */
        public class Redwam {
            public String useMedicine;
            public String mmrc;
            public String mmrcat;
            public String suncat;
            public String monitor;

            @Override
            public String toString() {
                return "Redwam{" +
                        "useMedicine='" + useMedicine + '\'' +
                        ", mmrc='" + mmrc + '\'' +
                        ", mmrcat='" + mmrcat + '\'' +
                        ", suncat='" + suncat + '\'' +
                        ", monitor='" + monitor + '\'' +
                        '}';
            }
        }

        /**
         * Inside Acute the simple name acute means this class's String field, which hides the
         * enclosing Data.acute list, so code here must write Data.this.acute to reach the list.
         */
        public class Acute {
            public String seq;
            public String isdo;
            public String period;
            public String is_use;
            public String frequency;
            public String acute;
            public String usetimes;
            /**
             * medicine : 1
             * scale : 2
             * times : 3
             */

            public DataBean data;

            @Override
            public String toString() {
                // Fields print in a different order from their declarations: data comes before
                // period, is_use and usetimes. With only seq set to "1", the text starts
                // Acute{seq='1', isdo='null', frequency='null'.
                return "Acute{" +
                        "seq='" + seq + '\'' +
                        ", isdo='" + isdo + '\'' +
                        ", frequency='" + frequency + '\'' +
                        ", acute='" + acute + '\'' +
                        ", data=" + data +
                        ", period='" + period + '\'' +
                        ", is_use='" + is_use + '\'' +
                        ", usetimes='" + usetimes + '\'' +
                        '}';
            }

            /**
             * Acute.DataBean is its own type, distinct from the DataBean classes of other beans;
             * building one directly needs an Acute instance.
             */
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

    @Override
    public String toString() {
        return "AcuteRedBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
