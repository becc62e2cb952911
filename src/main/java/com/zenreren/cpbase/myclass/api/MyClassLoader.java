/*
 * Fetches a student's class details and classmate list from a single server endpoint through
 * Retrofit. The constructor builds the service proxy from the given Retrofit instance. Each public
 * method passes the caller's params string through unchanged and wraps the call with the inherited
 * observe.
 */
package com.zenreren.cpbase.myclass.api;

import com.zenreren.cpbase.basic.ObjectLoader;
import com.zenreren.cpbase.myclass.bean.ClassmateBean;
import com.zenreren.cpbase.myclass.bean.MyClassInitBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class MyClassLoader extends ObjectLoader {
    private MyClassService myClassService;

    public MyClassLoader(Retrofit retrofit) {
        myClassService = retrofit.create(MyClassService.class);
    }

    public Observable<MyClassInitBean> getClassInfo(String params) {
        return observe(myClassService.getClassInfo("GetAllClassInfoStuMobile", params));
    }

    public Observable<ClassmateBean> getClassMember(String params) {
        return observe(myClassService.getClassMember("GetClassMemberStuMobile", params));
    }

    public interface MyClassService {
        /**
         * Both requests use this same path, so only the "method" query value tells the server
         * which operation to run.
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_MyClassStuMobile.ashx")
        Observable<MyClassInitBean> getClassInfo(@Query("method") String method,
                                                 @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_MyClassStuMobile.ashx")
        Observable<ClassmateBean> getClassMember(@Query("method") String method,
                                                 @Query("params") String params);
    }

}
