// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.Oauth2AccessToken, not served at that
// API): token, uid and expiry of an authorisation.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String token = "";
    private String uid = "";
    private long expiresTime = 0;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
    }
}
