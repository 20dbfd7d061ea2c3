/*
 * Splits each HttpCallback result into onSuccess with the data or onFail with the message.
 * onSuccess does nothing unless overridden, and onFail shows the message as a toast.
 */
package com.welrafen.myapplication.http.service;

import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.utils.ToastUtil;

public class DSHttpCallback<T> implements HttpCallback<T> {

    public void onSuccess(T data) {
    }

    public void onFail(String msg) {
        ToastUtil.show(MirApplication.getInstance().getApplicationContext(), msg);
    }

    @Override
    public void onResult(boolean isSuccess, int responseCode, String msg, T data) {
        if (isSuccess) {
            onSuccess(data);
        } else {
            onFail(msg);
        }
    }
}
