/*
 * Declares a Retrofit interface for forum moderation requests: sticking and unsticking topics,
 * marking a topic, muting a user and inviting friends. Each method sends its map entries as query
 * parameters, including the POST calls, and returns an RxJava Observable, so no request goes out
 * until it is subscribed.
 */
package com.zenreren.cpbase.forum.api;

import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.forum.bean.Rtn_Result;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ForumService {

    //取消话题置顶
    @POST("Community/Forum/Interface/API_Forum_CancelStickStatusForMobile.ashx")
    Observable<Rtn_Result> cancelTopicStick(@QueryMap() HashMap<String, Object> map);

    //设置话题为置顶
    @POST("Community/Forum/Interface/API_Forum_SetTopicStickForMobile.ashx")
    Observable<Rtn_Result> setTopicStick(@QueryMap() HashMap<String, Object> map);

    //设为精华
    @GET("{url}")
    Observable<Rtn_Result> setImportant(@Path("url") String url, @QueryMap() Map<String, String> map);

    //设为禁言
    @POST("Community/Forum/Interface/API_Forum_AddBlackFormobile.ashx")
    Observable<Rtn_BaseResult> bannedToPost(@QueryMap() Map<String, Object> map);

    //邀请好友
    @POST("Community/Forum/Interface/API_Forum_AddInviteForMobile.ashx")
    Observable<Rtn_Result> addInvite(@QueryMap() HashMap<String, Object> map);
}
