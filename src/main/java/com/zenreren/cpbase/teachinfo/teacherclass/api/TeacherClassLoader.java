/*
 * Exposes the teacher-side class management calls as RxJava Observables backed by a
 * Retrofit-generated client. Each public loader method pairs one endpoint of the nested service
 * interface with a fixed method-name string. It forwards the caller's pre-built params string
 * unchanged and passes the resulting Observable through the inherited observe helper. Lookups are
 * sent as GET requests with method and params in the query string, while deletes, edits, reviews
 * and inserts are form-encoded POSTs. The service field is created once in the constructor and
 * used by every call, so the Retrofit instance must be supplied before any request is made.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.api;

import com.zenreren.cpbase.basic.ObjectLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.AllOptionalSubjectAndCourseBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ApplyClassDetailForModifyBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ApplyClassInitBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.CheckApplyClassBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ClassDetailBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ClassMemberInfoBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.HomePageInitBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OperateBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassAndMemberBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.SysConfigInfoXmlBean;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TeacherClassLoader extends ObjectLoader {

    /**
     * Single generated client used by all loader methods. It is assigned only in the constructor,
     * so every call shares the same Retrofit configuration, including its base URL, converters and
     * call adapters.
     */
    private TeacherClassService service;

    public TeacherClassLoader(Retrofit retrofit) {
        // Retrofit builds the implementation from the annotations on TeacherClassService. Every
        // service method returns an RxJava Observable, so this Retrofit instance must have a call
        // adapter able to produce Observables, or Retrofit rejects the methods when they are used.
        service = retrofit.create(TeacherClassService.class);
    }


    /**
     * 首页获取教学班和平行班
     */
    public Observable<HomePageInitBean> initHomepageClassInfo(String params) {
        // Calls on the same course-class path differ only in the method value sent with them, so
        // this string and the format of params must agree with what that endpoint expects.
        // Retrofit drops a null params from the query instead of sending it empty.
        return observe(service.initHomepageClassInfo("GetCourseClassTeaMobile", params));
    }

    /**
     * 删除自定义教学班
     */
    public Observable<OperateBean> deleteHomepageCustomClass(String params) {
        // Sent as a POST form body with the same method and params pair instead of as query
        // parameters. OperateBean is the result type shared by every delete, edit, review, remove
        // and insert call here.
        return observe(service.deleteHomepageCustomClass("DeleteCourseClassTeaMobile", params));
    }

    /**
     * 初始化修改自定义班级信息
     */
    public Observable<ApplyClassDetailForModifyBean> initHomePageClassInfoForModify(String params) {
        // Uses the course-class path and returns ApplyClassDetailForModifyBean, the same type that
        // getApplyClassInfoForModify reads from the apply-info path.
        return observe(service.initHomePageClassInfoForModify("GetCourseClassDetailForUpdateTeaMobile", params));
    }

    /**
     * 修改首页自定义班级信息
     */
    public Observable<OperateBean> modifyHomepageClassInfo(String params) {
        // Form POST to the same course-class path used by initHomePageClassInfoForModify; it
        // differs from that call only in HTTP verb, method value and result type.
        return observe(service.modifyHomepageClassInfo("UpdateCourseClassTeaMobile", params));
    }


    /**
     * 获取班级详细信息
     */
    public Observable<ClassDetailBean> getClassDetailInfo(String params) {
        return observe(service.getClassDetailInfo("GetCourseClassDetailTeaMobile", params));
    }


    /**
     * 获取学生申请信息
     */
    public Observable<ApplyClassInitBean> getApplyClassInfo(String params) {
        // This method and the six after it, through removeSingleApplyStu, target the apply-info
        // endpoint instead of the course-class one.
        return observe(service.getApplyClassInfo("GetApplyManagerInfo", params));
    }


    /**
     * 删除学生申请自定义班级
     */
    public Observable<OperateBean> deleteApplyCustomClass(String params) {
        return observe(service.deleteApplyCustomClass("DeleteApplyCustomClass", params));
    }

    /**
     * 初始化修改自定义班级信息
     */
    public Observable<ApplyClassDetailForModifyBean> getApplyClassInfoForModify(String params) {
        return observe(service.getApplyClassInfoForModify("InitApplyCustomClassInfo", params));
    }

    /**
     * 修改申请自定义班级
     */
    public Observable<OperateBean> modifyApplyClass(String params) {
        // Posts to the apply-info path, unlike modifyHomepageClassInfo, which posts to the
        // course-class path, although both return OperateBean.
        return observe(service.modifyApplyClass("ModifyApplyClass", params));
    }


    /**
     * 获取审核申请班级信息
     */
    public Observable<CheckApplyClassBean> getCheckApplyClassInfo(String params) {
        return observe(service.getCheckApplyClassInfo("InitApplyPage", params));
    }

    /**
     * 申请混合审核
     */
    public Observable<OperateBean> checkApplyClass(String params) {
        // Form POST on the apply-info path. Params is the only data field besides method, so any
        // review choices must already be encoded in it by the caller.
        return observe(service.checkApplyClass("CheckApplyClass", params));
    }

    /**
     * 移除单个自动审核申请的学生
     */
    public Observable<OperateBean> removeSingleApplyStu(String params) {
        return observe(service.removeSingleApplyStu("RemoveStudent", params));
    }


    /**
     * 获取被选班级
     */
    public Observable<OptionalClassBean> getOptionClass(String params) {
        // From here on the calls return to the course-class path. This method and the next two are
        // GET lookups listed under the new-class section of the service.
        return observe(service.getOptionClass("GetClassForAddOrEditMobile", params));
    }

    /**
     * 获取申请班级和学生列表
     */
    public Observable<OptionalClassAndMemberBean> getOptionClassAndMember(String params) {
        return observe(service.getOptionClassAndMember("GetStudentForAddOrEditCourseClassMobile", params));
    }

    /**
     * 获取可选学科、课程和年级
     */
    public Observable<AllOptionalSubjectAndCourseBean> getAllOptionSubjectAndCourse(String params) {
        return observe(service.getAllOptionSubjectAndCourse("GetSubjectCourseAndGradeForAddTeaMobile", params));
    }

    /**
     * 新建班级
     */
    public Observable<OperateBean> addNewClass(String params) {
        // addNewClass and addStuApplyNewClass post to the same path with identical parameters and
        // result type, and only the method value differs. Swapping the two strings would send a
        // request as the other operation.
        return observe(service.addNewClass("InsertCourseClassTeaMobile", params));
    }

    /**
     * 新建班级
     */
    public Observable<OperateBean> addStuApplyNewClass(String params) {
        return observe(service.addStuApplyNewClass("InsertCourseClassApplyTeaMobile", params));
    }


    /**
     * 获取系统信息
     */
    public Observable<SysConfigInfoXmlBean> getSysConfigInfo() {
        // The only call that sends neither a method nor a params value. It targets a separate Base
        // path, not a teach-info handler.
        return observe(service.getSysConfigInfo());
    }


    public Observable<ClassMemberInfoBean> getClassMemberInfo(String token, String params) {
        return observe(service.getClassMemberInfo("GetUserInfo", token, params));
    }


    public interface TeacherClassService {
        /***********************************班级管理**********************************************/

        /**
         * 获取老师首页班级
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<HomePageInitBean> initHomepageClassInfo(@Query("method") String method,
                                                           @Query("params") String param);


        /**
         * 删除教师首页自定义班级
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<OperateBean> deleteHomepageCustomClass(@Field("method") String method,
                                                          @Field("params") String param);

        /**
         * 初始化修改教师首页自定义班级信息
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<ApplyClassDetailForModifyBean> initHomePageClassInfoForModify(@Query("method") String method,
                                                                                 @Query("params") String param);

        /**
         * 修改教师首页自定义班级
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<OperateBean> modifyHomepageClassInfo(@Field("method") String method,
                                                        @Field("params") String param);


        /**
         * 获取班级详细信息
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<ClassDetailBean> getClassDetailInfo(@Query("method") String method,
                                                       @Query("params") String param);


        /**
         * 获取学生申请班级
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ApplyInfoMgrMobile.ashx")
        Observable<ApplyClassInitBean> getApplyClassInfo(@Query("method") String method,
                                                         @Query("params") String param);


        /**
         * 删除某个自定义班级
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ApplyInfoMgrMobile.ashx")
        Observable<OperateBean> deleteApplyCustomClass(@Field("method") String method,
                                                       @Field("params") String param);


        /**
         * 初始化修改自定义班级信息
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ApplyInfoMgrMobile.ashx")
        Observable<ApplyClassDetailForModifyBean> getApplyClassInfoForModify(@Query("method") String method,
                                                                             @Query("params") String param);


        /**
         * 修改申请自定义班级信息
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ApplyInfoMgrMobile.ashx")
        Observable<OperateBean> modifyApplyClass(@Field("method") String method,
                                                 @Field("params") String param);


        /**
         * 初始化页面申请审核班级信息
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ApplyInfoMgrMobile.ashx")
        Observable<CheckApplyClassBean> getCheckApplyClassInfo(@Query("method") String method,
                                                               @Query("params") String param);


        /**
         * 申请混合审核
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ApplyInfoMgrMobile.ashx")
        Observable<OperateBean> checkApplyClass(@Field("method") String method,
                                                @Field("params") String param);

        /**
         * 移除单个自动审核申请的学生
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ApplyInfoMgrMobile.ashx")
        Observable<OperateBean> removeSingleApplyStu(@Field("method") String method,
                                                     @Field("params") String param);



        /***********************************新建班级功能**********************************************/

        /**
         * 获取可选班级
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<OptionalClassBean> getOptionClass(@Query("method") String method,
                                                     @Query("params") String param);


        /**
         * 获取可选班级和班级成员
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<OptionalClassAndMemberBean> getOptionClassAndMember(@Query("method") String method,
                                                                       @Query("params") String param);


        /**
         * 获取可选学科、课程和年级
         */
        @GET("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<AllOptionalSubjectAndCourseBean> getAllOptionSubjectAndCourse(@Query("method") String method,
                                                                                 @Query("params") String param);


        /**
         * 添加自定义班级
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<OperateBean> addNewClass(@Field("method") String method,
                                            @Field("params") String param);


        /**
         * 添加自定义班级(申请审核)
         */
        @FormUrlEncoded
        @POST("UserMgr/TeachInfoMgr/Api/Service_TeachInfo_CourseClassTeaMobile.ashx")
        Observable<OperateBean> addStuApplyNewClass(@Field("method") String method,
                                                    @Field("params") String param);


        /**
         * 获取系统信息
         */
        @GET("Base/WS/Service_Basic.asmx/WS_G_GetSysConfigInfo")
        Observable<SysConfigInfoXmlBean> getSysConfigInfo();


        /**
         * 获取图片名以及昵称
         */
        @GET("UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx")
        Observable<ClassMemberInfoBean> getClassMemberInfo(@Query("method") String method,
                                                           @Query("token") String token, @Query("params") String param);
    }
}
