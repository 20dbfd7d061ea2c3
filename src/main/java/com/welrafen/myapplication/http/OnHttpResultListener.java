/*
 * Receives a finished request's outcome and its HttpData; HttpService implements this.
 */
package com.welrafen.myapplication.http;

public interface OnHttpResultListener {

    void onHttpResult(boolean isSuccess, HttpData data);

}
