/*
 * Settings and result for one exchange: the caller fills url, method, headers and requestString.
 * HttpConnect reads them, then sets responseString on a 2xx answer or httpError otherwise.
 */
package com.welrafen.myapplication.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次请求的参数和结果
 */
public class HttpData {

    private String url;
    /**
     * Defaults to GET, so only POST requests need setHttpMethod.
     */
    private HttpMethod httpMethod = HttpMethod.GET;
    /**
     * getRequestHeaders hands out this same map, so changes made through it reach the request.
     */
    private Map<String, String> requestHeaders = new HashMap<>();
    private String requestString;
    private String responseString;
    private HttpError httpError;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void addRequestHeaders(String key, String value) {
        requestHeaders.put(key, value);
    }

    public String getRequestString() {
        return requestString;
    }

    public void setRequestString(String requestString) {
        this.requestString = requestString;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public HttpError getHttpError() {
        return httpError;
    }

    public void setHttpError(HttpError httpError) {
        this.httpError = httpError;
    }
}
