/*
 * Sends teacher-schedule requests through a Retrofit service and hands back RxJava Observables.
 * Each public method pairs one TeacherSchedule method name with a params string the caller builds,
 * calls the matching service method, and passes the result through observe from ObjectLoader.
 * Lookups use GET with query parameters, while changes and their undos use POST with form fields.
 * All calls but one go to the same handler path and differ only in the "method" value; the
 * system-config call uses its own path and sends nothing.
 */
package com.zenreren.cpbase.schedule.teacherschedule.api;

import com.zenreren.cpbase.basic.ObjectLoader;
import com.zenreren.cpbase.schedule.teacherschedule.base.TeacherSchedule;
import com.zenreren.cpbase.schedule.teacherschedule.bean.GetClassRoomBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.GetTeacherBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.GetTimeOptionBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.InitWeekBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.OperateResultBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.SearchClassRoomBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.SearchTeacherBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekDetailBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.SysConfigInfoXmlBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TeacherScheduleLoader extends ObjectLoader {
    private TeacherScheduleService teacherScheduleService;

    /**
     * The service is built once per loader from the given Retrofit, which supplies the base URL
     * that the relative paths below resolve against.
     */
    public TeacherScheduleLoader(Retrofit retrofit) {
        teacherScheduleService = retrofit.create(TeacherScheduleService.class);
    }

    /**
     * initWeek and switchWeek both return InitWeekBean and differ only in the method name they
     * send.
     */
    public Observable<InitWeekBean> initWeek(String params) {
        return observe(teacherScheduleService.initWeek(TeacherSchedule.Method_InitWeek, params));
    }

    public Observable<InitWeekBean> switchWeek(String params) {
        return observe(teacherScheduleService.switchWeek(TeacherSchedule.Method_SwitchWeek, params));
    }

    /**
     * This is the only call that sends no method name and no params.
     */
    public Observable<SysConfigInfoXmlBean> getSysConfigInfo() {
        return observe(teacherScheduleService.getSysConfigInfo());
    }

    public Observable<WeekDetailBean> getWeekDetail(String params) {
        return observe(teacherScheduleService.getWeekDetail(TeacherSchedule.Method_GetWeekDetail, params));
    }

    /**
     * getUseableTeacher and searchTeacher fill the same choice step; the search sends a different
     * method name so the server can filter by a key given in params.
     */
    public Observable<GetTeacherBean> getUseableTeacher(String params) {
        return observe(teacherScheduleService.getUseableTeacher(TeacherSchedule.Method_GetUseableTeacher, params));
    }

    public Observable<SearchTeacherBean> searchTeacher(String params) {
        return observe(teacherScheduleService.searchTeacher(TeacherSchedule.Method_SearchTeacher, params));
    }

    /**
     * Each change call has an undo partner further down, and both return OperateResultBean.
     */
    public Observable<OperateResultBean> changeTeacher(String params) {
        return observe(teacherScheduleService.changeTeacher(TeacherSchedule.Method_ChangeTeacher, params));
    }

    public Observable<OperateResultBean> undoChangeTeacher(String params) {
        return observe(teacherScheduleService.undoChangeTeacher(TeacherSchedule.Method_UndoChangeTeacher, params));
    }

    /**
     * The class-room pair mirrors the teacher pair: one lists usable rooms, the other searches
     * them.
     */
    public Observable<GetClassRoomBean> getUseableClassRoom(String params) {
        return observe(teacherScheduleService.getUseableClassRoom(TeacherSchedule.Method_GetUseableClassRoom, params));
    }

    public Observable<SearchClassRoomBean> searchClassRoom(String params) {
        return observe(teacherScheduleService.searchClassRoom(TeacherSchedule.Method_SearchClassRoom, params));
    }

    public Observable<OperateResultBean> changeClassRoom(String params) {
        return observe(teacherScheduleService.changeClassRoom(TeacherSchedule.Method_ChangeClassRoom, params));
    }

    public Observable<OperateResultBean> undoChangeClassRoom(String params) {
        return observe(teacherScheduleService.undoChangeClassRoom(TeacherSchedule.Method_UndoChangeClassRoom, params));
    }

    public Observable<OperateResultBean> stopClass(String params) {
        return observe(teacherScheduleService.stopClass(TeacherSchedule.Method_StopClass, params));
    }

    public Observable<OperateResultBean> undoStopClass(String params) {
        return observe(teacherScheduleService.undoStopClass(TeacherSchedule.Method_UndoStopClass, params));
    }

    /**
     * The public name starts with "unStop" while the service method starts with "undoStop"; both
     * send Method_undoStopClassAfterChangeClassRoom.
     */
    public Observable<OperateResultBean> unStopClassAfterChangeClassRoom(String params) {
        return observe(teacherScheduleService.undoStopClassAfterChangeClassRoom(TeacherSchedule.Method_undoStopClassAfterChangeClassRoom, params));
    }

    /**
     * getOptionTime fetches the dates a lesson may move to; the chosen one is then sent with
     * changeTime or changeTimeAfterChangeClassRoom.
     */
    public Observable<GetTimeOptionBean> getOptionTime(String params) {
        return observe(teacherScheduleService.getOptionTime(TeacherSchedule.Method_getOptionTime, params));
    }

    public Observable<OperateResultBean> changeTime(String params) {
        return observe(teacherScheduleService.changeTime(TeacherSchedule.Method_ChangeTime, params));
    }

    /**
     * This date change sends its own method name, separate from the one changeTime sends.
     */
    public Observable<OperateResultBean> changeTimeAfterChangeClassRoom(String params) {
        return observe(teacherScheduleService.changeTimeAfterChangeClassRoom(TeacherSchedule.Method_ChangeTimeAfterChangeClassRoom, params));
    }

    public Observable<OperateResultBean> undoChangeTime(String params) {
        return observe(teacherScheduleService.undoChangeTime(TeacherSchedule.Method_undoChangeTime, params));
    }

    /**
     * The interface is package-private, so only code in this package can reach it, and Retrofit
     * builds its implementation from the annotations.
     */
    interface TeacherScheduleService {
        /**
         * With GET, method and params travel in the query string, and Retrofit URL-encodes the
         * params value.
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<InitWeekBean> initWeek(@Query("method") String method, @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<InitWeekBean> switchWeek(@Query("method") String method, @Query("params") String params);

        /**
         * The path points at a separate basic-service endpoint, and the response maps onto
         * SysConfigInfoXmlBean.
         */
        @GET("Base/WS/Service_Basic.asmx/WS_G_GetSysConfigInfo")
        Observable<SysConfigInfoXmlBean> getSysConfigInfo();

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<WeekDetailBean> getWeekDetail(@Query("method") String method, @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<GetTeacherBean> getUseableTeacher(@Query("method") String method, @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<SearchTeacherBean> searchTeacher(@Query("method") String method, @Query("params") String params);

        /**
         * FormUrlEncoded is required for the Field parameters, which put method and params into
         * the request body instead of the URL.
         */
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> changeTeacher(@Field("method") String method, @Field("params") String params);

        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> undoChangeTeacher(@Field("method") String method, @Field("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<GetClassRoomBean> getUseableClassRoom(@Query("method") String method, @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<SearchClassRoomBean> searchClassRoom(@Query("method") String method, @Query("params") String params);

        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> changeClassRoom(@Field("method") String method, @Field("params") String params);

        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> undoChangeClassRoom(@Field("method") String method, @Field("params") String params);

        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> stopClass(@Field("method") String method, @Field("params") String params);

        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> undoStopClass(@Field("method") String method, @Field("params") String params);

        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> undoStopClassAfterChangeClassRoom(@Field("method") String method, @Field("params") String params);

        /**
         * The date options are a lookup and therefore use GET like the other fetches.
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<GetTimeOptionBean> getOptionTime(@Query("method") String method, @Query("params") String params);

        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> changeTime(@Field("method") String method, @Field("params") String params);

        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> changeTimeAfterChangeClassRoom(@Field("method") String method, @Field("params") String params);

        /**
         * Like every change and undo here, this one is a form POST returning OperateResultBean.
         */
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        @FormUrlEncoded
        Observable<OperateResultBean> undoChangeTime(@Field("method") String method, @Field("params") String params);
    }
}
