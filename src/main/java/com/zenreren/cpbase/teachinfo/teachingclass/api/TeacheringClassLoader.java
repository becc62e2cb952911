/*
 * Exposes the teaching-class web service (fetching classes, fetching by id, signing up,
 * cancelling) as Observable<String> calls. A Retrofit-generated ITeacherClassServices does the
 * HTTP work, and each public method passes its result through the inherited observe before
 * returning it. Every endpoint targets the same handler page, and the method argument chooses the
 * operation.
 */
package com.zenreren.cpbase.teachinfo.teachingclass.api;

import com.zenreren.cpbase.basic.ObjectLoader;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TeacheringClassLoader extends ObjectLoader {

    private ITeacherClassServices iTeacherClassServices;

    public TeacheringClassLoader(Retrofit retrofit) {
        // The Retrofit implementation of the service interface is generated once here and reused
        // by all four calls.
        iTeacherClassServices = retrofit.create(ITeacherClassServices.class);
    }

    /**
     * The two reads send method, token and params as query-string parameters on GET; the two
     * writes send the same three values as form fields.
     */
    public interface ITeacherClassServices {

        @GET("UserMgr/TeachInfoMgr/API/Service_TeachInfo_MyClassStuMobile.ashx")
        Observable<String> getTeacherClass(@Query("method") String method,
                @Query("token") String token, @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_MyClassStuMobile.ashx")
        Observable<String> getapplyclassbyid(@Query("method") String method,
                @Query("token") String token, @Query("params") String params);

        /**
         * Sign-up and cancel are form-encoded POSTs, so their values travel in the request body,
         * not the URL.
         */
        @POST("UserMgr/TeachInfoMgr/API/Service_TeachInfo_MyClassStuMobile.ashx")
        @FormUrlEncoded
        Observable<String> signUpClass(@Field("method") String method,
                @Field("token") String token, @Field("params") String params);

        @POST("UserMgr/TeachInfoMgr/API/Service_TeachInfo_MyClassStuMobile.ashx")
        @FormUrlEncoded
        Observable<String> cancelClass(@Field("method") String method,
                @Field("token") String token, @Field("params") String params);
    }

    /**
     * Each wrapper returns the raw string response after passing it through observe from
     * ObjectLoader.
     */
    public Observable<String> getTeacherClass(String method, String token, String params) {
        return observe(iTeacherClassServices.getTeacherClass(method, token, params));
    }

    public Observable<String> getapplyclassbyid(String method, String token, String params) {
        return observe(iTeacherClassServices.getapplyclassbyid(method, token, params));
    }

    public Observable<String> signUpClass(String method, String token, String params) {
        return observe(iTeacherClassServices.signUpClass(method, token, params));
    }

    public Observable<String> cancelClass(String method, String token, String params) {
        return observe(iTeacherClassServices.cancelClass(method, token, params));
    }
}
