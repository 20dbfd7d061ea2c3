/*
 * Models a medication session reply: data wraps one ListBean with a plan id, a rate and two lists,
 * routine and acute, while report holds six oxygen and heart-rate readings and remind a message id
 * with text. Routine and Acute declare the same seven text fields and a nested record of medicine,
 * times and scale, yet they and their nested Data and AData are unrelated types. All values,
 * counts and readings included, are Strings. toString chains from the outer bean through DataBean,
 * ListBean and each list element.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 用药会话
 */
public class DrugRegimenBean {


    /**
     * status : 1
     * msg : ok
     * data : {"list":{"planid":"计划ID","rate":"缺勤率","routine":[{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"琥泊那不醇","times":"1","scale":"2"}},{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":24,"is_use":"1","data":{"medicine":"琥泊那不醇","times":"1","scale":"2"}}],"acute":[{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"B0012334","times":"1","scale":"2"}},{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"B0012334","times":"1","scale":"2"}}]}}
     * report : {"oxygen_average":"血氧均值","oxygen_reduction_index":"血氧減少指数","oxygen_lowest":"血氧最低值","heart_rate_average":"心率均值","heart_rate_lowest":"心率最低值","heart_rate_highest":"心率最高值"}
     */

    public String status;
    public String msg;
    public DataBean data;
    /**
     * report sits beside data at the top level, not inside it, so it is read as bean.report rather
     * than bean.data.report.
     */
    public Report report;
    /**
     * msgid : 10
     * txt : 理论可以使用孟鲁斯特钠片（孟可）(1×5MG×24片)8天，布地奈德福莫特罗粉吸入剂(II)190ug/6ug*60喷(3枚/盒)已使用0天；实际未使用孟鲁斯特钠片（孟可）(1×5MG×24片)0片，布地奈德福莫特罗粉吸入剂(II)190ug/6ug*(3枚/盒)0枚；从日常用药规则计算，理论未使用还剩孟鲁斯特钠片（孟可）(1×5MG×24片)8天，布地奈德福莫特罗粉吸入剂(II)190ug/6ug*60喷(3枚/盒)12天，两者都存在差异性较大的和情况
     */

    public Remind remind;

    /**
     * Non-static inner class; constructing one directly needs a DrugRegimenBean instance.
     */
    public class DataBean {
        /**
         * list : {"planid":"计划ID","rate":"缺勤率","routine":[{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"琥泊那不醇","times":"1","scale":"2"}},{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":24,"is_use":"1","data":{"medicine":"琥泊那不醇","times":"1","scale":"2"}}],"acute":[{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"B0012334","times":"1","scale":"2"}},{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"B0012334","times":"1","scale":"2"}}]}
         */

        public ListBean list;

        @Override
        public String toString() {
            return "DataBean{" +
                    "list=" + list +
                    '}';
        }

        /**
         * Referenced by the single field list above, so it is one object, not a collection; the
         * actual collections are routine and acute inside it.
         */
        public class ListBean {
            /**
             * planid : 计划ID
             * rate : 缺勤率
             * routine : [{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"琥泊那不醇","times":"1","scale":"2"}},{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":24,"is_use":"1","data":{"medicine":"琥泊那不醇","times":"1","scale":"2"}}]
             * acute : [{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"B0012334","times":"1","scale":"2"}},{"seq":"1","isdo":"1","frequency":"每日","acute":"哮喘","period":"9:40","usetimes":12,"is_use":"1","data":{"medicine":"B0012334","times":"1","scale":"2"}}]
             */

            public String planid;
            /**
             * rate is text; turning it into a number needs parsing by the caller.
             */
            public String rate;
            public List<Routine> routine;
            /**
             * acute here is a list of Acute entries, and each Acute also has its own String field
             * named acute; inside Acute the name acute means that String.
             */
            public List<Acute> acute;

            @Override
            public String toString() {
                return "ListBean{" +
                        "planid='" + planid + '\'' +
                        ", rate='" + rate + '\'' +
                        ", routine=" + routine +
                        ", acute=" + acute +
                        '}';
            }

            /**
             * Routine and Acute are identical in shape, but neither extends the other, so code
             * handling both must be written twice or copy fields across.
             */
            public class Routine {
                /**
                 * seq : 1
                 * isdo : 1
                 * frequency : 每日
                 * acute : 哮喘
                 * period : 9:40
                 * usetimes : 12
                 * is_use : 1
                 * data : {"medicine":"琥泊那不醇","times":"1","scale":"2"}
                 */

                public String seq;
                public String isdo;
                public String frequency;
                public String acute;
                /**
                 * period holds clock text such as "9:40"; it is not parsed into a time anywhere in
                 * this class.
                 */
                public String period;
                /**
                 * usetimes appears as a bare number in the sample above but is declared String, so
                 * arithmetic on it needs Integer.parseInt, which throws NumberFormatException on
                 * non-digits.
                 */
                public String usetimes;
                public String is_use;
                public Data data;

                /**
                 * Prints all eight fields in declaration order, ending with the nested Data text.
                 */
                @Override
                public String toString() {
                    return "Routine{" +
                            "seq='" + seq + '\'' +
                            ", isdo='" + isdo + '\'' +
                            ", frequency='" + frequency + '\'' +
                            ", acute='" + acute + '\'' +
                            ", period='" + period + '\'' +
                            ", usetimes='" + usetimes + '\'' +
                            ", is_use='" + is_use + '\'' +
                            ", data=" + data +
                            '}';
                }

                /**
                 * Data is only reachable through a Routine; it is a separate type from AData below
                 * although the fields match.
                 */
                public class Data {
                    /**
                     * medicine : 琥泊那不醇
                     * times : 1
                     * scale : 2
                     */

                    public String medicine;
                    public String times;
                    public String scale;

                    /**
                     * Data declares times before scale, but this prints scale first; with medicine
                     * "A", times "1", scale "2" it yields Data{medicine='A', scale='2',
                     * times='1'}.
                     */
                    @Override
                    public String toString() {
                        return "Data{" +
                                "medicine='" + medicine + '\'' +
                                ", scale='" + scale + '\'' +
                                ", times='" + times + '\'' +
                                '}';
                    }
                }
            }

            public class Acute {
                /**
                 * seq : 1
                 * isdo : 1
                 * frequency : 每日
                 * acute : 哮喘
                 * period : 9:40
                 * usetimes : 12
                 * is_use : 1
                 * data : {"medicine":"B0012334","times":"1","scale":"2"}
                 */

                public String seq;
                public String isdo;
                public String frequency;
                public String acute;
                public String period;
                public String usetimes;
                public String is_use;
                /**
                 * data uses AData, so a Routine.Data cannot be assigned here even though both hold
                 * medicine, times and scale.
                 */
                public AData data;

                @Override
                public String toString() {
                    return "Acute{" +
                            "seq='" + seq + '\'' +
                            ", isdo='" + isdo + '\'' +
                            ", frequency='" + frequency + '\'' +
                            ", acute='" + acute + '\'' +
                            ", period='" + period + '\'' +
                            ", usetimes='" + usetimes + '\'' +
                            ", is_use='" + is_use + '\'' +
                            ", data=" + data +
                            '}';
                }

                /**
                 * AData sits three levels inside DrugRegimenBean; building one directly needs an
                 * Acute, which needs a ListBean.
                 */
                public class AData {
                    /**
                     * medicine : B0012334
                     * times : 1
                     * scale : 2
                     */

                    public String medicine;
                    public String times;
                    public String scale;

                    /**
                     * Same ordering as Routine.Data: scale is printed before times.
                     */
                    @Override
                    public String toString() {
                        return "AData{" +
                                "medicine='" + medicine + '\'' +
                                ", scale='" + scale + '\'' +
                                ", times='" + times + '\'' +
                                '}';
                    }
                }
            }
        }
    }

    /**
     * Report holds six readings as text; numeric checks such as comparing heart_rate_lowest with
     * heart_rate_highest need both parsed first.
     */
    public class Report {
        /**
         * oxygen_average : 血氧均值
         * oxygen_reduction_index : 血氧減少指数
         * oxygen_lowest : 血氧最低值
         * heart_rate_average : 心率均值
         * heart_rate_lowest : 心率最低值
         * heart_rate_highest : 心率最高值
         */

        public String oxygen_average;
        public String oxygen_reduction_index;
        public String oxygen_lowest;
        public String heart_rate_average;
        public String heart_rate_lowest;
        public String heart_rate_highest;

        /**
         * Prints the six readings in declaration order, each quoted.
         */
        @Override
        public String toString() {
            return "Report{" +
                    "oxygen_average='" + oxygen_average + '\'' +
                    ", oxygen_reduction_index='" + oxygen_reduction_index + '\'' +
                    ", oxygen_lowest='" + oxygen_lowest + '\'' +
                    ", heart_rate_average='" + heart_rate_average + '\'' +
                    ", heart_rate_lowest='" + heart_rate_lowest + '\'' +
                    ", heart_rate_highest='" + heart_rate_highest + '\'' +
                    '}';
        }
    }

    /**
     * Remind pairs a message id with its text; it has no toString, so printing it gives Object's
     * default form of class name, @ and hash code.
     */
    public class Remind{
        public String msgid;
        public String txt;
    }

    /**
     * Builds the text from status, msg, data and report, each nested object contributing its own
     * toString.
     */
    @Override
    public String toString() {
        return "DrugRegimenBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", report=" + report +
                '}';
    }
}
