/*
 * Holds the operation names sent as the "method" parameter to the schedule handler, one for each
 * call in TeacherScheduleLoader. The server picks what to do from this value alone, since most
 * calls share one path.
 */
package com.zenreren.cpbase.schedule.teacherschedule.base;

public class TeacherSchedule {
    /**
     * Sent by initWeek; the week view's first load.
     */
    public static final String Method_InitWeek = "GetAllOptionsAndScheduleWeekTeaMobile";
    /**
     * Sent by switchWeek, which returns the same InitWeekBean shape as initWeek.
     */
    public static final String Method_SwitchWeek = "GetScheduleWeekTeaMobile";
    public static final String Method_GetWeekDetail = "GetScheduleDetailWeekTeaMobile";      //获取课程详情
    /**
     * Lists usable teachers; the next name searches the same set by key.
     */
    public static final String Method_GetUseableTeacher = "GetTeacherForChangeScheduleMobile";
    public static final String Method_SearchTeacher = "GetTeacherForChangeScheduleByKeyMobile";
    /**
     * Lists usable rooms; the next name searches them by key.
     */
    public static final String Method_GetUseableClassRoom = "GetClassRoomForChangeScheduleMobile";
    public static final String Method_SearchClassRoom = "GetClassRoomForChangeScheduleByKeyMobile";

    public static final String Method_StopClass = "OverScheduleTeaMobile";                 //停课
    public static final String Method_ChangeTeacher = "ChangeTeacherTeaMobile";           //更换老师
    public static final String Method_ChangeClassRoom = "ChangeClassRoomTeaMobile";         //更换教室
    /**
     * Used by changeTimeAfterChangeClassRoom, a separate name from Method_ChangeTime.
     */
    public static final String Method_ChangeTimeAfterChangeClassRoom = "ChangeDateAfterChangeClassRoomTeaMobile";// 更改课程日期
    public static final String Method_UndoStopClass = "CancelOverScheduleTeaMobile";                    //撤销停课
    public static final String Method_UndoChangeTeacher = "CancelChangeTeacherTeaMobile";               //撤销更换老师
    public static final String Method_UndoChangeClassRoom = "CancelChangeClassRoomTeaMobile";        //撤销更换教室
    /**
     * Sent by the loader's unStopClassAfterChangeClassRoom.
     */
    public static final String Method_undoStopClassAfterChangeClassRoom = "CancelOverScheduleAfterChangeClassRoomTeaMobile";   //换教室之后撤销停课

    /**
     * Its results feed Method_ChangeTime and Method_ChangeTimeAfterChangeClassRoom.
     */
    public static final String Method_getOptionTime = "GetDateForChangeScheduleMobile";     //获取可调课调时间
    public static final String Method_ChangeTime = "ChangeDateTeaMobile";//更改课程日期
    public static final String Method_undoChangeTime = "CancelChangeDateTeaMobile";//撤销 更改课程日期
}
