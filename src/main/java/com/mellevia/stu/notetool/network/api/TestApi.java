/*
 * Retrofit declarations for the note service: every call POSTs a JSON body to a path under
 * api/V2/Notes and returns a cold RxJava Observable, which sends the request only when it is
 * subscribed.
 */
package com.mellevia.stu.notetool.network.api;

import com.mellevia.stu.notetool.network.postbody.GetNoteSubjectPostBody;
import com.mellevia.stu.notetool.network.postbody.GetSystemInfro;
import com.mellevia.stu.notetool.network.postbody.NoteIDPostBody;
import com.mellevia.stu.notetool.network.postbody.NoteInfoPostBody;
import com.mellevia.stu.notetool.network.postbody.NotePostBody;
import com.mellevia.stu.notetool.network.postbody.UpLoadNotePostBody;
import com.mellevia.stu.notetool.network.response.ApiResponse;
import com.mellevia.stu.notetool.network.response.MySubjectResponse;
import com.mellevia.stu.notetool.network.response.MySystemInfro;
import com.mellevia.stu.notetool.network.response.NoteDetailBean;
import com.mellevia.stu.notetool.network.response.NoteResponse;
import com.mellevia.stu.notetool.network.response.OperateNoteResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Every path contains V2 and Notes, so the header and signing interceptors act on each call except
 * UploadNoteSourceInfo, which both of them pass through unchanged. For the other calls the header
 * interceptor sets the same Content-Type again. Response types differ: getNoteList and getNoteByID
 * wrap their data in ApiResponse, addNote and upLoadNoteInfo share OperateNoteResponse, and the
 * subject and system calls have their own types.
 */
public interface TestApi {




    /**
     * 获取科目信息列表
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("api/V2/Notes/GetSubjectInfo")
    Observable<MySubjectResponse> getNoteSubjectList(
            @Body
                    GetNoteSubjectPostBody body
    );


    /**
     * 根据科目获取笔记信息
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("api/V2/Notes/GetNotesInformation")
    Observable<ApiResponse<NoteResponse>> getNoteList(
            @Body
                    NoteInfoPostBody body
    );

    /**
     * 操作笔记
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("api/V2/Notes/OperateNote")
    Observable<OperateNoteResponse> addNote(
            @Body
                    NotePostBody body
    );

    /**
     * 根据id获取笔记详情
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("api/V2/Notes/GetNoteInfoByID")
    Observable<ApiResponse<NoteDetailBean>> getNoteByID(
            @Body
                    NoteIDPostBody body
    );

    /**
     * 上传笔记资源信息
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("api/V2/Notes/UploadNoteSourceInfo")
    Observable<OperateNoteResponse> upLoadNoteInfo(
            @Body
                    UpLoadNotePostBody body
    );

    /**
     * 获取系统信息列表
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("api/V2/Notes/GetSystemInfo")
    Observable<MySystemInfro> getSystemInfo(
            @Body
                    GetSystemInfro body
    );


}
