/*
 * Holds a report reply: status and message, then a DAtaBean of oxygen and heart-rate summaries,
 * start and end times, a monitoring duration, two image fields and two lists of strings. Every
 * reading is text, including list items such as "97.25" in the sample. toString nests the outer
 * bean around DAtaBean.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * 用药报告的bean类
 */
public class ReportBean {


    /**
     * status : 1
     * msg : ok
     * data : {"rid":"报告ID","spo_duration":["5.00"],"spo_rate":["97.25"],"oxygen_average":"血氧均值","oxygen_reduction_index":"血氧減少指数","oxygen_lowest":"血氧最低值","heart_rate_average":"心率均值","heart_rate_lowest":"心率最低值","heart_rate_highest":"心率最高值","stime":"开始时间","etime":"结束时间","monitoring_duration":"监测时长","spo_img":"氧饱和度曲线","heart_rate_img":"心率曲线"}
     */

    public String status;
    public String msg;
    /**
     * The field type is DAtaBean with that exact casing; references to it must match.
     */
    public DAtaBean data;

    public class DAtaBean {
        /**
         * rid : 报告ID
         * spo_duration : ["5.00"]
         * spo_rate : ["97.25"]
         * oxygen_average : 血氧均值
         * oxygen_reduction_index : 血氧減少指数
         * oxygen_lowest : 血氧最低值
         * heart_rate_average : 心率均值
         * heart_rate_lowest : 心率最低值
         * heart_rate_highest : 心率最高值
         * stime : 开始时间
         * etime : 结束时间
         * monitoring_duration : 监测时长
         * spo_img : 氧饱和度曲线
         * heart_rate_img : 心率曲线
         */

        public String rid;
        /**
         * Readings are text; numeric use goes through Double.parseDouble, which turns "97.25" into
         * 97.25 but throws NumberFormatException for non-numeric text.
         */
        public String oxygen_average;
        public String oxygen_reduction_index;
        public String oxygen_lowest;
        public String heart_rate_average;
        public String heart_rate_lowest;
        public String heart_rate_highest;
        public String stime;
        public String etime;
        public String monitoring_duration;
        public String spo_img;
        public String heart_rate_img;
        /**
         * Each list holds strings such as "5.00"; nothing in this class keeps the two lists the
         * same length, so check each size before indexing by position.
         */
        public List<String> spo_duration;
        public List<String> spo_rate;

        /**
         * Prints the two lists right after rid, ahead of the readings, unlike the declaration
         * order where they come last.
         */
        @Override
        public String toString() {
            return "DAtaBean{" +
                    "rid='" + rid + '\'' +
                    ", spo_duration=" + spo_duration +
                    ", spo_rate=" + spo_rate +
                    ", oxygen_average='" + oxygen_average + '\'' +
                    ", oxygen_reduction_index='" + oxygen_reduction_index + '\'' +
                    ", oxygen_lowest='" + oxygen_lowest + '\'' +
                    ", heart_rate_average='" + heart_rate_average + '\'' +
                    ", heart_rate_lowest='" + heart_rate_lowest + '\'' +
                    ", heart_rate_highest='" + heart_rate_highest + '\'' +
                    ", stime='" + stime + '\'' +
                    ", etime='" + etime + '\'' +
                    ", monitoring_duration='" + monitoring_duration + '\'' +
                    ", spo_img='" + spo_img + '\'' +
                    ", heart_rate_img='" + heart_rate_img + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ReportBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
