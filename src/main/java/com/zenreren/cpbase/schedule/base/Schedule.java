/*
 * Holds the relative service paths, request action names and response keys used by the schedule
 * screens, together with a photo directory and process-wide static session values.
 * goToScheduleActivity picks a teacher or student schedule screen from the user type. It writes
 * the user id, address and school id into the static fields and only then starts that screen.
 * Because the Intent carries no extras, these static fields are the only channel shown here for
 * passing those values. Each call overwrites the values left by the previous one.
 */
package com.zenreren.cpbase.schedule.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.zenreren.cpbase.schedule.activities.StudentScheduleActivity;
import com.zenreren.cpbase.schedule.activities.TeacherMonthScheduleActivity;
import com.zenreren.cpbase.schedule.teacherschedule.activities.TeacherWeekScheduleActivity;

import java.io.File;

public class Schedule {
	/**
	 * Relative handler paths with no host or scheme, so they must be joined to a base address
	 * before a request can use them.
	 */
	public static final String SUFFIX_Service_TeachInfo_ScheduleTeaMobile = "UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleTeaMobile.ashx";
	public static final String SUFFIX_Service_TeachInfo_ScheduleStuMobile = "UserMgr/TeachInfoMgr/Api/Service_TeachInfo_ScheduleStuMobile.ashx";
	public static final String SUFFIX_Service_SysSetting = "SysMgr/SysSetting/Api/Service_SysSetting.ashx";
	/**
	 * Every action-name constant holds a string identical to its field name, so the field name
	 * shows exactly what is sent, and renaming the field alone leaves the value unchanged.
	 */
	public static final String GetAllOptionsAndScheduleSummaryTeaMobile = "GetAllOptionsAndScheduleSummaryTeaMobile";// 获取选项和教师信息
	public static final String GetClassRoomForChangeMobile = "GetClassRoomForChangeMobile";// 获取教室
	public static final String GetTeacherForChangeMobile = "GetTeacherForChangeMobile";// 获取老师
	public static final String GetScheduleDetailLeaderMobile = "GetScheduleDetailLeaderMobile";// 获取老师的全部课程信息(校领导)
	public static final String GetScheduleStuMobile = "GetScheduleStuMobile";// 获取学生时间轴课程信息
	public static final String ChangeClassRoomTeaMobile = "ChangeClassRoomTeaMobile";// 换教室接口
	public static final String SureScheduleTeaMobile = "SureScheduleTeaMobile";// 确认排课接口
	public static final String CancelChangeClassRoomTeaMobile = "CancelChangeClassRoomTeaMobile";// 恢复原教室课程
	public static final String CancelChangeTeacherTeaMobile = "CancelChangeTeacherTeaMobile";// 恢复原教师课程
	public static final String CancelOverScheduleTeaMobile = "CancelOverScheduleTeaMobile";// 取消调停课
	public static final String GetScheduleSummaryTeaMobile = "GetScheduleSummaryTeaMobile";// 一周课表汇总（每天排课情况）
	public static final String GetScheduleDetailTeaMobile = "GetScheduleDetailTeaMobile";// 获取某月课程时间表。
	public static final String GetClassRoomForCancelOverTeaMobile = "GetClassRoomForCancelOverTeaMobile";// 取消调停课-获取教室
	public static final String OverScheduleTeaMobile = "OverScheduleTeaMobile";// 调停课
	public static final String SureScheduleByDayTeaMobile = "SureScheduleByDayTeaMobile";// 日程表-确认排课。
	public static final String GetTermAndClassHourInfo = "GetTermAndClassHourInfo";// 获取当前学期信息及总课时数
	public static final String ReadAndGetConfirmScheduleTeaMobile = "ReadAndGetConfirmScheduleTeaMobile";// 周课表获取学期信息，该学期教师是否需要排课和获取老师确认按钮可用状态。
	public static final String GetAllOptionsAndScheduleWeekTeaMobile = "GetAllOptionsAndScheduleWeekTeaMobile";// 获取某周排课概况列表框。
	public static final String GetScheduleWeekTeaMobile = "GetScheduleWeekTeaMobile";// 获取某周课程表。
	public static final String GetScheduleDetailForPlanTeaMobile = "GetScheduleDetailForPlanTeaMobile";// 获取周课程表时间表头。
	public static final String GetScheduleDetailWeekTeaMobile = "GetScheduleDetailWeekTeaMobile";// 获取某周每天排课详细情况。
	public static final String GetScheduleDetailStuMobile = "GetScheduleDetailStuMobile";// 获取学生时间轴课程信息
	public static final String GetScheduleDetailForPlanStuMobile = "GetScheduleDetailForPlanStuMobile";// 获取周课程表时间表头。
	public static final String GetAllOptionsAndScheduleStuMobile = "GetAllOptionsAndScheduleStuMobile";// 获取某周排课概况列表框。
	public static final String CancelOverScheduleAfterChangeAllTeaMobile = "CancelOverScheduleAfterChangeAllTeaMobile";// 换课之后调停课-取消
	public static final String CancelOverScheduleAfterChangeClassRoomTeaMobile = "CancelOverScheduleAfterChangeClassRoomTeaMobile";// 换教室之后调停课-取消
	public static final String CancelOverScheduleAfterChangeTeacherTeaMobile = "CancelOverScheduleAfterChangeTeacherTeaMobile";// 换老师之后调停课-取消
	public static final String SureSchedulePushLeaderMobile = "SureSchedulePushLeaderMobile";// 推送信息管理-确认排课。

	/**
	 * Computed once, when the class is first initialized, from the external storage directory, and
	 * ends with a separator so a file name can be appended directly; for example, with storage at
	 * /storage/emulated/0 the value is /storage/emulated/0/zenreren/manager/head/.
	 */
	public static final String PHOTOPATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "zenreren"
			+ File.separator
			+ "manager"
			+ File.separator
			+ "head" + File.separator;
	/**
	 * Key names for the result, error and data entries.
	 */
	public final static String RESULT = "result";
	public final static String ERROR = "error";
	public final static String DATA = "data";
	/**
	 * Mutable and shared by the whole process; it starts at 1 and any code can change it.
	 */
	public static int isUpdatePower = 1;

	/**
	 * Static and null until goToScheduleActivity first assigns it; it keeps the last value written
	 * even after the screen it was meant for has closed.
	 */
	public static String addreess;

	public static String userid;

	public static String SchoolID;

	public static String token;

	/**
	 * @param activity
	 *            上个activity
	 * @param address
	 *            教师排课信息的地址
	 * @param userType
	 *            用户类型
	 */
	public static void goToScheduleActivity(Activity activity, String userid,
					   String address, String schoolID, int userType) {
		// The Intent targets a class directly and gets no extras; the chosen screen's inputs are
		// left in the static fields below.
		Intent intent = new Intent();
		// userType 2 opens the student screen, 4 opens the teacher week screen, and any other
		// value (for example 1, 3, 0 or a negative number) falls through to the teacher month
		// screen.
		if (userType == 2) {
			intent.setClass(activity,
					StudentScheduleActivity.class);
		} else {
			if (userType == 4) {
				intent.setClass(
						activity,
						TeacherWeekScheduleActivity.class);
			} else {
				intent.setClass(activity,
						TeacherMonthScheduleActivity.class);
			}
		}
		// The statics are assigned before startActivity so they already hold the new values when
		// the target screen starts. Schedule.userid must stay qualified because the parameter
		// userid shadows the field, and an unqualified assignment would only assign the parameter
		// to itself.
		Schedule.addreess = address;
		Schedule.userid = userid;
		SchoolID = schoolID;
		activity.startActivity(intent);
	}
}
