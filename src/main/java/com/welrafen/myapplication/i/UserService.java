/*
 * Retrofit interface: @Url makes the given address replace the base URL, and @Streaming keeps the
 * body from being buffered whole.
 */
package com.welrafen.myapplication.i;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UserService {

    /**
     * 下载APK文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
