/*
 * Gets a file name either from the manifest meta-data key authenFlag or directly from the caller.
 * It then loads the stored login through FileManager and reports whether a user with a token and
 * ID is present.
 */
package com.zenreren.cpbase.authentication.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 用于获取数据，解析文件
 *
 */
public class InfoOperater {

    private String authenFlag;
    private Context context;
    private final String AUTHEN_FLAG = "authenFlag";

    /**
     * If the package lookup fails, the exception is ignored and authenFlag stays null, so
     * getUserInfo later returns false.
     */
    public InfoOperater(Context context) {
        this.context = context;

        try {
            initAppInfo();
        } catch (PackageManager.NameNotFoundException e) {

        }

    }

    public InfoOperater(String authenFlag) {
        this.authenFlag = authenFlag;

    }


    private void initAppInfo() throws PackageManager.NameNotFoundException {

        ApplicationInfo appInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        // 清单中没有 meta-data 时 metaData 为 null
        if (appInfo.metaData != null) {
            authenFlag = appInfo.metaData.getString(AUTHEN_FLAG);
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public boolean getUserInfo() {
        boolean hasUser = false;
        if (!TextUtils.isEmpty(authenFlag)) {
            FileManager fm = FileManager.getInstence();
            fm.setFileName(authenFlag);
            // A result of 0 triggers exactly one more read, since 0 can also follow a reset after
            // a failed parse.
            int state = fm.read();
            if (state == 0) {
                fm.read();
            }
            // The check uses CurrentUser, which read does not clear when it fails, so values
            // loaded earlier in the process still count here.
            if (!TextUtils.isEmpty(CurrentUser.Token) && !TextUtils.isEmpty(CurrentUser.UserID)) {
                hasUser = true;
            }
        }
        return hasUser;
    }

}
