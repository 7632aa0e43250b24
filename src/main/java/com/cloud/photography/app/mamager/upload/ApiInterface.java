/*
 * Retrofit service with three multipart POST endpoints, for pictures, personal photos and raw
 * pictures. Each one sends its map entries as URL query parameters plus one file part, and returns
 * a Call that yields a Result.
 */
package com.cloud.photography.app.mamager.upload;

import com.cloud.photography.app.modle.Result;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * 文件上传接口
 */

public interface ApiInterface {

    @Multipart
    @POST("picture/uploadPicture")
    Call<Result> uploadFile(@QueryMap Map<String, Object> map, @Part MultipartBody.Part file);

    @Multipart
    @POST("photo/uploadPhoto")
    Call<Result> uploadPersonalPhoto(@QueryMap Map<String, Object> map, @Part MultipartBody.Part file);

    @Multipart
    @POST("rawPicture/uploadRawPicture")
    Call<Result> uploadRawFile(@QueryMap Map<String, Object> map, @Part MultipartBody.Part file);
}
