/*
 * Issues and checks time-limited access tokens for client apps. getInstance keeps a single
 * instance but swaps in the latest Activity, whose SharedPreferences hold the tokens.
 * generateAccessToken accepts only the two fixed codes. It hashes the code plus the current
 * timestamp with EncryptUtil.reverseMD5, stores the result with an expiry three hours ahead under
 * the client's package name, and returns both values. verifyAccessToken reads that same preference
 * file and accepts a matching token until its expiry.
 */
package com.zenreren.cpbase.authentication.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理客户端的授权操作
 *
 */
public class AuthorityUtil {

    private final String TAG = "AuthorityUtil";
    private final String CODE = "LGCloudPlatformAuthor";
    private final String INTERNALCODE = "LGCloudPlatformAuthorInternal";

    private static AuthorityUtil mAuthorityUtil;
    private Activity activity;
    @SuppressLint("SimpleDateFormat") private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    private AuthorityUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call replaces the stored Activity, so later preference reads and writes use whichever
     * one was passed last. Passing null makes writes skip and verification return false.
     */
    public static AuthorityUtil getInstance(Activity activity) {
        if (mAuthorityUtil == null) {
            mAuthorityUtil = new AuthorityUtil(activity);
        } else {
            mAuthorityUtil.activity = activity;
        }
        return mAuthorityUtil;
    }

    /**
     * 校验授权 code
     * @param code
     * @return
     */
    public boolean checkCode(String code) {
        if (!TextUtils.isEmpty(code) && (CODE.equals(code) || INTERNALCODE.equals(code))) {
            return true;
        }
        return false;
    }

    /**
     * 生成 sdk 的 access_token 以及有效期
     *
     * @param code        客户端生成token的秘钥
     * @param packagename 客户端的包名
     * @return
     */
    public String[] generateAccessToken(String code, String packagename) {
        if (!checkCode(code)) {
            return null;
        }

        Date date = new Date();
        // The format is yyyyMMddHHmmss, so tokens made for the same code within one second hash
        // the same input and come out identical.
        String time = sdf.format(date);
        String access_token = EncryptUtil.reverseMD5(code + time);
        // The expiry is an absolute epoch time in milliseconds: now plus 1000*60*60*3 = 10,800,000
        // ms, three hours later.
        long expires_in = System.currentTimeMillis() + 1000 * 60 * 60 * 3;

        Log.e(TAG, "生成的access_token有效期:" + expires_in);
        writeSdkAuthToFile(packagename, access_token, expires_in);

        // Element 0 is the token and element 1 is the expiry as decimal text; a rejected code
        // returns null instead.
        return new String[]{access_token, expires_in + ""};
    }

    /**
     * 将方法需要的参数写入SharedPreferences以便校验
     *
     * @param packagename     包名
     * @param access_token    token
     * @param expires_in      有效期
     * @return
     */
    public boolean writeSdkAuthToFile(String packagename, String access_token, long expires_in) {
        if (activity != null) {
            // There is one preference file per client package, so a new token for a package
            // overwrites its previous token and expiry.
            SharedPreferences spf = activity.getSharedPreferences(packagename, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = spf.edit();
            edit.putString("access_token", access_token);
            edit.putLong("expires_in", expires_in);
            edit.commit();
        }
        return false;
    }

    /**
     * 从文件中读取方法需要的参数
     * @return
     */
    public boolean readSdkAuthFile() {
        return false;
    }

    /**
     * 校验access_token 是否有效
     *
     * @param packagename           客户端的包名
     * @param client_access_token   从被授权方传过来的access_token
     * @return
     */
    public boolean verifyAccessToken(String packagename, String client_access_token) {
        if (activity == null || TextUtils.isEmpty(packagename) || TextUtils.isEmpty(client_access_token)) {
            return false;
        }

        SharedPreferences spf = activity.getSharedPreferences(packagename, Context.MODE_PRIVATE);
        // Missing entries fall back to an expiry of 0 and no token, and the non-empty check below
        // rejects them.
        long expires_in = spf.getLong("expires_in", 0);
        String access_token = spf.getString("access_token", "");

        if (!TextUtils.isEmpty(access_token) && access_token.equals(client_access_token)) {
            long nowtime = System.currentTimeMillis();
            // The comparison is strict, so a token still passes at exactly its expiry millisecond:
            // expires_in 1000 and now 1000 gives true, and now 1001 gives false.
            if (nowtime > expires_in) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public String generateAuthInfo() {
        StringBuilder info = new StringBuilder();
        info.append("{\"errorCode\":\"110000\",\"data\":");

        return null;
    }

    public String generateCancelInfo() {
        return "{\"errorCode\":\"110001\",\"data\":[]}";
    }

    /**
     * Both values are stored as String extras under the keys errorCode and data.
     */
    public Intent generateIntent(String errorCode, String data) {
        Intent intent = new Intent();
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("data", data);
        return intent;
    }



}
