/*
 * Mirrors the user JSON: the profile sits under data, whose fields are all strings, so numbers
 * such as height, pef or fev1 are kept as text. MirApplication stores it as JSON, and screens edit
 * these fields in place before calling reSaveUserInfo.
 */
package com.welrafen.myapplication.bean;

/**
 * 用户信息(登录、完善信息、个人信息接口返回)
 */
public class UserBean {

    public DataBean data;

    public static class DataBean {
        public String token;
        public String avator;
        public String rname;
        public String sex;
        public String patients_id;
        public String birthday;
        public String height;
        public String weight;
        public String nation;
        public String pef;
        public String fev1;
        public String fvc;
        public String doctorid;
        public String device_token;
        public String device_mac;
        public String idcard;
        public String visitid;
        public String email;
        public String comorbidities;
        public String smoking_history;
        //未读消息数(redPointHint)
        public String msg;
    }
}
