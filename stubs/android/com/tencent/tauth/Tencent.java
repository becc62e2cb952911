// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent, not served). There is no QQ service
// here: login and the activity-result hand-over report the service unavailable through the
// listener's onError, so the app's own error path runs. The token setters keep what they are given.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.open.utils.Global;

public class Tencent {

    /** Error code used for every call: the QQ service cannot be reached. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -6;
    static final String MESSAGE_SERVICE_UNAVAILABLE = "QQ 服务不可用";

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        if (context != null) {
            Global.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(unavailable("login"));
        }
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_APPBAR) {
            return false;
        }
        if (listener != null) {
            listener.onError(unavailable("onActivityResultData"));
        }
        return true;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    static UiError unavailable(String call) {
        return new UiError(ERROR_SERVICE_UNAVAILABLE, MESSAGE_SERVICE_UNAVAILABLE, call);
    }
}
