/*
 * Wraps a Retrofit service interface so callers get typed Observables for the account-binding,
 * security-info, locker, entrance-module, system-config and identity-authority requests. The
 * constructor creates the ISlideServer proxy from the given Retrofit. Each public method fills in
 * the fixed method name or other constant the endpoint expects, then passes the service Observable
 * through observe from ObjectLoader. Every path is relative, so all of them resolve against the
 * base URL of that one Retrofit instance.
 */
package com.zenreren.cpbase.basic.api;

import com.zenreren.cpbase.basic.ObjectLoader;
import com.zenreren.cpbase.basic.bean.BaseLockInfoXmlBean;
import com.zenreren.cpbase.basic.bean.EntranceModuleXmlBean;
import com.zenreren.cpbase.basic.bean.GetOpenSetInfoBean;
import com.zenreren.cpbase.basic.bean.SlideOpenAccountBean;
import com.zenreren.cpbase.basic.bean.SlideSecInfoBean;
import com.zenreren.cpbase.basic.bean.SysConfigInfoXmlBean;
import com.zenreren.cpbase.utils.DateUtils;
import com.zenreren.cpbase.utils.EncryptUtil;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class InitLoader extends ObjectLoader {
    private ISlideServer iSlideServer;

    public InitLoader(final Retrofit RETROFIT) {
        iSlideServer = RETROFIT.create(ISlideServer.class);
    }

    /**
     * The first argument selects the server operation, and params is sent unchanged as the params
     * query value.
     */
    public Observable<GetOpenSetInfoBean> getOpensetInfo(String params) {
        return observe(iSlideServer.getOpenSetInfo("GetOpenSetInfo", params));
    }

    /**
     * openBind and unBindOpen post to the same endpoint and differ only in the method field value.
     */
    public Observable<SlideOpenAccountBean> openBind(String token, String params) {
        return observe(iSlideServer.openBind("OpenBind", token, params));
    }

    public Observable<SlideOpenAccountBean> unBindOpen(String token, String params) {
        return observe(iSlideServer.unBindOpen("UnBindOpen", token, params));
    }

    public Observable<SlideSecInfoBean> getSecInfo(String token, String params) {
        return observe(iSlideServer.getUserSecInfo("GetSecInfo", token, params));
    }

    public Observable<BaseLockInfoXmlBean> getBaseLockInfo() {
        // One time string feeds both RequestTime and the hashed SecCode, so both come from a
        // single read of the clock.
        String time = DateUtils.longToTimeStr(System.currentTimeMillis());
        // 校验码由 "000" + 请求时间 计算得出
        String Md5Fan = EncryptUtil.reverseMD5("000" + time);
        return observe(iSlideServer.getBaseLockInfo(time, Md5Fan));
    }

    public Observable<EntranceModuleXmlBean> getNewEntranceModule(String version, String UserID, String userType, String userClass) {
        return observe(iSlideServer.getNewModuleEntranceList(UserID, userType, userClass));
    }

    public Observable<EntranceModuleXmlBean> getNewModuleEntranceListUnLogin() {
        return observe(iSlideServer.getNewModuleEntranceListUnLogin());
    }

    public Observable<SysConfigInfoXmlBean> getSysConfigInfo() {
        return observe(iSlideServer.getSysConfigInfo());
    }

    public Observable<String> getWeiboUserInfo(String token, String uuid) {
        return observe(iSlideServer.getWeiboUserInfo(token, uuid));
    }

    public Observable<String> getIdentityAuthority(String baseWebToken, String gatherWayId) {
        // The literal getpower is sent as the method query value and gatherWayId as params,
        // following the parameter order of the interface method, not of this one.
        return observe(iSlideServer.getIdentityAuthority(baseWebToken, gatherWayId, "getpower"));
    }

    public interface ISlideServer {
        @GET("UserMgr/Login/API/Login.ashx")
        Observable<GetOpenSetInfoBean> getOpenSetInfo(@Query("method") String method,
                                                      @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SlideOpenAccountBean> openBind(@Field("method") String method,
                                                  @Field("token") String token,
                                                  @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SlideOpenAccountBean> unBindOpen(@Field("method") String method,
                                                    @Field("token") String token,
                                                    @Field("params") String params);

        /**
         * Same path as openBind and unBindOpen but read with GET, with the operation again chosen
         * by the method query value.
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<SlideSecInfoBean> getUserSecInfo(@Query("method") String method,
                                                    @Query("token") String token,
                                                    @Query("params") String params);

        /**
         * Receives RequestTime and SecCode exactly as getBaseLockInfo builds them.
         */
        @GET("LockerMgr/WS/Service_LockerMgr.asmx/WS_G_GetBaseLockerInfo")
        Observable<BaseLockInfoXmlBean> getBaseLockInfo(@Query("RequestTime") String requestTime, @Query("SecCode") String secCode);

        /**
         * The logged-in variant sends the user id, type and class as query values, while the
         * UnLogin path below sends none and returns the same bean type.
         */
        @GET("Base/WS/Service_BasicForMobile.asmx/WS_Base_GetEntranceModuleListForAndroid")
        Observable<EntranceModuleXmlBean> getNewModuleEntranceList(@Query("userID") String userID,
                                                                   @Query("userType") String userType,
                                                                   @Query("userClass") String userClass);

        @GET("Base/WS/Service_BasicForMobile.asmx/WS_Base_GetEntranceModuleListForAndroidWithUnLogin")
        Observable<EntranceModuleXmlBean> getNewModuleEntranceListUnLogin();

        @GET("Base/WS/Service_Basic.asmx/WS_G_GetSysConfigInfo")
        Observable<SysConfigInfoXmlBean> getSysConfigInfo();

        @GET("2/users/show.json")
        Observable<String> getWeiboUserInfo(@Query("access_token") String token,
                                            @Query("uid") String uuid);

        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<String> getIdentityAuthority(@Query("token") String baseWebToken,
                                                @Query("params") String gatherWayId,
                                                @Query("method") String getpower);
    }
}
