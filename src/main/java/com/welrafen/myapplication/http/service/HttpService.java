/*
 * Builds and sends one HTTP request through a fluent chain, then delivers the parsed result to an
 * HttpCallback on the main thread. The setters store the URL, headers, params, progress text and
 * response type, and must run before execute, because that is when they are read. execute turns
 * the params into the request string, shows an optional progress dialog and passes this object to
 * HttpConnect.request as its result listener. onHttpResult closes the dialog, parses the body's
 * status, msg and typed data into a BaseResponse, and posts the callback. A request started within
 * a second of MirApplication.resumeTime is held back for one second.
 */
package com.welrafen.myapplication.http.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.http.HttpConnect;
import com.welrafen.myapplication.http.HttpData;
import com.welrafen.myapplication.http.HttpError;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.OnHttpResultListener;
import com.welrafen.myapplication.utils.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于访问服务器的网络请求接口
 */
@SuppressWarnings("rawtypes")
public class HttpService extends HttpConnect implements OnHttpResultListener {

    public static HttpService create(Context context) {
        return new HttpService(context);
    }

    /**
     * When a method is given, params are sent as key=value text rather than JSON, and no JSON
     * headers are added.
     */
    public static HttpService create(Context context, HttpMethod method) {
        return new HttpService(context, method);
    }

    private ProgressDialog mProgressDialog;
    private Context context;
    private String progressContent;
    private boolean cancelable = true;
    /**
     * Holds either a Map built by addParam(key, value) or any object set by addParam(Object); it
     * is serialized only at execute time.
     */
    private Object params;
    /**
     * A Class or TypeToken that the response body is parsed into; String.class leaves the result's
     * data unset.
     */
    private Object responseInfoType = String.class;
    private boolean needParseJson = true;  // 是否需要解析Json
    /**
     * Cleared when the constructor receives a non-null method.
     */
    private boolean jsonPost = true;   // 请求方式，true为 application/json， false为键值对拼接

    public HttpService(Context context) {
        this(context, null);
    }

    public HttpService(Context context, HttpMethod method) {
        this.context = context;
        HttpData httpData = HttpService.newInstance();
        setHttpData(httpData);
        // A null method means a JSON POST: JSON content-type and accept headers are added, and the
        // params are serialized with JsonUtil.
        if (method == null) {
            addHead("Content-type", "application/json");
            addHead("Accept", "application/json");
            httpData.setHttpMethod(HttpMethod.POST);
        } else {
            jsonPost = false;
            httpData.setHttpMethod(method);
        }
    }

    private synchronized static HttpData newInstance() {
        return new HttpData();
    }

    public HttpService addUrl(String url) {
        getHttpData().setUrl(url);
        return this;
    }

    public HttpService setNeedParseJson(boolean needParseJson) {
        this.needParseJson = needParseJson;
        return this;
    }

    public HttpService addResponseInfoTypeToken(TypeToken infoType) {
        this.responseInfoType = infoType;
        return this;
    }

    public HttpService addResponseInfoClass(Class infoType) {
        this.responseInfoType = infoType;
        return this;
    }

    public HttpService addParam(Object params) {
        this.params = params;
        return this;
    }

    /**
     * Creates a HashMap on first use; a pair with a null key or null value is skipped without
     * error.
     */
    public HttpService addParam(String key, Object value) {
        if (params == null)
            params = new HashMap<String, Object>();
        if (key != null && value != null)
            ((Map<String, Object>) params).put(key, value);
        return this;
    }

    public HttpService addHead(String key, String value) {
        getHttpData().addRequestHeaders(key, value);
        return this;
    }

    public HttpService addDefaultProgressing() {
        progressContent = "正在加载,请稍等...";
        return this;
    }

    public HttpService addProgressing() {
        progressContent = "正在加载中...";
        return this;
    }

    public HttpService addProgressing(String progressContent) {
        this.progressContent = progressContent;
        return this;
    }

    /**
     * cancelable starts as true when only the text is set.
     */
    public HttpService addProgressing(String progressContent, boolean cancelable) {
        this.progressContent = progressContent;
        this.cancelable = cancelable;
        return this;
    }

    /**
     * When this is null, onHttpResult only closes the dialog and skips all parsing and delivery.
     */
    private HttpCallback callback;

    public void execute() {
        doExecute();
    }

    public void execute(HttpCallback callback) {
        this.callback = callback;
        doExecute();
    }

    /**
     * Replaces any type set earlier by addResponseInfoClass or addResponseInfoTypeToken.
     */
    public void execute(HttpCallback callback, Class responseInfoType) {
        this.callback = callback;
        this.responseInfoType = responseInfoType;
        doExecute();
    }

    public void execute(HttpCallback callback, TypeToken responseInfoType) {
        this.callback = callback;
        this.responseInfoType = responseInfoType;
        doExecute();
    }

    /**
     * The request string is built from the current params before the dialog shows, and
     * request(this) registers this object to receive the result.
     */
    private void doExecute() {
        getHttpData().setRequestString(createPostParams());
        showProgress();
        request(this);
    }

    /**
     * @return 合并好的参数
     */
    private String createPostParams() {
        // In JSON mode, null params become the empty object "{}"; otherwise JsonUtil serializes
        // whatever params holds.
        if (jsonPost) {
            if (params == null)
                return "{}";
            else
                return JsonUtil.toJson(params);
        }

        String postParams;
        if (params != null) {       // Params如果是Map,需要拼凑键值对
            if (params instanceof Map) {
                StringBuffer tempParams = new StringBuffer();
                Map<String, Object> map = (Map<String, Object>) params;
                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    // For example, {a=1, b=x} yields "a=1&b=x" once the trailing '&' is removed;
                    // values are appended in their string form, in key-set iteration order.
                    tempParams.append(key).append('=').append(map.get(key)).append('&');
                }
                // An empty map yields an empty string, not null.
                if (tempParams.length() > 0)
                    tempParams.deleteCharAt(tempParams.length() - 1);
                postParams = tempParams.toString();
            } else {
                postParams = params.toString();
            }
        } else {
            // In form mode with no params, the request string is null.
            postParams = null;
        }
        return postParams;
    }

    @Override
    protected void requestThread() {
        // If the app resumed less than 1000 ms ago, the send waits one second on a new thread;
        // otherwise super.requestThread runs directly on the calling thread.
        if (System.currentTimeMillis() - MirApplication.resumeTime < 1000) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // An interrupt ends the wait early, but the finally block still sends the
                        // request.
                        sleep(1000L);
                    } catch (InterruptedException e) {
                    } finally {
                        HttpService.super.requestThread();
                    }
                }
            }.start();
        } else {
            super.requestThread();
        }
    }

    private void showProgress() {
        // Nothing is shown unless a progress text was set; the dialog is created once per service
        // and reused, so a repeat execute cancels the old one before updating its message and
        // cancelable flag.
        if (progressContent != null) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_dialer));
                mProgressDialog.setIndeterminate(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mProgressDialog.setProgressStyle(android.R.style.Theme_Material_Light_Dialog);
                }
            } else {
                mProgressDialog.cancel();
            }
            mProgressDialog.setMessage(progressContent);
            mProgressDialog.setCancelable(cancelable);
            try {
                // If the context cannot host a window, BadTokenException is swallowed and the
                // request still goes out without a dialog.
                mProgressDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }

    private void dismissProgress() {
        // Does nothing when no dialog exists or it is not showing; an IllegalArgumentException
        // from cancel is ignored.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onHttpResult(boolean isSuccess, HttpData data) {
        // Runs first, so the dialog closes even when no callback is set.
        dismissProgress();
        // In raw mode the callback gets the response string as data, code -1 and a null message,
        // with isSuccess passed through unchanged.
        if (!needParseJson) {
            if (callback != null)
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(isSuccess, -1, null, data.getResponseString()));
            return;
        }
        if (callback != null) {
            // The result's code and msg are overwritten only when the body has a non-empty status
            // or msg field.
            BaseResponse resultInfo = new BaseResponse();
            boolean parsed = true;
            if (isSuccess) {
                try {
                    JSONObject result = new JSONObject(data.getResponseString());
                    // optString returns "" for a missing key, so status is read only when present;
                    // for example, {"status":200,"msg":"ok"} gives code 200 and msg "ok".
                    if (!TextUtils.isEmpty(result.optString("status"))) {
                        resultInfo.code = result.optInt("status");
                    }
                    if (!TextUtils.isEmpty(result.optString("msg"))) {
                        resultInfo.msg = result.optString("msg");
                    }
                    // The whole body, not a nested field, is deserialized into the requested type.
                    if (responseInfoType instanceof TypeToken) {
                        resultInfo.data = JsonUtil.fromJson(data.getResponseString(), ((TypeToken) responseInfoType).getType());
                    } else if (responseInfoType != String.class) {
                        resultInfo.data = JsonUtil.fromJson(data.getResponseString(), (Class) responseInfoType);
                    }
                } catch (Throwable e) {
                    // Parse failures report failure with code -1 and the exception message.
                    parsed = false;
                    resultInfo.code = -1;
                    resultInfo.msg = "未知错误(code:-6)" + e.getMessage();
                }

            } else {
                // A failed request reports code -2 and the text from getErrorMsg, which is null
                // for CANCEL.
                resultInfo.code = -2;
                resultInfo.msg = getErrorMsg(getHttpData().getHttpError());
            }
            // The callback reports success only when the request succeeded and parsing did not
            // throw.
            boolean ok = isSuccess && parsed;
            // The callback is posted to the main looper, so onResult runs on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(ok, resultInfo.code, resultInfo.msg, resultInfo.data));
        }
    }

    @SuppressWarnings("unchecked")
    private String getJsonListString(JSONObject result) {
        if (result != null) {
            Iterator<String> iterator = result.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray jsArray;
                try {
                    jsArray = result.optJSONArray(key);
                    if (jsArray != null)
                        return jsArray.toString();
                } catch (Exception ignore) {
                }
            }
        }
        return "[]";
    }

    private String getErrorMsg(HttpError httpError) {
        String errorMsg = null;
        // The three network failures share one message; CANCEL falls to default and returns null.
        switch (httpError) {
            case CONNECT_FAILED:
                errorMsg = "网络异常";
                break;
            case CONNECT_TIME_OUT:
                errorMsg = "网络异常";
                break;
            case HTTP_RESPONSE_ERROR:
                errorMsg = "网络异常";
                break;
            case ERROR:
                errorMsg = "未知错误";
                break;
            case OUT_OF_MEMORY:
                errorMsg = "内存不足";
                break;
            default:
                break;
        }
        return errorMsg;
    }

}
