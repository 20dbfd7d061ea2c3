/*
 * Holds a login reply: an int status, a message and data carrying the token text; toString prints
 * all three.
 */
package com.welrafen.myapplication.bean;

/**
 * @des 登录界面的bean类
 */
public class LoginBean {

    /**
     * status : 1
     * msg : ok
     */

    public int status;
    public String msg;
    //Token的值
    public String data;

    @Override
    public String toString() {
        return "LoginBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
