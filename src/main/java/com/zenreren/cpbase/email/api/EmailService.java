/*
 * Retrofit interface with two GET calls that return RxJava Observables and send their parameters
 * as query strings. The inbox call uses a fixed endpoint, while setImportant takes its whole
 * relative path in seg, which is inserted without re-escaping because encoded is true.
 */
package com.zenreren.cpbase.email.api;

import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.email.bean.Rtn_ReceiveEmailBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface EmailService {

    /**
     * 获取收信箱列表
     */
    @GET("PsnInfo/Email/Interface/API_Email_GetReceivedListForMobile.ashx")
    Observable<Rtn_ReceiveEmailBean> getReceiveEmailList(@QueryMap Map<String, String> prm);

    /**
     * 设置重要
     */
    @GET("{url}")
    Observable<Rtn_BaseResult> setImportant(@Path(value = "url", encoded = true) String seg, @QueryMap Map<String, String> prm);

}
