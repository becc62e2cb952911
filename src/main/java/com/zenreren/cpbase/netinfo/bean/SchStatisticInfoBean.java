/*
 * Plain holder of one school's row in a statistics list, with accessors and no other logic.
 */
package com.zenreren.cpbase.netinfo.bean;

/**
 * 一个学校的在线人数。
 */
public class SchStatisticInfoBean {
    private String schoolID;
    private String schoolName;
    /**
     * A long that reads 0 until set.
     */
    private long onlineCount;

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(long onlineCount) {
        this.onlineCount = onlineCount;
    }
}
