/*
 * Holds a version update reply: status and message, then android, filepath, ios and self as text.
 */
package com.welrafen.myapplication.bean;

/**
 * 版本更新的实体类
 */
public class UpdataBean {
    public String status;
    public String msg;
    public DataBean data;

    public class DataBean{
        public String android;
        public String filepath;
        public String ios;
        public String self;
    }
}
