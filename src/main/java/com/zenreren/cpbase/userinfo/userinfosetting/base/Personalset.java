/*
 * Gathers the action names, server paths, storage paths and request code used by the user-info
 * screens, plus static state shared across them. Each goTo method puts the server address, and for
 * the profile screens a user ID, into an Intent. It writes the token, and for the safety screen
 * the user type, into static fields rather than extras, then starts the screen. A separate static
 * list records activities that callers register, so finishAll can close them together.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.zenreren.cpbase.userinfo.securitysetting.activities.SafeActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.OtherUserInfoActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.UserInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Personalset {

    // ------------------------人员信息管理动作------------
    public static final String GetUserInfo = "GetUserInfo";
    public static final String SetUserInfo = "SetUserInfo";
    public static final String UpdatePwd = "UpdatePwd";
    public static final String GetSecInfo = "GetSecInfo";
    public static final String GetSysSecQue = "GetSysSecQue";
    public static final String SetSecEmail = "SetSecEmail";
    public static final String SetSecQA = "SetSecQA";
    public static final String GetOpenSetInfo = "GetOpenSetInfo";
    public static final String OpenBind = "OpenBind";
    public static final String UnBindOpen = "UnBindOpen";

    // ---------------------跳转个人信息界面--------------
    public final static String URL_SUFFIX = "UserMgr/Login/API/Login.ashx";
    public final static String SUFFIX_PERSONAL_MGR = "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx";
    /**
     * Shared by every screen in the process; each goTo call overwrites it with the token it was
     * given, so the most recent launch wins. Starts as an empty string.
     */
    public static String token = "";
    /**
     * Stays -1 until goToSafeActivity stores the caller's value; no other method here writes it.
     */
    public static int UserType = -1;

    /**
     * Built once, when the class loads, from the external storage root, e.g.
     * "<root>/zenreren/manager/head/". The trailing separator lets a file name be appended directly.
     */
    public final static String PHOTOPATH = Environment
            .getExternalStorageDirectory().getPath()
            + File.separator
            + "zenreren"
            + File.separator
            + "manager"
            + File.separator
            + "head"
            + File.separator;
    /**
     * Same base as PHOTOPATH without the manager/head levels, ending in a separator so a folder
     * name can be appended, as THIRD_HEAD does to give <root>/zenreren/third/.
     */
    public final static String ROOT = Environment.getExternalStorageDirectory()
            .getPath()
            + File.separator
            + "zenreren"
            + File.separator;

    public static final String THIRD_HEAD = ROOT + "third" + File.separator;

    /**
     * Both profile screens are started with this same request code, so a caller's onActivityResult
     * cannot tell them apart by the code alone.
     */
    public static final int REQUEST_USERINFO = 101;

    public static final String PARSE_DATA = "data";
    public static final String PARSE_ERROR = "error";

    public static final String QQ = "1";
    public static final String WEIBO = "2";
    public static final String RENREN = "3";
    public static final String WEIXIN = "4";

    public static final String PARSE_THIRD_INFO = "OpenBinder";

    /**
     * Holds a reference to each registered activity until removeActivity or finishAll drops it.
     */
    private static List<Activity> listActivity = new ArrayList<Activity>();

    public static boolean isReloginSuccess = false;

    /**
     * isCurrentUser travels as the "isCurrent" extra, while the token goes only to the static
     * field.
     */
    private void goToUserInfoActivity(Activity curActivity, String address, String token, String userID, boolean isCurrentUser) {
        Intent intent = new Intent(curActivity, UserInfoActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("userID", userID);
        Personalset.token = token;
        intent.putExtra("isCurrent", isCurrentUser);
        curActivity.startActivityForResult(intent, REQUEST_USERINFO);
    }

    /**
     * Differs from the own-profile launch only in its target class and the absent "isCurrent"
     * extra.
     */
    private void goToOtherUserInfoActivity(Activity curActivity, String address, String token, String userID) {
        Intent intent = new Intent(curActivity, OtherUserInfoActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("userID", userID);
        Personalset.token = token;
        curActivity.startActivityForResult(intent, REQUEST_USERINFO);
    }

    /**
     * 跳转到自己的个人信息界面
     *
     * @param curActivity
     * @param address
     * @param token
     * @param userID
     */
    public void goToUserInfoActivity(Activity curActivity, String address, String token, String userID) {
        // Always passes true, so this path is only for the caller's own profile.
        goToUserInfoActivity(curActivity, address, token, userID, true);
    }

    /**
     * 跳转到其他人员的个人信息界面
     *
     * @param curActivity
     * @param address
     * @param token
     * @param userID
     */
    public void goToOtherInfoActivity(Activity curActivity, String address, String token, String userID) {
        goToOtherUserInfoActivity(curActivity, address, token, userID);
    }

    /**
     * 跳转到安全设置界面
     *
     * @param curActivity
     * @param address
     * @param token
     * @param userType
     */
    public void goToSafeActivity(Activity curActivity, String address, String token, int userType) {
        // Launched with startActivity, so unlike the profile screens no result comes back;
        // userType is stored statically, not as an extra.
        Intent i = new Intent(curActivity, SafeActivity.class);
        i.putExtra("address", address);
        Personalset.token = token;
        Personalset.UserType = userType;
        curActivity.startActivity(i);
    }

    public static void removeActivity(Activity activity) {
        if (listActivity.contains(activity)) {
            listActivity.remove(activity);
        }
    }

    /**
     * The contains check keeps each instance listed once, so finishAll calls finish on it once.
     */
    public static void addActivity(Activity activity) {
        if (!listActivity.contains(activity)) {
            listActivity.add(activity);
        }
    }

    public static void finishAll() {
        for (Activity a : listActivity) {
            a.finish();
        }
        // Cleared after the loop rather than removed inside it, because removing elements would
        // break the for-each iteration.
        listActivity.clear();
    }
}
