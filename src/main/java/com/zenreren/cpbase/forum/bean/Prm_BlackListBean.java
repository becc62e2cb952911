/*
 * Holds the two parameters of a blacklist request. The constructor sets both, and each setter
 * overwrites its field without any check, so null or empty values pass through unchanged.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 黑名单操作
 */
public class Prm_BlackListBean {
    private String Method = null;//String 接口名称
    private String UserID = null;//String 用户ID

    public Prm_BlackListBean(String method, String userID) {
        Method = method;
        UserID = userID;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
