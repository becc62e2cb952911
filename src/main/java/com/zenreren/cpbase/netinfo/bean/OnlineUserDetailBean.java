/*
 * Carries one row of the online user list as plain fields with getters and setters and no other
 * logic.
 */
package com.zenreren.cpbase.netinfo.bean;

/**
 * 一个在线用户：终端、在线时长、帐号、姓名、类型和IP。
 */
public class OnlineUserDetailBean {
    private String machine;
    /**
     * timeSpan is text, so this bean neither parses nor adds up durations.
     */
    private String timeSpan;
    private String userID;
    private String userName;
    /**
     * userType is an int code whose values are not defined in this class; an unset value reads as
     * 0.
     */
    private int userType;
    /**
     * Kept as text with no format check.
     */
    private String ipAddress;

    public String getMachine() {
        return machine;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
