/*
 * Carries the filter screen's choice as three strings that are set one by one. There is no
 * constructor, so any field left unset stays null, and only the system has a name here.
 */
package com.mellevia.stu.notetool.model;

/**
 * The subject and system picked in the filter screen.
 */
public class OnSubjectChoosedEvent {

    private String subjectID;
    private String systemID;
    private String systemName;

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
