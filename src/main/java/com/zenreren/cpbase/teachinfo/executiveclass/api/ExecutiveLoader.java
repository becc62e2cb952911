/*
 * Sends four requests to one student-service endpoint and returns each as an RxJava Observable.
 * The constructor builds a Retrofit implementation of the nested interface once. Each public
 * method passes a fixed action name from ExecutiveClass, the caller's token and a params string,
 * then hands the call to the inherited observe(). The two reads travel as GET query parameters,
 * while setting and cancelling a monitor go as form-encoded POST fields.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.api;

import com.zenreren.cpbase.basic.ObjectLoader;
import com.zenreren.cpbase.teachinfo.executiveclass.base.ExecutiveClass;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ClassMemberBean;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ExecutiveInitBean;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.OperateBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ExecutiveLoader extends ObjectLoader {
    /**
     * Created once in the constructor and shared by all four calls.
     */
    private executiveService service;

    public ExecutiveLoader(Retrofit retrofit) {
        // The Retrofit passed in needs a call adapter that can return io.reactivex Observable, or
        // these service methods are rejected when called.
        service = retrofit.create(executiveService.class);
    }

    /**
     * The params string is sent unchanged, so the caller must already have built it in the form
     * the server expects.
     */
    public Observable<ExecutiveInitBean> getExecutiveList(String token, String params) {
        return observe(service.getExecutiveList(ExecutiveClass.Method_GetClassList, token, params));
    }

    public Observable<OperateBean> cancelMonitor(String token, String params) {
        return observe(service.cancelMonitor(ExecutiveClass.Method_CancelMonitor, token, params));
    }

    public Observable<OperateBean> setMonitor(String token, String params) {
        return observe(service.setMonitor(ExecutiveClass.Method_SetMonitor, token, params));
    }

    public Observable<ClassMemberBean> getClassMember(String token, String params) {
        return observe(service.getClassMember(ExecutiveClass.Method_GetClassMember, token, params));
    }

    /**
     * All four calls hit the same relative path, resolved against the Retrofit base URL, and the
     * server tells them apart only by the method value.
     */
    public interface executiveService {

        @GET("UserMgr/UserInfoMgr/Api/Service_MyStudent.ashx")
        Observable<ExecutiveInitBean> getExecutiveList(@Query("method") String method,
                                                       @Query("token") String token,
                                                       @Query("params") String params);

        @GET("UserMgr/UserInfoMgr/Api/Service_MyStudent.ashx")
        Observable<ClassMemberBean> getClassMember(@Query("method") String method,
                                                   @Query("token") String token,
                                                   @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/UserInfoMgr/Api/Service_MyStudent.ashx")
        Observable<OperateBean> setMonitor(@Field("method") String method,
                                           @Field("token") String token,
                                           @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/UserInfoMgr/Api/Service_MyStudent.ashx")
        Observable<OperateBean> cancelMonitor(@Field("method") String method,
                                              @Field("token") String token,
                                              @Field("params") String params);
    }
}
