package com.welrafen.myapplication.http.service;

/**
 * HttpService always delivers this on the main thread.
 */
public interface HttpCallback<T> {
    /**
     * 异步请求回调
     *
     * @param isSuccess    是否请求成功
     * @param responseCode 请求数据协议内的响应码
     * @param msg          失败的错误信息
     * @param data         请求数据
     */
    void onResult(boolean isSuccess, int responseCode, String msg, T data);
}
