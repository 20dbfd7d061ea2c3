/*
 * Pairs stored request content with the long timestamp at which it was saved; toString prints
 * both.
 */
package com.welrafen.myapplication.bean;

/**
 * 本地存储的实体类内容
 */
public class LocalDataBean {
    /**
     * 存储的时间戳
     */
    public long time;
    /**
     * 请求的内容
     */
    public String data;

    @Override
    public String toString() {
        return "LocalDataBean{" +
                "time=" + time +
                ", data='" + data + '\'' +
                '}';
    }
}
