package com.mellevia.stu.notetool.model;

/**
 * One system (the tool a note was taken in) of GetSystemInfo.
 */
public class MySystemBean {

    private String SystemID;
    private String SystemName;

    public String getSystemID() {
        return SystemID;
    }

    public void setSystemID(String systemID) {
        SystemID = systemID;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }
}
