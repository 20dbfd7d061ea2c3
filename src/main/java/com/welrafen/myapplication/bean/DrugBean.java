/*
 * Models a plan reply: paging counters, plan totals and completion rates, a top-level scheme list,
 * a list of dated plan entries and an acuteMedicine list. The same medicine, scale and times shape
 * appears twice as separate types, Scheme.Sdata under DataBean.scheme and
 * ListBean.SchemeBean.SchemeData under each plan entry, so values cannot be assigned across them.
 * Each class implements Serializable, and since inner instances hold a reference to their
 * enclosing object, serializing any nested object also writes the objects that enclose it. All
 * values are Strings.
 */
package com.welrafen.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @des 方案界面的bean类
 */
public class DrugBean implements Serializable {


    /**
     * status : 1
     * msg : ok
     * data : {"pageAll":"page","pageSize":"page","pageIndex":"page","list":[{"planid":"计划ID","ctime":"2019-07-24","datestr":"2019-07-24","scheme":[{"frequency":"每日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"隔日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每周","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每月","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}}]},{"planid":"计划ID","ctime":"2019-07-24","datestr":"2019-07-24","scheme":[{"frequency":"每日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"隔日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}}]}],"sdate":"开始时间","edate":"结束时间","totallyRate":"总方案完成率","sectionRate":"周方案完成率","unusedRate":"未使用率","planid":"方案ID","totalday":"总天数","totally":"总数","section":"周数","unused":"未使用","infoday":"天数","scheme":[{"frequency":"每日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"隔日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每周","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每月","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}}]}
     */

    public String status;
    public String msg;
    /**
     * None of these classes declares serialVersionUID, so the runtime derives one from each
     * class's structure; adding, removing or renaming a field changes it, and data serialized
     * before the change fails to read back.
     */
    public DataBean data;

    /**
     * DataBean must stay Serializable: a Scheme or ListBean written out drags its enclosing
     * DataBean along, and a non-serializable enclosing class makes the write throw
     * NotSerializableException.
     */
    public class DataBean implements Serializable {
        /**
         * pageAll : page
         * pageSize : page
         * pageIndex : page
         * list : [{"planid":"计划ID","ctime":"2019-07-24","datestr":"2019-07-24","scheme":[{"frequency":"每日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"隔日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每周","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每月","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}}]},{"planid":"计划ID","ctime":"2019-07-24","datestr":"2019-07-24","scheme":[{"frequency":"每日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"隔日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}}]}]
         * sdate : 开始时间
         * edate : 结束时间
         * totallyRate : 总方案完成率
         * sectionRate : 周方案完成率
         * unusedRate : 未使用率
         * planid : 方案ID
         * totalday : 总天数
         * totally : 总数
         * section : 周数
         * unused : 未使用
         * infoday : 天数
         * scheme : [{"frequency":"每日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"隔日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每周","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每月","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}}]
         */

        public String pageAll;
        public String pageSize;
        public String pageIndex;
        public String sdate;
        public String edate;
        /**
         * The three rates and the day, total, section and unused counts are all text; each must be
         * parsed, for example with Integer.parseInt, before being used in sums or percentages.
         */
        public String totallyRate;
        public String sectionRate;
        public String unusedRate;
        public String planid;
        public String totalday;
        public String totally;
        public String section;
        public String unused;
        public String infoday;
        /**
         * list holds dated plan entries whose scheme lists use SchemeBean, while scheme below is a
         * top-level list of Scheme; the two element types are unrelated despite identical fields.
         */
        public List<ListBean> list;
        public List<Scheme> scheme;

        /**
         * acuteMedicine does not appear in the sample above; its entries pair a medicine with a
         * nums count kept as text.
         */
        public List<Medicine> acuteMedicine;

        public class Medicine implements Serializable{
            public String medicine;
            public String nums;

            /**
             * Prints nums before medicine, the reverse of declaration order; with medicine null
             * and nums "2" the result is Medicine{nums='2', medicine='null'}.
             */
            @Override
            public String toString() {
                return "Medicine{" +
                        "nums='" + nums + '\'' +
                        ", medicine='" + medicine + '\'' +
                        '}';
            }
        }

        /**
         * One scheme row: frequency and acute labels plus an Sdata holding medicine, scale and
         * times.
         */
        public class Scheme implements Serializable{
            /**
             * frequency : 每日
             * acute : 哮喘
             * data : {"medicine":"琥泊那不醇","scale":"1*4","times":"1"}
             */

            public String frequency;
            public String acute;
            public Sdata data;

            /**
             * Sdata is nested two levels deep, so creating one directly needs a Scheme, which in
             * turn needs a DataBean.
             */
            public class Sdata implements Serializable{
                /**
                 * medicine : 琥泊那不醇
                 * scale : 1*4
                 * times : 1
                 */

                public String medicine;
                /**
                 * scale is free text such as "1*4" in the sample, not a number;
                 * Integer.parseInt("1*4") would throw NumberFormatException.
                 */
                public String scale;
                public String times;

                @Override
                public String toString() {
                    return "Sdata{" +
                            "medicine='" + medicine + '\'' +
                            ", scale='" + scale + '\'' +
                            ", times='" + times + '\'' +
                            '}';
                }
            }

            /**
             * Prints acute before frequency, then the nested Sdata text.
             */
            @Override
            public String toString() {
                return "Scheme{" +
                        "acute='" + acute + '\'' +
                        ", frequency='" + frequency + '\'' +
                        ", data=" + data +
                        '}';
            }
        }

        /**
         * Prints every DataBean field, with list, scheme and acuteMedicine expanded through
         * List.toString, which calls each element's toString; a null list prints as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "pageAll='" + pageAll + '\'' +
                    ", pageSize='" + pageSize + '\'' +
                    ", pageIndex='" + pageIndex + '\'' +
                    ", list=" + list +
                    ", sdate='" + sdate + '\'' +
                    ", edate='" + edate + '\'' +
                    ", totallyRate='" + totallyRate + '\'' +
                    ", sectionRate='" + sectionRate + '\'' +
                    ", unusedRate='" + unusedRate + '\'' +
                    ", planid='" + planid + '\'' +
                    ", totalday='" + totalday + '\'' +
                    ", totally='" + totally + '\'' +
                    ", section='" + section + '\'' +
                    ", unused='" + unused + '\'' +
                    ", infoday='" + infoday + '\'' +
                    ", scheme=" + scheme +
                    ", acuteMedicine=" + acuteMedicine +
                    '}';
        }

        /**
         * One dated plan entry: planid, creation time, a date string and its own scheme list.
         */
        public class ListBean implements Serializable{
            /**
             * planid : 计划ID
             * ctime : 2019-07-24
             * datestr : 2019-07-24
             * scheme : [{"frequency":"每日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"隔日","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每周","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}},{"frequency":"每月","acute":"哮喘","data":{"medicine":"琥泊那不醇","scale":"1*4","times":"1"}}]
             */

            public String planid;
            public String ctime;
            public String datestr;
            public List<SchemeBean> scheme;

            /**
             * SchemeBean mirrors Scheme field for field but is a distinct type; converting between
             * them means copying fields.
             */
            public class SchemeBean implements Serializable{
                /**
                 * frequency : 每日
                 * acute : 哮喘
                 * data : {"medicine":"琥泊那不醇","scale":"1*4","times":"1"}
                 */

                public String frequency;
                public String acute;
                public SchemeData data;

                @Override
                public String toString() {
                    return "SchemeBean{" +
                            "frequency='" + frequency + '\'' +
                            ", acute='" + acute + '\'' +
                            ", data=" + data +
                            '}';
                }

                /**
                 * SchemeData is four levels inside DrugBean; each instance keeps a chain of
                 * references up to its DrugBean, all of which are written when it is serialized.
                 */
                public class SchemeData implements Serializable{
                    /**
                     * medicine : 琥泊那不醇
                     * scale : 1*4
                     * times : 1
                     */

                    public String medicine;
                    public String scale;
                    public String times;

                    @Override
                    public String toString() {
                        return "SchemeData{" +
                                "medicine='" + medicine + '\'' +
                                ", scale='" + scale + '\'' +
                                ", times='" + times + '\'' +
                                '}';
                    }
                }
            }

            /**
             * Prints planid, ctime, datestr, then the scheme list expanded element by element.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "planid='" + planid + '\'' +
                        ", ctime='" + ctime + '\'' +
                        ", datestr='" + datestr + '\'' +
                        ", scheme=" + scheme +
                        '}';
            }
        }
    }

    /**
     * Top-level text: status and msg quoted, then DataBean's full expansion, which grows with
     * every plan entry and scheme row.
     */
    @Override
    public String toString() {
        return "DrugBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
