/*
 * Lazily built singleton around one Retrofit instance with a Gson converter. getIns is
 * synchronized, so concurrent first calls build the client only once. createService turns an
 * interface such as UserService into working calls.
 */
package com.welrafen.myapplication.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit客户端(下载APK等)，接口用@Url传完整地址
 */
public class HttpClient {

    private static final String BASE_URL = "https://app.example/";

    private static HttpClient ins;

    private final Retrofit retrofit;

    private HttpClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized HttpClient getIns() {
        if (ins == null) {
            ins = new HttpClient();
        }
        return ins;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
