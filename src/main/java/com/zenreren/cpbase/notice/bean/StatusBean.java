/*
 * Pairs one user's name with whether that user has read the notice. It has the same fields and
 * accessors as Rtn_Status, and both default to null and false.
 */
package com.zenreren.cpbase.notice.bean;

/**
 * 用于接收阅读状况javabean，封装了是哪人，和是否阅读这条通知
 */
public class StatusBean {
    private String UserName = null;
    private boolean IsReaded = false;

    public StatusBean(String userName, boolean isReaded) {
        UserName = userName;
        IsReaded = isReaded;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public boolean isIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(boolean isReaded) {
        IsReaded = isReaded;
    }
}
