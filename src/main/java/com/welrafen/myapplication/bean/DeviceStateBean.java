/*
 * Holds a device status reply: string status and message, then a DataBean of ten text fields
 * covering ids, versions, size and timestamps. The outer toString embeds DataBean's text.
 */
package com.welrafen.myapplication.bean;

/**
 * @des 设备状态的bean类
 */
public class DeviceStateBean {


    /**
     * status : 1
     * msg : ok
     */

    public String status;
    public String msg;
    public DataBean data;

    /**
     * Non-static inner class; every DataBean holds a reference to its DeviceStateBean and is built
     * through one.
     */
    public class DataBean {
        /**
         * uid : 用户ID设备分配
         * fir_version : 软件版本号
         * hw_version : 硬件版本号
         * size : 内存
         * monitor : 检测时间
         * device : 宾得汉才易检测仪
         * devicetoken : 查看设备是否在线
         * stime : 刷新时间
         */

        public String uid;
        public String fir_version;
        /**
         * mac and sn have no entry in the field notes above but are printed by toString like the
         * rest.
         */
        public String mac;
        public String sn;
        public String hw_version;
        public String size;
        public String monitor;
        public String device;
        public String devicetoken;
        public String stime;

        /**
         * Prints all ten fields in declaration order; a null field shows as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "uid='" + uid + '\'' +
                    ", fir_version='" + fir_version + '\'' +
                    ", mac='" + mac + '\'' +
                    ", sn='" + sn + '\'' +
                    ", hw_version='" + hw_version + '\'' +
                    ", size='" + size + '\'' +
                    ", monitor='" + monitor + '\'' +
                    ", device='" + device + '\'' +
                    ", devicetoken='" + devicetoken + '\'' +
                    ", stime='" + stime + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DeviceStateBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
