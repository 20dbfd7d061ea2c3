/*
 * Maps a reply whose data is a plain list of medicine entries, with no paging wrapper. Each entry
 * holds count, medicine, scale, times, frequency and acute as text; toString prints them in
 * declaration order, and the outer toString expands the list element by element.
 */
package com.welrafen.myapplication.bean;

import java.util.List;

/**
 * @des 方案界面的查看方案用药
 */
public class DrugSeeBean {


    /**
     * status : 1
     * msg : ok
     * data : [{"nums":"3","medicine":"曲尼斯特口服片","scale":"1片，2次/日","times":"","frequency":"每1.5日1次","acute":""},{"nums":"2","medicine":"曲尼斯特口服片","scale":"1片，2次/日","times":"","frequency":"每1.5日1次","acute":""},{"nums":"4","medicine":"曲尼斯特口服片","scale":"1片，2次/日","times":"","frequency":"每1.5日1次","acute":""},{"nums":"1","medicine":"复方甘草口服混悬液CS","scale":"1瓶，1次/日","times":"","frequency":"每1.5日1次","acute":""}]
     */

    public String status;
    public String msg;
    /**
     * data is a List directly, so callers iterate bean.data rather than reaching into a nested
     * list field; it stays null until something sets it.
     */
    public List<DataBean> data;

    public class DataBean {
        /**
         * nums : 3
         * medicine : 曲尼斯特口服片
         * scale : 1片，2次/日
         * times :
         * frequency : 每1.5日1次
         * acute :
         */

        public String nums;
        public String medicine;
        /**
         * scale and frequency are descriptive text in the sample, not numbers.
         */
        public String scale;
        public String times;
        public String frequency;
        public String acute;

        @Override
        public String toString() {
            return "DataBean{" +
                    "nums='" + nums + '\'' +
                    ", medicine='" + medicine + '\'' +
                    ", scale='" + scale + '\'' +
                    ", times='" + times + '\'' +
                    ", frequency='" + frequency + '\'' +
                    ", acute='" + acute + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DrugSeeBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
