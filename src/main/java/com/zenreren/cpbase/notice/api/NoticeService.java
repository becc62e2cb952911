/*
 * Declares the notice HTTP calls as Retrofit methods that return RxJava Observables. Two of them
 * take their whole relative path from the caller and send their parameters as a query map. The
 * read-detail call has a fixed path and two named query parameters.
 */
package com.zenreren.cpbase.notice.api;

import com.zenreren.cpbase.message.bean.Rtn_Result;
import com.zenreren.cpbase.notice.bean.ReadDetailBean;
import com.zenreren.cpbase.notice.bean.Rtn_NoticeContentBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface NoticeService {

    /**
     * 通告系统：获取通告详情
     */
    @GET("{url}")
    Observable<Rtn_NoticeContentBean> getNoticeDetail(@Path("url") String url,
                                                      @QueryMap Map<String, Object> pojectParams);

    /**
     * 根据用户类型获取通告阅读详情
     */
    @GET("PsnInfo/Comm/Interface/API_Notice_GetReadDetailByUserTypeForMobile.ashx")
    Observable<ReadDetailBean> getReadPersonDetail(@Query("NoticeID") String noticeId, @Query("UserType") int targetType);


    /**
     * 通告系统：设置重要通告
     */
    @GET("{url}")
    Observable<Rtn_Result> setImportant(@Path("url") String url, @QueryMap Map<String, String> data);
}
