/*
 * Opens the note tool: it validates the caller's user, class and subject parameters, copies them
 * into static ConstrantManager fields and starts NoteActivity with a few of them also put in the
 * Intent. closeNotetool posts a NotifyFinishEvent with finish flag 1 on the default EventBus. The
 * manager is a lazily created singleton.
 */
package com.mellevia.stu.notetool.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mellevia.stu.notetool.activity.NoteActivity;
import com.mellevia.stu.notetool.callback.OpenNoteCallBack;
import com.mellevia.stu.notetool.model.NotifyFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class NoteToolManager {

    private SharedPreferences userSettings;
    private NoteToolManager(){}
    /**
     * volatile ensures a thread that sees a non-null instance also sees it fully constructed,
     * which the double-checked locking in getInstance relies on.
     */
    private static volatile NoteToolManager noteToolManager = null;

    public static NoteToolManager getInstance(){
        if(noteToolManager == null){
            synchronized(NoteToolManager.class){
                if(noteToolManager == null){
                    noteToolManager = new NoteToolManager();
                }
            }
        }
        return noteToolManager;
    }


    /*
    开启笔记工具
    @param context
    @param url              笔记工具的源服务器地址
    @param UserId           用户ID
    @param UserName         用户姓名
    @param UserType         用户类型：2为学生
    @param Token            验证码
    @param ClasslId         体系ID
    @param ClasslName       体系名称
    @param ResourceID       资源ID
    @param openNoteCallBack 成功失败回调接口
     */
    public void openZenrerenNoteTool
    (Context context,String url, String SchoolId,String UserId, String UserName, int UserType, String Token,String ClasslId,String ClasslName, String
            SubjectID,String SubjectName,String ResourceName,String ResourceID,String MaterialId,String MaterialName,int MaterialTotal,String ResourceAndroidLink,String ResourceIOSLink,String ResourcePCLink,OpenNoteCallBack openNoteCallBack)
    {
        // resetData runs before validation, so it runs even when the parameters are rejected.
        ConstrantManager.resetData();
        //验证参数是否合法
        if(verifyParam(context,url, SchoolId, UserId, UserName, UserType,Token,ClasslId,SubjectID,ResourceID)){

            // onSuccess fires before ConstrantManager is filled and before the activity starts.
            if(openNoteCallBack != null){
                openNoteCallBack.onSuccess("开启成功");
            }
            Intent intent = new Intent(context, NoteActivity.class);

            ConstrantManager.NOTE_URL = url;
            // The path is appended directly, so url must end with "/": a base "B/" gives
            // "B/api/V2/Notes/UploadImg".
            ConstrantManager.UPLOAD_URL = url+"api/V2/Notes/UploadImg" ;
            ConstrantManager.childSchoolID = SchoolId;
            ConstrantManager.childUserID = UserId;
            ConstrantManager.childUserName = UserName;
            ConstrantManager.userType = UserType;
            ConstrantManager.Token = Token;
            ConstrantManager.currentSystemid = ClasslId;
            ConstrantManager.currentSystemName = ClasslName;
            ConstrantManager.fixSystemid = ClasslId;
            ConstrantManager.fixSystemName = ClasslName;
            ConstrantManager.currentResourceName = ResourceName;
            // A null ResourceID or MaterialId leaves whatever value resetData left instead of
            // storing null.
            if (ResourceID != null)
            {
                ConstrantManager.currentResourceID = ResourceID;
            }

            ConstrantManager.currentNoteSubjectID = SubjectID;
            ConstrantManager.currnetNoteSubject = SubjectName;
            ConstrantManager.fixNoteSubjectID = SubjectID;
            ConstrantManager.fixNoteSubject = SubjectName;

            // Only fixNoteSubject is derived, and only when no name was given; the first
            // case-sensitive substring match wins, so "S-English" gives "英语" and an ID with none
            // of the listed words gives "全部".
            if(SubjectName == null&&SubjectID!=null){
                if(SubjectID.contains("English")){
                    ConstrantManager.fixNoteSubject = "英语";
                } else if(SubjectID.contains("Biology")){
                    ConstrantManager.fixNoteSubject = "生物";
                } else if(SubjectID.contains("Chemistry")){
                    ConstrantManager.fixNoteSubject = "化学";
                }else if(SubjectID.contains("Chinese")){
                    ConstrantManager.fixNoteSubject = "语文";
                }else if(SubjectID.contains("Geography")){
                    ConstrantManager.fixNoteSubject = "地理";
                }else if(SubjectID.contains("History")){
                    ConstrantManager.fixNoteSubject = "历史";
                }else if(SubjectID.contains("Maths")){
                    ConstrantManager.fixNoteSubject = "数学";
                }else if(SubjectID.contains("Physics")){
                    ConstrantManager.fixNoteSubject = "物理";
                }else if(SubjectID.contains("Politics")){
                    ConstrantManager.fixNoteSubject = "政治";
                }else if(SubjectID.contains("Other")){
                    ConstrantManager.fixNoteSubject = "其他";
                }else{
                    ConstrantManager.fixNoteSubject = "全部";
                }
            }
            if (MaterialId!=null) {ConstrantManager.MaterialID = MaterialId;}
            ConstrantManager.MaterialName = MaterialName;
            ConstrantManager.MaterialTotal= MaterialTotal;
            ConstrantManager.ResourceAndroidLink= ResourceAndroidLink;
            ConstrantManager.ResourceIOSLink= ResourceIOSLink;
            ConstrantManager.ResourcePCLink= ResourcePCLink;
            // Only these six values travel in the Intent; the rest reach the activity only through
            // the static fields.
            intent.putExtra("systemId", ClasslId);
            intent.putExtra("userId", UserId);
            intent.putExtra("userType", UserType);
            intent.putExtra("userName", UserName);
            intent.putExtra("schoolId", SchoolId);
            intent.putExtra("token",Token);
            context.startActivity(intent);
        }else {
            // On rejection the toast and onFailure carry the same message.
            String unVlid = "参数不合法，开启笔记工具失败！";
            TextViewUtils.showToast(context,0,unVlid);
            if(openNoteCallBack != null){
                openNoteCallBack.onFailure(unVlid);
            }
        }
    }


    /**
     * 发广播出去关闭
     */
    public void closeNotetool() {
        NotifyFinishEvent event = new NotifyFinishEvent();
        event.setFinishSigin(1);
        // EventBus.post reaches only subscribers registered at that moment, because the event is
        // not sticky.
        EventBus.getDefault().post(event);



    }

    /**
     * Requires non-empty Url, SchoolId, UserName, Token, SystemId and SubjecId and a UserType of
     * exactly 2; context, UserId and ResourceId are accepted without checks.
     */
    private boolean verifyParam
            (Context context,String Url,String SchoolId, String UserId, String UserName, int UserType,String Token,String SystemId,String SubjecId,String ResourceId)
    {
        return Url != null && !Url.equals("")&&
                SchoolId != null && !SchoolId.equals("") &&
                UserName != null && !UserName.equals("") &&
                (UserType == 2) &&
                Token != null && !Token.equals("") &&
                SystemId != null && !SystemId.equals("") &&
                SubjecId != null && !SubjecId.equals("");
    }
}
