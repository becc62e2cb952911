/*
 * Holds the info module's database name and version and its system id, with SAFE_CODE1 derived
 * from it through EncryptUtil.reverseMD5 at class load. It also keeps mutable flags: data-fetch
 * switches, the last time period, lifecycle state flags for the activity and fragment, and a
 * static reference to an InfoDialogActivity.
 */
package com.zenreren.cpbase.global;

import com.zenreren.cpbase.message.activities.InfoDialogActivity;
import com.zenreren.cpbase.utils.EncryptUtil;

public class InfoGlobal {

    public static final int DbVersion = 1;
    public static final String DbName = "cloudDb";
    public static final String SysID = "210";
    /**
     * Not initialised here, so it stays null until other code assigns it, unlike SAFE_CODE1.
     */
    public static String SAFE_CODE;
    public static String SAFE_CODE1 = EncryptUtil.reverseMD5(SysID);
    public static boolean mIsGetNormalInfoData = false;// 是否获取系统的普通数据
    public static boolean mIsGetTaskInfoData = false;// 是否获取系统下的任务数据
    public static boolean mIsGetMemoInfoData = false;// 是否获取系统下的备忘录数据
    public static String mLastTimePeriod = null;// 上次获取信息的时间段
    public static boolean mIsMainActivityDestroy = false;//  信息界面所在的Activity是否销毁
    public static boolean mIsInfoDialogActivityResume = false;//  信息提醒界面所在的Activity是否在resume状态
    public static InfoDialogActivity mInfoDialogActivity = null; // 信息提醒界面所在的Activity
    public static boolean mIsInfoFragmentStart = false;//  信息界面所在的Fragment是否在start状态
}
