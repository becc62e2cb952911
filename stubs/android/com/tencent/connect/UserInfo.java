// Stand-in for the QQ open SDK (com.tencent.connect.UserInfo, not served): the user-info request
// reports the QQ service unavailable through the listener's onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-6, "QQ 服务不可用", "getUserInfo"));
        }
    }
}
