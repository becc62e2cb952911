/*
 * Retrofit service whose methods take a relative path inserted without further escaping, covering
 * query-parameter POST and GET, single-image and multipart uploads, JSON bodies and streamed
 * downloads; most return RxJava Observables of the raw ResponseBody.
 */
package com.zenreren.cpbase.questionnaire.create.util.net;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * executePost sends its map as URL query parameters, not as a form body; uploadFiles returns a
 * Call, which the caller must execute or enqueue itself.
 */
public interface BaseApiService {

    //POST请求
    @POST("{url}")
    Observable<ResponseBody> executePost(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> map);


    /**
     * The part name carries embedded quotes so the Content-Disposition header reads name image
     * with filename image.jpg, whatever the real file is.
     */
    @Multipart
    @POST("{url}")
    Observable<ResponseBody> upLoadFile(@Path(value = "url", encoded = true) String url, @Part("image\"; filename=\"image.jpg") RequestBody file);

    //多文件上传和文字格式上传
    @Multipart
    @POST("{url}")
    Call<ResponseBody> uploadFiles(@Path(value = "url", encoded = true) String url, @HeaderMap Map<String, String> headers,
                                   @Part("filename") String description,
                                   @PartMap() Map<String, RequestBody> maps);

    //下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    //JSON格式提交
    @POST("{url}")
    Observable<ResponseBody> json(@Path(value = "url", encoded = true) String url,@Body RequestBody requestBody);


    /**
     * 发送get请求
     *
     * @param url
     * @param maps
     * @return
     */
    @GET("{url}")
    Observable<ResponseBody> executeGet(@Path(value = "url", encoded = true) String url,
                          @QueryMap Map<String, String> maps);

}
