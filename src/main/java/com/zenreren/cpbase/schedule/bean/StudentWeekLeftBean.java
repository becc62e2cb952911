/*
 * Holds one term's label, its start and end dates, and its course entries as plain values, with no
 * parsing, checks or derived state; every field is null until its setter runs.
 */
package com.zenreren.cpbase.schedule.bean;

import java.util.List;

public class StudentWeekLeftBean {
    private String Term;
    /**
     * Both dates are raw strings, so nothing checks their format or that the start comes before
     * the end.
     */
    private String TermStartDate;
    private String TermEndDate;
    private List<StudentCourseInfoLeftBean> CourseInfo;

    public void setTerm(String Term) {
        this.Term = Term;
    }

    public String getTerm() {
        return Term;
    }

    public void setTermStartDate(String TermStartDate) {
        this.TermStartDate = TermStartDate;
    }

    public String getTermStartDate() {
        return TermStartDate;
    }

    public void setTermEndDate(String TermEndDate) {
        this.TermEndDate = TermEndDate;
    }

    public String getTermEndDate() {
        return TermEndDate;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getCourseInfo, and null leaves the field null.
     */
    public void setCourseInfo(List<StudentCourseInfoLeftBean> CourseInfo) {
        this.CourseInfo = CourseInfo;
    }

    public List<StudentCourseInfoLeftBean> getCourseInfo() {
        return CourseInfo;
    }

}
