/*
 * Plain holder for one folder's FolderName, FolderID, SysID and PID, with a getter and setter for
 * each field. It adds nothing to what it inherits from Bean but these fields and a toString.
 */
package com.zenreren.cpbase.favorite.bean;

public class FolderBean extends Bean {

    /**
     * All four fields start as null. No setter checks its input, so every getter may return null.
     */
    private String FolderName;
    private String FolderID;
    private String SysID;
    private String PID;

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public String getFolderID() {
        return FolderID;
    }

    public void setFolderID(String folderID) {
        FolderID = folderID;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        SysID = sysID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String pID) {
        PID = pID;
    }

    @Override
    public String toString() {
        return "FolderBean [FolderID=" + FolderID + ", FolderName="
                + FolderName + ", SysID=" + SysID + ", PID=" + PID + "]";
    }

}
