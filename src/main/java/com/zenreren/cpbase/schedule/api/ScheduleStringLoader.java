/*
 * Calls the same two schedule handlers, but each public method takes only params and fills in a
 * fixed server operation name itself. Every method except studentWeekDetail returns the response
 * body as a raw String, so the caller does the parsing; studentWeekDetail is decoded into
 * StutentDetailBean. As with the bean-based loader, read calls use GET query parameters and
 * schedule changes use form-encoded POST bodies. The nested interfaces reuse the other loader's
 * simple names but are separate types, so changing one set of interfaces does not affect the
 * other.
 */
package com.zenreren.cpbase.schedule.api;

import com.zenreren.cpbase.basic.ObjectLoader;
import com.zenreren.cpbase.schedule.bean.StutentDetailBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Because the operation names are fixed here, callers cannot send an unknown "method" value
 * through this class; they control only params.
 */
public class ScheduleStringLoader extends ObjectLoader {

    /**
     * Proxy for the teacher handler, built once in the constructor.
     */
    private ITeacherScheduleService iTeacherScheduleService;
    /**
     * Proxy for the student handler, built once in the constructor.
     */
    private IStudentScheduleService iStudentScheduleService;

    /**
     * The Retrofit instance must have a converter that can produce String and one that can produce
     * StutentDetailBean. Retrofit tries converter factories in the order they were added, so that
     * order decides which one handles the String responses.
     */
    public ScheduleStringLoader(Retrofit retrofit) {
        iTeacherScheduleService = retrofit.create(ITeacherScheduleService.class);
        iStudentScheduleService = retrofit.create(IStudentScheduleService.class);
    }



    /**
     * 初始化教师月课表
     */
    public Observable<String> teacherGetMonthInfo(String params) {
        // For example, params "p" requests
        // Service_TeachInfo_ScheduleTeaMobile.ashx?method=GetAllOptionsAndScheduleSummaryTeaMobile&params=p.
        return observe(iTeacherScheduleService.teacherGetMonthInfo("GetAllOptionsAndScheduleSummaryTeaMobile", params));
    }

    /**
     * 获取月课表详情
     */
    public Observable<String> teacherGetMonthDetail(String params) {
        // The operation name differs from the month-info call, so the same handler returns details
        // instead of the summary.
        return observe(iTeacherScheduleService.teacherGetMonthDetail("GetScheduleDetailTeaMobile", params));
    }

    /**
     * 获取周课表初始化
     */
    public Observable<String> teacherWeekInit( String params) {
        // The extra spaces in the call do not affect the request; only the operation name and
        // params reach the server.
        return observe(iTeacherScheduleService.teacherWeekInit("GetAllOptionsAndScheduleWeekTeaMobile",  params));
    }

    /**
     * 切换周教师周课表
     */
    public Observable<String> teacherWeekSwitch(String params) {
        return observe(iTeacherScheduleService.teacherWeekSwitch("GetScheduleWeekTeaMobile", params));
    }

    /**
     * 获取周课表详情
     */
    public Observable<String> teacherWeekDetail(String params) {
        return observe(iTeacherScheduleService.teacherWeekDetail("GetScheduleDetailWeekTeaMobile", params));
    }

    /**
     * 获取推送排课信息
     */
    public Observable<String> teacherGetPushScheduler(String params) {
        // Sent by GET, so the fixed name and params appear in the URL.
        return observe(iTeacherScheduleService.teacherGetPushScheduler("ReadAndGetConfirmScheduleTeaMobile", params));
    }

    /**
     * 根据条件搜索教师信息
     */
    public Observable<String> seachTeacher(String params) {
        // The fixed name selects the teacher search on the server; the search conditions travel
        // inside params.
        return observe(iTeacherScheduleService.seachTeacher("GetTeacherForChangeMobile", params));
    }

    /**
     * 确认单个排期
     */
    public Observable<String> confirmSingleCourse( String params) {
        // Sent by POST, so the body becomes method=SureScheduleTeaMobile&params= followed by the
        // form-encoded params.
        return observe(iTeacherScheduleService.confirmSingleCourse("SureScheduleTeaMobile", params));
    }

    /**
     * 确认当前课程
     */
    public Observable<String> confirmCourse( String params) {
        // Uses a separate operation name from confirmSingleCourse, so both share the endpoint but
        // do not share the server action.
        return observe(iTeacherScheduleService.confirmCourse("SureScheduleByDayTeaMobile", params));
    }

    /**
     * 更改老师
     */
    public Observable<String> changeTeacher( String params) {
        return observe(iTeacherScheduleService.changeTeacher("ChangeTeacherTeaMobile", params));
    }

    /**
     * 取消更改老师
     */
    public Observable<String> undochangeTeacher( String params) {
        // Each undo call has its own operation name, distinct from the operation it reverses.
        return observe(iTeacherScheduleService.undochangeTeacher("CancelChangeTeacherTeaMobile", params));
    }


    /**
     * 结束上课
     */
    public Observable<String> stopClass( String params) {
        // Form POST; the raw reply string is returned without checking whether the operation
        // succeeded.
        return observe(iTeacherScheduleService.stopClass("OverScheduleTeaMobile", params));
    }


    /**
     * 取消结束上课
     */
    public Observable<String> undoStopClass( String params) {
        return observe(iTeacherScheduleService.undoStopClass("CancelOverScheduleTeaMobile", params));
    }

    /**
     * 更改老师之后，取消结束上课
     */
    public Observable<String> undoStopClassAfterChangeTeacher( String params) {
        // The three undo-stop variants differ only in their fixed names, and the name sent depends
        // on which of them the caller picks.
        return observe(iTeacherScheduleService.undoStopClassAfterChangeTeacher("CancelOverScheduleAfterChangeTeacherTeaMobile", params));
    }


    /**
     * 更改教室之后，取消结束上课
     */
    public Observable<String> undoStopClassAfterChangeClassroom( String params) {
        // The fixed name spells "ClassRoom" with a capital R, and the server receives it exactly
        // as written.
        return observe(iTeacherScheduleService.undoStopClassAfterChangeClassroom("CancelOverScheduleAfterChangeClassRoomTeaMobile", params));
    }


    /**
     * 更改老师和教室后，取消结束上课
     */
    public Observable<String> undoStopClassAfterChangeTeacherAndClassroom( String params) {
        // The fixed name ends in "AllTeaMobile", not in separate teacher and classroom parts.
        return observe(iTeacherScheduleService.undoStopClassAfterChangeTeacherAndClassroom("CancelOverScheduleAfterChangeAllTeaMobile", params));
    }


    /**
     * 搜索教室信息
     */
    public Observable<String> searchClassRoom( String params) {
        // Although it sits among the changing calls, this is a GET lookup whose values travel in
        // the URL.
        return observe(iTeacherScheduleService.searchClassRoom("GetClassRoomForChangeMobile", params));
    }


    /**
     * 更改教室
     */
    public Observable<String> changeClassroom( String params) {
        // Form POST with a fixed name; undoChangeClassroom uses the same request shape.
        return observe(iTeacherScheduleService.changeClassroom( "ChangeClassRoomTeaMobile", params));
    }

    /**
     * 取消更改教室
     */
    public Observable<String> undoChangeClassroom( String params) {
        return observe(iTeacherScheduleService.undoChangeClassroom("CancelChangeClassRoomTeaMobile", params));
    }


    /**
     * 学生课程表数据初始化
     */
    public Observable<String> studentInitWeekSchedule(String params) {
        // Sent to the student handler path; the student calls use no form POSTs.
        return observe(iStudentScheduleService.studentInitWeekSchedule("GetAllOptionsAndScheduleStuMobile",params));
    }


    /**
     * 切换课程表的周详情
     */
    public Observable<String> studentSwitchSchedule(String params) {
        // Returns the raw week data as a String for the caller to parse.
        return observe(iStudentScheduleService.studentSwitchSchedule("GetScheduleStuMobile",params));
    }

    /**
     * 获取学生一周的详情
     */
    public Observable<StutentDetailBean> studentWeekDetail(String params) {
        // This is the only method in this class whose reply is decoded into a bean by the
        // converter instead of being returned as text.
        return observe(iStudentScheduleService.studentWeekDetail("GetScheduleDetailStuMobile",params));
    }



    /**
     * Each method mirrors one public method above; the operation name arrives as methond even
     * though callers never choose it.
     */
    public interface ITeacherScheduleService {
        /**
         * A String response requires a String-capable converter on the Retrofit instance; without
         * one, Retrofit rejects the method when it is used.
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> teacherGetMonthInfo(@Query("method") String methond,
                                               @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> teacherGetMonthDetail(@Query("method") String methond,
                                                 @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> teacherWeekInit(@Query("method") String methond,
                                           @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> teacherWeekSwitch(@Query("method") String methond,
                                             @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> teacherWeekDetail(@Query("method") String methond,
                                             @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> teacherGetPushScheduler(@Query("method") String methond,
                                                   @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> seachTeacher(@Query("method") String methond,
                                        @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> confirmSingleCourse(@Field("method") String methond,
                                               @Field("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> confirmCourse(@Field("method") String methond,
                                         @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> changeTeacher(@Field("method") String methond,
                                         @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> undochangeTeacher(@Field("method") String methond,
                                             @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> stopClass(@Field("method") String methond,
                                     @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> undoStopClass(@Field("method") String methond,
                                         @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> undoStopClassAfterChangeTeacher(@Field("method") String methond,
                                                           @Field("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> undoStopClassAfterChangeClassroom(@Field("method") String methond,
                                                             @Field("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> undoStopClassAfterChangeTeacherAndClassroom(@Field("method") String methond,
                                                                       @Field("params") String params);


        /**
         * The one GET method among the later entries, so a null params is left out of the URL
         * instead of being sent empty.
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> searchClassRoom(@Query("method") String methond,
                                           @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> changeClassroom(@Field("method") String methond,
                                           @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<String> undoChangeClassroom(@Field("method") String methond,
                                               @Field("params") String params);

    }

    /**
     * Student-side service on its own handler path, using GET only.
     */
    public interface IStudentScheduleService {


        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx")
        Observable<String> studentInitWeekSchedule(@Query("method") String methond,
                                                             @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx")
        Observable<String> studentSwitchSchedule(@Query("method") String methond,
                                                             @Query("params") String params);


        /**
         * Its return type differs from its two siblings, so a converter for StutentDetailBean must
         * be present even if every other call needs only String.
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx")
        Observable<StutentDetailBean> studentWeekDetail(@Query("method") String methond,
                                                             @Query("params") String params);

    }
}
