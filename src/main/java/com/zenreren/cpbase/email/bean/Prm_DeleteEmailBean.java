/*
 * Holds the parameters of a delete-mail request: credentials, the acting user, a delete type code
 * and a string of mail IDs, all set by the constructor and changeable through setters.
 */
package com.zenreren.cpbase.email.bean;

/**
 * 删除邮件实体类
 *
 */
public class Prm_DeleteEmailBean {

    private String SecCode = null;            // 安全码
    private String SysID = null;            // 系统应用ID
    private String UserID = null;            //用户ID
    /**
     * An int code passed through as given; this class enforces no range on it.
     */
    private int DeleteType = 0;             //删除类型
    /**
     * All IDs travel in one string; nothing here splits or checks it, so the separator is whatever
     * the caller builds.
     */
    private String EmailIDString = null;    //邮件ID串

    public Prm_DeleteEmailBean(String secCode, String sysID, String userID, int deleteType, String emailIDString) {
        super();
        this.SecCode = secCode;
        this.SysID = sysID;
        this.UserID = userID;
        this.DeleteType = deleteType;
        this.EmailIDString = emailIDString;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String secCode) {
        this.SecCode = secCode;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        this.SysID = sysID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public int getDeleteType() {
        return DeleteType;
    }

    public void setDeleteType(int deleteType) {
        this.DeleteType = deleteType;
    }

    public String getEmailIDString() {
        return EmailIDString;
    }

    public void setEmailIDString(String emailIDString) {
        this.EmailIDString = emailIDString;
    }

}
