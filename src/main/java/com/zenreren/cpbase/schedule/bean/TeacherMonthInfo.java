/*
 * Holds one class date's schedule counts, a total and three sub-counts named receive, send and
 * over, all as strings set and read through plain accessors.
 */
package com.zenreren.cpbase.schedule.bean;

public class TeacherMonthInfo {

    private String ClassDate;
    /**
     * Counts are strings, and nothing here compares or adds them, so a total that disagrees with
     * its sub-counts is stored unchanged; callers must convert them before doing any arithmetic.
     */
    private String CountSchedule;
    private String CountScheduleReceive;
    private String CountScheduleSend;
    private String CountScheduleOver;

    public void setClassDate(String ClassDate) {
        this.ClassDate = ClassDate;
    }

    public String getClassDate() {
        return ClassDate;
    }

    public void setCountSchedule(String CountSchedule) {
        this.CountSchedule = CountSchedule;
    }

    public String getCountSchedule() {
        return CountSchedule;
    }

    public void setCountScheduleReceive(String CountScheduleReceive) {
        this.CountScheduleReceive = CountScheduleReceive;
    }

    public String getCountScheduleReceive() {
        return CountScheduleReceive;
    }

    public void setCountScheduleSend(String CountScheduleSend) {
        this.CountScheduleSend = CountScheduleSend;
    }

    public String getCountScheduleSend() {
        return CountScheduleSend;
    }

    public void setCountScheduleOver(String CountScheduleOver) {
        this.CountScheduleOver = CountScheduleOver;
    }

    public String getCountScheduleOver() {
        return CountScheduleOver;
    }
}
