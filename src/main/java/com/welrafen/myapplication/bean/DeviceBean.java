/*
 * Holds a device reply: an int status, a message and a DataBean with three text fields; each
 * toString prints its fields in declaration order, the outer one embedding DataBean.
 */
package com.welrafen.myapplication.bean;

/**
 * 设备相关信息bean
 */
public class DeviceBean {


    /**
     * status : 1
     * msg : ok
     * data : {"monitor":"上次监测时间","device":"设备名称","stime":"电池电量"}
     */

    public int status;
    /**
     * Unlike the String statuses of most beans here, status above is an int, so it is compared
     * with == and a numeric literal rather than equals.
     */
    public String msg;
    public DataBean data;

    public class DataBean {
        /**
         * monitor : 上次监测时间
         * device : 设备名称
         * stime : 电池电量
         */

        public String monitor;
        public String device;
        public String stime;

        @Override
        public String toString() {
            return "DataBean{" +
                    "monitor='" + monitor + '\'' +
                    ", device='" + device + '\'' +
                    ", stime='" + stime + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
