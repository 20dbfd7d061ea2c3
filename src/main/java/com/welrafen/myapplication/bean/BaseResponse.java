/*
 * Plain result holder whose data is an untyped Object that callers cast.
 */
package com.welrafen.myapplication.bean;

/**
 * 通用返回结果: HttpService把响应码、信息和解析后的数据放在这里
 */
public class BaseResponse {

    public int code;
    public Object data;
    public String msg;
}
