/*
 * Wraps the teacher and student schedule web API: each public method forwards its two strings
 * unchanged to a Retrofit-generated service method and hands the resulting Observable to the
 * inherited observe. Every teacher call uses the same handler path and every student call uses
 * another, so the server picks the operation from the caller's "method" value, not from the URL
 * path. Read calls send both values as GET query parameters. Calls that change a schedule send
 * them as a form-encoded POST body, and all of those are decoded into OperateBean. The constructor
 * must run first because it builds both service proxies from the given Retrofit instance.
 */
package com.zenreren.cpbase.schedule.api;

import com.zenreren.cpbase.basic.ObjectLoader;
import com.zenreren.cpbase.schedule.api.bean.OperateBean;
import com.zenreren.cpbase.schedule.api.bean.PushScheduleBean;
import com.zenreren.cpbase.schedule.api.bean.SeachTeacherBean;
import com.zenreren.cpbase.schedule.api.bean.StudentWeekDetailBean;
import com.zenreren.cpbase.schedule.api.bean.StudentWeekInitBean;
import com.zenreren.cpbase.schedule.api.bean.StudentWeekSwitchBean;
import com.zenreren.cpbase.schedule.api.bean.TeachWeekInitBean;
import com.zenreren.cpbase.schedule.api.bean.TeacherMonthDetailBean;
import com.zenreren.cpbase.schedule.api.bean.TeacherMonthInitBean;
import com.zenreren.cpbase.schedule.api.bean.TeacherWeekDetailBean;
import com.zenreren.cpbase.schedule.api.bean.TeacherWeekSwitchBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Its only state is the two proxies, so one instance can serve any number of calls. Callers must
 * pass the exact server operation name as the first argument of every method, because nothing here
 * fills it in or checks it.
 */
public class ScheduleLoader extends ObjectLoader {

    /**
     * Proxy for the teacher handler; it is assigned once in the constructor and never reassigned
     * in this class.
     */
    private ITeacherScheduleService iTeacherScheduleService;
    /**
     * Proxy for the student handler; like the teacher proxy, it takes its base URL, converters and
     * call adapter from the Retrofit instance given to the constructor.
     */
    private IStudentScheduleService iStudentScheduleService;

    /**
     * The Retrofit instance needs an RxJava 2 call adapter for the Observable return types, and
     * converters that can decode each bean type. Otherwise Retrofit rejects the service method
     * when it is used.
     */
    public ScheduleLoader(Retrofit retrofit) {
        iTeacherScheduleService = retrofit.create(ITeacherScheduleService.class);
        // The annotation paths are relative, so each request URL is the Retrofit base URL with the
        // handler path appended; the base URL must end in a slash.
        iStudentScheduleService = retrofit.create(IStudentScheduleService.class);
    }

    /**
     * 初始化教师月课表
     */
    public Observable<TeacherMonthInitBean> teacherGetMonthInfo(String methond, String params) {
        // methond becomes the "method" query parameter and params becomes "params", both
        // URL-encoded. For example, methond "A" and params "abc" request
        // Service_TeachInfo_ScheduleTeaMobile.ashx?method=A&params=abc under the base URL.
        return observe(iTeacherScheduleService.teacherGetMonthInfo(methond, params));
    }

    /**
     * 获取月课表详情
     */
    public Observable<TeacherMonthDetailBean> teacherGetMonthDetail(String methond, String params) {
        // This hits the same handler as the month-info call. Only the methond value the caller
        // passes makes the server return month details, which the converter then decodes into
        // TeacherMonthDetailBean.
        return observe(iTeacherScheduleService.teacherGetMonthDetail(methond, params));
    }

    /**
     * 获取周课表初始化
     */
    public Observable<TeachWeekInitBean> teacherWeekInit(String methond, String params) {
        return observe(iTeacherScheduleService.teacherWeekInit(methond, params));
    }

    /**
     * 切换周教师周课表
     */
    public Observable<TeacherWeekSwitchBean> teacherWeekSwitch(String methond, String params) {
        // Uses GET with the same handler as the week-init call, so switching weeks changes only
        // the params the caller builds, not the request shape.
        return observe(iTeacherScheduleService.teacherWeekSwitch(methond, params));
    }

    /**
     * 获取周课表详情
     */
    public Observable<TeacherWeekDetailBean> teacherWeekDetail(String methond, String params) {
        return observe(iTeacherScheduleService.teacherWeekDetail(methond, params));
    }

    /**
     * 获取推送排课信息
     */
    public Observable<PushScheduleBean> teacherGetPushScheduler(String methond, String params) {
        // Fetched by GET, so both values travel in the URL rather than in a form body.
        return observe(iTeacherScheduleService.teacherGetPushScheduler(methond, params));
    }

    /**
     * 根据条件搜索教师信息
     */
    public Observable<SeachTeacherBean> seachTeacher(String methond, String params) {
        // The search conditions go inside params as the caller encodes them; this class passes the
        // string through without inspecting it.
        return observe(iTeacherScheduleService.seachTeacher(methond, params));
    }

    /**
     * 确认单个排期
     */
    public Observable<OperateBean> confirmSingleCourse(String methond, String params) {
        // This is the first of the operations sent by POST: the two values travel as form fields
        // in the request body, and the reply is decoded into OperateBean.
        return observe(iTeacherScheduleService.confirmSingleCourse(methond, params));
    }

    /**
     * 确认当前课程
     */
    public Observable<OperateBean> confirmCourse(String methond, String params) {
        return observe(iTeacherScheduleService.confirmCourse(methond, params));
    }

    /**
     * 更改老师
     */
    public Observable<OperateBean> changeTeacher(String methond, String params) {
        // Shares its return type with every other POST operation, so the result type alone does
        // not tell callers which operation produced it.
        return observe(iTeacherScheduleService.changeTeacher(methond, params));
    }

    /**
     * 取消更改老师
     */
    public Observable<OperateBean> undochangeTeacher(String methond, String params) {
        // Pairs with changeTeacher; the Java name and the methond the caller passes are the only
        // things that set them apart on the wire.
        return observe(iTeacherScheduleService.undochangeTeacher(methond, params));
    }


    /**
     * 结束上课
     */
    public Observable<OperateBean> stopClass(String methond, String params) {
        // Sent as a form POST to the teacher handler with the caller's operation name.
        return observe(iTeacherScheduleService.stopClass(methond, params));
    }


    /**
     * 取消结束上课
     */
    public Observable<OperateBean> undoStopClass(String methond, String params) {
        return observe(iTeacherScheduleService.undoStopClass(methond, params));
    }

    /**
     * 更改老师之后，取消结束上课
     */
    public Observable<OperateBean> undoStopClassAfterChangeTeacher(String methond, String params) {
        // The three undo-stop variants differ only in their Java names and in the methond the
        // caller supplies. Which variant to call is left entirely to the caller.
        return observe(iTeacherScheduleService.undoStopClassAfterChangeTeacher(methond, params));
    }


    /**
     * 更改教室之后，取消结束上课
     */
    public Observable<OperateBean> undoStopClassAfterChangeClassroom(String methond, String params) {
        return observe(iTeacherScheduleService.undoStopClassAfterChangeClassroom(methond, params));
    }


    /**
     * 更改老师和教室后，取消结束上课
     */
    public Observable<OperateBean> undoStopClassAfterChangeTeacherAndClassroom(String methond, String params) {
        return observe(iTeacherScheduleService.undoStopClassAfterChangeTeacherAndClassroom(methond, params));
    }


    /**
     * 更改教室
     */
    public Observable<OperateBean> changeClassroom(String methond, String params) {
        // Form POST; undoChangeClassroom below is its counterpart with the same request shape.
        return observe(iTeacherScheduleService.changeClassroom(methond, params));
    }

    /**
     * 取消更改教室
     */
    public Observable<OperateBean> undoChangeClassroom(String methond, String params) {
        return observe(iTeacherScheduleService.undoChangeClassroom(methond, params));
    }


    /**
     * 学生课程表数据初始化
     */
    public Observable<StudentWeekInitBean> studentInitWeekSchedule(String methond, String params) {
        // Goes to the student handler path rather than the teacher one; all three student calls
        // are GET requests.
        return observe(iStudentScheduleService.studentInitWeekSchedule(methond, params));
    }


    /**
     * 切换课程表的周详情
     */
    public Observable<StudentWeekSwitchBean> studentSwitchSchedule(String methond, String params) {
        return observe(iStudentScheduleService.studentSwitchSchedule(methond, params));
    }

    /**
     * 获取学生一周的详情
     */
    public Observable<StudentWeekDetailBean> studentWeekDetail(String methond, String params) {
        // Decoded into StudentWeekDetailBean by the converter on the Retrofit instance.
        return observe(iStudentScheduleService.studentWeekDetail(methond, params));
    }




    /**
     * Retrofit reads these annotations at runtime to build requests. Because every method here
     * shares one path, keeping each caller's methond value correct is what routes a request on the
     * server.
     */
    public interface ITeacherScheduleService {
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<TeacherMonthInitBean> teacherGetMonthInfo(@Query("method") String methond,
                                                             @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<TeacherMonthDetailBean> teacherGetMonthDetail(@Query("method") String methond,
                                                                 @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<TeachWeekInitBean> teacherWeekInit(@Query("method") String methond,
                                                      @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<TeacherWeekSwitchBean> teacherWeekSwitch(@Query("method") String methond,
                                                            @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<TeacherWeekDetailBean> teacherWeekDetail(@Query("method") String methond,
                                                            @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<PushScheduleBean> teacherGetPushScheduler(@Query("method") String methond,
                                                             @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<SeachTeacherBean> seachTeacher(@Query("method") String methond,
                                                  @Query("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> confirmSingleCourse(@Field("method") String methond,
                                                    @Field("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> confirmCourse(@Field("method") String methond,
                                              @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> changeTeacher(@Field("method") String methond,
                                              @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> undochangeTeacher(@Field("method") String methond,
                                                  @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> stopClass(@Field("method") String methond,
                                          @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> undoStopClass(@Field("method") String methond,
                                              @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> undoStopClassAfterChangeTeacher(@Field("method") String methond,
                                                                @Field("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> undoStopClassAfterChangeClassroom(@Field("method") String methond,
                                                                  @Field("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> undoStopClassAfterChangeTeacherAndClassroom(@Field("method") String methond,
                                                                            @Field("params") String params);


        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> changeClassroom(@Field("method") String methond,
                                                @Field("params") String params);

        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx")
        Observable<OperateBean> undoChangeClassroom(@Field("method") String methond,
                                                    @Field("params") String params);

    }

    /**
     * Student-side service: it has only GET methods, all on the student handler path.
     */
    public interface IStudentScheduleService {


        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx")
        Observable<StudentWeekInitBean> studentInitWeekSchedule(@Query("method") String methond,
                                                          @Query("params") String params);

        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx")
        Observable<StudentWeekSwitchBean> studentSwitchSchedule(@Query("method") String methond,
                                                          @Query("params") String params);


        /**
         * Same request shape as the other two student calls; only the response type differs.
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx")
        Observable<StudentWeekDetailBean> studentWeekDetail(@Query("method") String methond,
                                                                         @Query("params") String params);

    }
}
