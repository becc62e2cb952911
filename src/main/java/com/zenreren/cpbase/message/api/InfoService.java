/*
 * Retrofit service for the remind endpoints, each returning an RxJava Observable. It fetches the
 * new-message count by GET, clears all messages by POST, and sets a memorandum's top state by
 * POST. The user ID travels as a query parameter, not in the body.
 */
package com.zenreren.cpbase.message.api;

import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.message.bean.Rtn_PollingBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface InfoService {

    //消息获取
    @GET("PsnInfo/Remind/Interface/ForMobile/API_PsnI_GetNewMsgCountForMobile.ashx")
    Observable<Rtn_PollingBean> GetInfoNum(@Query("UserID") String UserID);

    //一键清空信息
    @POST("PsnInfo/Remind/Interface/ForMobile/API_PsnI_ClearMsgForMobile.ashx")
    Observable<Rtn_BaseResult> ClearInfo(@Query("UserID") String UserID);
    //置顶设置
    @POST("PsnInfo/Remind/Interface/ForMobile/API_PsnI_SetMemorandumTopForMobile.ashx")
    Observable<Rtn_BaseResult> doStick(@QueryMap Map<String,Object> map);
}
