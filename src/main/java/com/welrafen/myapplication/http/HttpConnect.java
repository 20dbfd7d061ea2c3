/*
 * Runs one HTTP exchange on a new thread for each request call. Its settings come from the
 * HttpData set beforehand. The outcome is written back into that same object, as either a response
 * string or an HttpError, and the listener then receives a success flag with it. setHttpData must
 * come before request, since the thread reads httpData directly.
 */
package com.welrafen.myapplication.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * HttpURLConnection请求: GET的参数拼在URL后面，POST的参数作为请求体
 */
public class HttpConnect {

    /**
     * 15 s, applied separately to connecting and to each read.
     */
    private static final int TIME_OUT = 15 * 1000;

    private HttpData httpData;
    private OnHttpResultListener listener;

    public HttpData getHttpData() {
        return httpData;
    }

    public void setHttpData(HttpData httpData) {
        this.httpData = httpData;
    }

    /**
     * 在子线程中执行requestThread()，结束后回调listener一次(在请求线程中)
     */
    public void request(OnHttpResultListener listener) {
        this.listener = listener;
        new Thread(this::requestThread).start();
    }

    protected void requestThread() {
        // Stays false on every failure path, so only a 2xx answer whose body was fully read
        // reports success.
        boolean isSuccess = false;
        HttpURLConnection connection = null;
        try {
            String params = httpData.getRequestString();
            boolean isPost = httpData.getHttpMethod() == HttpMethod.POST;
            String url = httpData.getUrl();
            // For GET the parameters go into the URL; a null or empty string leaves the URL
            // untouched.
            if (!isPost && params != null && !params.isEmpty()) {
                url = appendQuery(url, params);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            // The enum's name() gives the method string, e.g. POST.
            connection.setRequestMethod(httpData.getHttpMethod().name());
            // Headers must be set before getOutputStream or getResponseCode, which open the
            // connection.
            for (Map.Entry<String, String> header : httpData.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A POST with null params sends no body; an empty string still opens the output stream
            // and writes zero bytes.
            if (isPost && params != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            // Any 2xx code counts as success: 204 / 100 = 2, while 302 / 100 = 3 and 404 / 100 = 4
            // go to HTTP_RESPONSE_ERROR without the error body being read.
            if (connection.getResponseCode() / 100 == 2) {
                httpData.setResponseString(readString(connection.getInputStream()));
                isSuccess = true;
            } else {
                httpData.setHttpError(HttpError.HTTP_RESPONSE_ERROR);
            }
        } catch (SocketTimeoutException e) {
            httpData.setHttpError(HttpError.CONNECT_TIME_OUT);
        } catch (IOException e) {
            httpData.setHttpError(HttpError.CONNECT_FAILED);
        } catch (OutOfMemoryError e) {
            httpData.setHttpError(HttpError.OUT_OF_MEMORY);
        } catch (Exception e) {
            httpData.setHttpError(HttpError.ERROR);
        } finally {
            // Runs on every path, so the connection is released before the listener is called.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // By now httpData holds either responseString or httpError, matching isSuccess.
        listener.onHttpResult(isSuccess, httpData);
    }

    // "a?"+"k=v" -> "a?k=v", "a"+"k=v" -> "a?k=v", "a?x=1"+"k=v" -> "a?x=1&k=v"
    private static String appendQuery(String url, String params) {
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + params;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    /**
     * The bytes are collected whole and decoded once at the end, so a UTF-8 character split across
     * two 4096-byte reads still decodes correctly.
     */
    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
