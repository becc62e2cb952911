/*
 * Holds the term's start and end dates and two lists of date ranges inside it, one of months and
 * one of weeks. Every date is kept as a String and is never parsed or compared here, so order and
 * format are whatever the setter received. Month and week entries share one shape, an int name
 * plus start and end dates, and both lists stay null until set.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

/**
 * 统计时间选项（GetTimeSelect）：学期起止日期，以及学期内的各月、各周（name 为序号）。
 */
public class TimeBean {
    private String termStartDate;
    private String termEndDate;
    private List<MonthsListBean> monthsList;
    private List<WeeksListBean> weeksList;

    public String getTermStartDate() {
        return termStartDate;
    }

    public void setTermStartDate(String termStartDate) {
        this.termStartDate = termStartDate;
    }

    public String getTermEndDate() {
        return termEndDate;
    }

    public void setTermEndDate(String termEndDate) {
        this.termEndDate = termEndDate;
    }

    public List<MonthsListBean> getMonthsList() {
        return monthsList;
    }

    public void setMonthsList(List<MonthsListBean> monthsList) {
        this.monthsList = monthsList;
    }

    public List<WeeksListBean> getWeeksList() {
        return weeksList;
    }

    public void setWeeksList(List<WeeksListBean> weeksList) {
        this.weeksList = weeksList;
    }

    public static class MonthsListBean {
        /**
         * An int, so an unset entry reads as 0; nothing checks that it is unique within its list.
         */
        private int name;
        private String startDate;
        private String endDate;

        public int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }

    /**
     * Same fields as MonthsListBean but a separate type, so a month list and a week list are not
     * interchangeable.
     */
    public static class WeeksListBean {
        private int name;
        private String startDate;
        private String endDate;

        public int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
