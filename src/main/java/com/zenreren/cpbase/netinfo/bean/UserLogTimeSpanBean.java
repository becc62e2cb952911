/*
 * Holds the SchPcAvgTimeSpan figure and a list of average time spans keyed by user type in nested
 * TimeSpanBean objects. Values are kept as set, and nothing is averaged here.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

/**
 * 记录用户每次登录或者退出记录的时间间隔
 */
public class UserLogTimeSpanBean {

    /**
     * The field name starts with a capital letter and the accessors keep it, so a rename must
     * change the field, getter and setter together.
     */
    private float SchPcAvgTimeSpan;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<TimeSpanBean> timeSpan;

    public float getSchPcAvgTimeSpan() {
        return SchPcAvgTimeSpan;
    }

    public void setSchPcAvgTimeSpan(float SchPcAvgTimeSpan) {
        this.SchPcAvgTimeSpan = SchPcAvgTimeSpan;
    }

    public List<TimeSpanBean> getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(List<TimeSpanBean> timeSpan) {
        this.timeSpan = timeSpan;
    }

    public static class TimeSpanBean {

        private int userType;
        private float avgTimeSpan;

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public float getAvgTimeSpan() {
            return avgTimeSpan;
        }

        public void setAvgTimeSpan(float avgTimeSpan) {
            this.avgTimeSpan = avgTimeSpan;
        }
    }
}
