package com.zenreren.cpbase.message.bean;

/**
 * Holds four strings for a switch request: a security code, a user ID, a system ID and a status.
 * The status is kept as a string, not a number. The fields are package-private and uninitialized
 * until the constructor sets them.
 */
public class Prm_MsgSwitchBean {
    String SecCode;
    String UserID;
    String SysID;
    String Status;

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String secCode) {
        SecCode = secCode;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        SysID = sysID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Prm_MsgSwitchBean(String secCode, String userID, String sysID, String status) {
        SecCode = secCode;
        UserID = userID;
        SysID = sysID;
        Status = status;
    }
}
