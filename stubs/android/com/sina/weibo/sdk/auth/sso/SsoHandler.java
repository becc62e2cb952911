// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.sso.SsoHandler, not served at that API).
// There is no Weibo service here: authorize reports it unavailable through the listener's
// onFailure, so the app's own error path runs; no activity is started, so no result comes back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public static final String ERROR_SERVICE_UNAVAILABLE = "-1";

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage(ERROR_SERVICE_UNAVAILABLE, "微博服务不可用"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize started no activity, so there is no result of ours to hand over.
    }
}
