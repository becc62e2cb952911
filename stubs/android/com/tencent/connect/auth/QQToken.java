// Stand-in for the QQ open SDK (com.tencent.connect.auth.QQToken, not served): keeps the app id,
// the access token with its expiry time and the open id.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTimeMillis = -1;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn is in seconds, as the SDK's login reply gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        expireTimeMillis = -1;
        if (expiresIn != null) {
            try {
                expireTimeMillis = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
            } catch (NumberFormatException e) {
                expireTimeMillis = -1;
            }
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && expireTimeMillis > System.currentTimeMillis();
    }
}
