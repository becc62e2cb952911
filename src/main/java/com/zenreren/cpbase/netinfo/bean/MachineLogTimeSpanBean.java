/*
 * Carries one overall average time span plus a list of per-machine-type averages, each in a nested
 * TimeSpanBean. The class only stores values and computes nothing, so the overall figure is never
 * checked against the list.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

/**
 * 记录机器每次登录或者退出记录的时间间隔
 */
public class MachineLogTimeSpanBean {

    private float totalAvgTimeSpan;
    /**
     * Null until set; getTimeSpan returns the stored list itself, not a copy.
     */
    private List<TimeSpanBean> timeSpan;

    public float getTotalAvgTimeSpan() {
        return totalAvgTimeSpan;
    }

    public void setTotalAvgTimeSpan(float totalAvgTimeSpan) {
        this.totalAvgTimeSpan = totalAvgTimeSpan;
    }

    public List<TimeSpanBean> getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(List<TimeSpanBean> timeSpan) {
        this.timeSpan = timeSpan;
    }

    public static class TimeSpanBean {

        /**
         * A plain int code that is not checked here, so any value, including duplicates across
         * entries, is accepted.
         */
        private int machineType;
        private float avgTimeSpan;

        public int getMachineType() {
            return machineType;
        }

        public void setMachineType(int machineType) {
            this.machineType = machineType;
        }

        public float getAvgTimeSpan() {
            return avgTimeSpan;
        }

        public void setAvgTimeSpan(float avgTimeSpan) {
            this.avgTimeSpan = avgTimeSpan;
        }
    }
}
