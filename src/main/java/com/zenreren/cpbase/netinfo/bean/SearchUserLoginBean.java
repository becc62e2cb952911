/*
 * Plain holder of one row in a user login search result, with accessors only.
 */
package com.zenreren.cpbase.netinfo.bean;

/**
 * 一个用户的上机记录汇总：登录次数和总时长。
 */
public class SearchUserLoginBean {
    private String userName;
    private String userID;
    /**
     * loginTimeSpan is text while loginCount is an int, so only the count can be summed without
     * parsing.
     */
    private String loginTimeSpan;
    private int loginCount;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLoginTimeSpan() {
        return loginTimeSpan;
    }

    public void setLoginTimeSpan(String loginTimeSpan) {
        this.loginTimeSpan = loginTimeSpan;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }
}
