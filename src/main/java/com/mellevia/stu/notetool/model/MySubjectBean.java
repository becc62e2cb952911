/*
 * Carries one subject's ID and name through plain accessors with no checks or defaults, so an
 * unset value stays null.
 */
package com.mellevia.stu.notetool.model;

/**
 * One subject of GetSubjectInfo.
 */
public class MySubjectBean {

    private String SubjectID;
    private String SubjectName;

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }
}
