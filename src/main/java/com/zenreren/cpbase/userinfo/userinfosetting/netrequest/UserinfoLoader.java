/*
 * Fetches the logged-in user's information as a UserInfoBean stream, and declares the Retrofit
 * calls for the related account settings. The constructor gets an IUserinfoService implementation
 * from the RetrofitServiceManager singleton and keeps it for the loader's lifetime. getUserInfo
 * forwards its three strings to that service and passes the resulting Observable through the
 * inherited observe. Most interface calls share one shape: a method name, a token and a params
 * string, sent as query parameters for GET and as form fields for POST, with each response
 * declared as its own bean type.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.netrequest;

import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.OpenAccountBean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.OpenSetInfoBean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.SecEmailBean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.SecInfoBean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.SecQueBean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.SetSecQABean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.SetUserInfoBean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.UpdatePwdBean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.bean.UserInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Declares bean return types where UserinfoStringLoader's interface declares String for the same
 * requests, so responses arrive as objects rather than text.
 */
public class UserinfoLoader extends ObjectLoader {
    /**
     * Set once in the constructor and reused by every call on this loader.
     */
    private IUserinfoService userinfoService;

    public UserinfoLoader() {
        // Depends on the shared manager's configuration, whereas UserinfoStringLoader builds its
        // service from a Retrofit instance that its caller supplies.
        userinfoService = RetrofitServiceManager.getInstance().create(IUserinfoService.class);
    }


    /**
     * 获取登录用户信息
     *
     */
    public Observable<UserInfoBean> getUserInfo(String method, String token, String params) {
        // method picks the server operation and params carries its arguments; the service
        // Observable goes through the inherited observe, and that result is returned as is.
        return observe(userinfoService.getUserInfo(method, token, params));
    }


    public interface IUserinfoService {
        /**
         * 获取登录用户信息
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<UserInfoBean> getUserInfo(@Query("method") String method,
                                             @Query("token") String token,
                                             @Query("params") String paramss);

        /**
         * 修改基本信息
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SetUserInfoBean> setUserinfo(@Field("method") String method,
                                                @Field("token") String token,
                                                @Field("params") String paramss);

        /**
         * 绑定账号信息
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SecInfoBean> getUserSecInfo(@Query("method") String method,
                                               @Query("token") String token,
                                               @Query("params") String paramss);

        /**
         * 获取开放平台信息
         */
        @GET("UserMgr/Login/API/Login.ashx")
        Observable<OpenSetInfoBean> getOpenInfo(@Query("method") String method,
                                                @Query("token") String token,
                                                @Query("params") String paramss);

        /**
         * 修改密码
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<UpdatePwdBean> updatePwd(@Field("method") String method,
                                            @Field("token") String token,
                                            @Field("params") String paramss);


        /**
         * 获取问题列表
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx?method=GetSysSecQue")
        Observable<SecQueBean> getSysSecQue(@Query("method") String method,
                                            @Query("token") String token,
                                            @Query("params") String paramss);

        /**
         * 设置密保问题
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SetSecQABean> setSecQA(@Field("method") String method,
                                          @Field("token") String token,
                                          @Field("params") String paramss);

        /**
         * Same endpoint and fields as setSecQA; only the method value the caller passes tells the
         * server which action to run.
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SecEmailBean> setSecEmail(@Field("method") String method,
                                             @Field("token") String token,
                                             @Field("params") String paramss);

        /**
         * openBind and unBindOpen share endpoint, fields and the OpenAccountBean response, so the
         * method value alone separates binding from unbinding.
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<OpenAccountBean> openBind(@Field("method") String method,
                                             @Field("token") String token,
                                             @Field("params") String paramss);


        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<OpenAccountBean> unBindOpen(@Field("method") String method,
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
