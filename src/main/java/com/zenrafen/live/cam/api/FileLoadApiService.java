/*
 * Downloads from a caller-supplied URL through @Url, which replaces the base path, and returns the
 * raw body for the caller to read.
 */
package com.zenrafen.live.cam.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FileLoadApiService {
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
