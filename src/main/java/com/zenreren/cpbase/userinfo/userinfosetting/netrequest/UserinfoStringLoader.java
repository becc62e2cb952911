/*
 * Exposes each user-information request as an Observable of the raw response text, leaving any
 * parsing to the caller. The caller supplies the Retrofit instance, and the constructor creates
 * the nested IUserinfoService from it once. Each public method forwards its arguments unchanged to
 * the matching interface method and returns the result of the inherited observe. Every call except
 * the image upload takes a method name, a token and a params string: four calls send them as query
 * parameters and the rest as form fields.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.netrequest;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Differs from UserinfoLoader in two ways: responses stay as strings, and the Retrofit instance is
 * injected rather than taken from RetrofitServiceManager.
 */
public class UserinfoStringLoader extends ObjectLoader {
    /**
     * Shared by all eleven public methods.
     */
    private IUserinfoService userinfoService;

    /**
     * retrofit must not be null, since create is called on it directly, and it must be able to
     * convert a response body into a String for the declared return types.
     */
    public UserinfoStringLoader(Retrofit retrofit) {
        userinfoService = retrofit.create(IUserinfoService.class);
    }

    /**
     * 获取登录用户信息
     */
    public Observable<String> getUserInfo(String method, String token, String params) {
        // A GET, so method, token and params travel in the URL query string.
        return observe(userinfoService.getUserInfo(method, token, params));
    }

    /**
     * Same endpoint as getUserInfo, but POSTed with the three values as form fields.
     */
    public Observable<String> setUserinfo(String method, String token, String params) {
        return observe(userinfoService.setUserinfo(method, token, params));
    }
    /**
     * UserinfoLoader's interface maps this same request to SecInfoBean, whose fields describe the
     * expected JSON.
     */
    public Observable<String> getUserSecInfo(String method, String token, String params) {
        return observe(userinfoService.getUserSecInfo(method, token, params));
    }
    /**
     * The only request here aimed at UserMgr/Login/API/Login.ashx instead of the
     * personal-management endpoint.
     */
    public Observable<String> getOpenInfo(String method, String token, String params) {
        return observe(userinfoService.getOpenInfo(method, token, params));
    }
    /**
     * Sent as a form POST, so the params value stays out of the URL.
     */
    public Observable<String> updatePwd(String method, String token, String params) {
        return observe(userinfoService.updatePwd(method, token, params));
    }
    /**
     * A GET to the personal-management endpoint, like getUserInfo.
     */
    public Observable<String> getSysSecQue(String method, String token, String params) {
        return observe(userinfoService.getSysSecQue(method, token, params));
    }
    /**
     * setSecQA and setSecEmail post to the same endpoint with the same fields; the method value
     * decides the action.
     */
    public Observable<String> setSecQA(String method, String token, String params) {
        return observe(userinfoService.setSecQA(method, token, params));
    }
    public Observable<String> setSecEmail(String method, String token, String params) {
        return observe(userinfoService.setSecEmail(method, token, params));
    }
    /**
     * openBind and unBindOpen differ only in the interface method they call; both carry the same
     * three fields to the same path.
     */
    public Observable<String> openBind(String method, String token, String params) {
        return observe(userinfoService.openBind(method, token, params));
    }
    public Observable<String> unBindOpen(String method, String token, String params) {
        return observe(userinfoService.unBindOpen(method, token, params));
    }
    /**
     * There is no method argument here. The request consists only of the four form fields token,
     * imgtype, imgdata and oldimg, posted to url, the full address of the photo folder's
     * Upload.ashx.
     */
    public Observable<String> uploadHeadImge(String url,
                                             String token,
                                             String imgtype,
                                             String imgdata,
                                             String oldImg) {
        // Because url feeds @Url, it replaces the base URL of the injected Retrofit for this one
        // request; a relative value is resolved against that base.
        return observe(userinfoService.uploadHeadImge(url, token, imgtype, imgdata, oldImg));
    }

    /**
     * Covers the same calls as UserinfoLoader.IUserinfoService but declares every response as
     * Observable<String>.
     */
    public interface IUserinfoService {
        /**
         * 获取登录用户信息
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getUserInfo(@Query("method") String method,
                                       @Query("token") String token,
                                       @Query("params") String paramss);

        /**
         * 修改基本信息
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setUserinfo(@Field("method") String method,
                                       @Field("token") String token,
                                       @Field("params") String paramss);

        /**
         * 绑定账号信息
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getUserSecInfo(@Query("method") String method,
                                          @Query("token") String token,
                                          @Query("params") String paramss);

        /**
         * 获取开放平台信息
         */
        @GET("UserMgr/Login/API/Login.ashx")
        Observable<String> getOpenInfo(@Query("method") String method,
                                       @Query("token") String token,
                                       @Query("params") String paramss);

        /**
         * 修改密码
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> updatePwd(@Field("method") String method,
                                     @Field("token") String token,
                                     @Field("params") String paramss);


        /**
         * 获取问题列表
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getSysSecQue(@Query("method") String method,
                                        @Query("token") String token,
                                        @Query("params") String paramss);

        /**
         * 设置密保问题
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setSecQA(@Field("method") String method,
                                    @Field("token") String token,
                                    @Field("params") String paramss);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> setSecEmail(@Field("method") String method,
                                       @Field("token") String token,
                                       @Field("params") String paramss);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> openBind(@Field("method") String method,
                                    @Field("token") String token,
                                    @Field("params") String paramss);


        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> unBindOpen(@Field("method") String method,
                                      @Field("token") String token,
                                      @Field("params") String paramss);


        @FormUrlEncoded
        @POST
        Observable<String> uploadHeadImge(@Url String url,
                                          @Field("token") String token,
                                          @Field("imgtype") String imgtype,
                                          @Field("imgdata") String imgdata,
                                          @Field("oldimg") String oldImg);

    }
}
