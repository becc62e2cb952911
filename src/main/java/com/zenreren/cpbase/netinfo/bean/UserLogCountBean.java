/*
 * Plain holder pairing a userType code with its logCount, both ints that read 0 until set.
 */
package com.zenreren.cpbase.netinfo.bean;

/**
 * 某类用户的上机人次。
 */
public class UserLogCountBean {
    private int userType;
    private int logCount;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getLogCount() {
        return logCount;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }
}
