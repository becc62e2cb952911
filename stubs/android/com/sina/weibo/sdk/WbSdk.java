// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.WbSdk, not served at that API): keeps the
// AuthInfo that the app installs.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo sAuthInfo;

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }
}
