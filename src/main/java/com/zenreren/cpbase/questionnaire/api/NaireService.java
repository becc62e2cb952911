/*
 * Declares the Retrofit endpoints of the questionnaire module; each returns an RxJava Observable
 * that the caller subscribes to, as the person screen does with getSurveyObjs. The survey calls
 * send their identifiers as query parameters on POST requests, while sendNaire posts a body
 * object. The sendNaire path starts with a slash, so Retrofit resolves it from the host root,
 * whereas the other relative paths are appended to the base URL's path.
 */
package com.zenreren.cpbase.questionnaire.api;

import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.message.bean.Rtn_Result;
import com.zenreren.cpbase.questionnaire.bean.Rtn_Person;
import com.zenreren.cpbase.questionnaire.create.bean.Prm_NaireTopic;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface NaireService {
//获取知道设置列表中要的发布人员
    @POST("PsnInfo/Questionnaire/Interface/API_Qtn_GetPubObjectForMobile.ashx")
    Observable<List<Rtn_Person>> getSurveyObjs(@Query("SurveyID") String SurveyID);
//结束调查
    @POST("PsnInfo/Questionnaire/Interface/API_Qtn_EndSurveyForMobile.ashx")
    Observable<Rtn_BaseResult> endSurvey(@Query("UserID") String UserID,@Query("SurveyID") String SurveyID);
//编辑问卷库详细信息
    @POST("/PsnInfo/Questionnaire/Interface/API_Qtn_CreateQtnForMobile.ashx")
    Observable<Rtn_BaseResult> sendNaire(@Body Prm_NaireTopic prm_naireTopic);
//删除问卷
    @POST("PsnInfo/Questionnaire/Interface/API_Qtn_DelPublishedSurveyForMobile.ashx")
    Observable<Rtn_BaseResult> deleteSurvey(@Query("UserID") String UserID,@Query("SurveyID")String SurveyID);


    /**
     * The url argument is inserted without escaping because encoded is true, and each map entry is
     * added as a query parameter.
     */
    @GET("{url}")
    Observable<Rtn_Result> setImportant(@Path(value = "url", encoded = true) String url,@QueryMap Map<String,String> map);

}
