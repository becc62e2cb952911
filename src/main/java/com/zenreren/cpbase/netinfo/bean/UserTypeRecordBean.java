/*
 * Pairs a user type code with a long online count and renders both in toString.
 */
package com.zenreren.cpbase.netinfo.bean;

public class UserTypeRecordBean {

    private int userType;
    private long onlineCount;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(long onlineCount) {
        this.onlineCount = onlineCount;
    }

    @Override
    public String toString() {
        return "UserTypeRecordBean{" +
                "userType=" + userType +
                ", onlineCount=" + onlineCount +
                '}';
    }
}
