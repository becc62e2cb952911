/*
 * Pairs one user's name with whether that user has read the notice. These are the Readeds entries
 * of Rtn_ReadStatus. It has the same shape as StatusBean.
 */
package com.zenreren.cpbase.notice.bean;

/**
 * 用于接收阅读状况javabean，封装了是哪人，和是否阅读这条通知
 */
public class Rtn_Status {
    private String UserName = null;
    private boolean IsReaded = false;

    public Rtn_Status(String userName, boolean isReaded) {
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
