/*
 * Holds the parameters of a request to withdraw one mail: credentials, user, mail ID and a sent
 * flag. The two constructors differ only in whether that flag is passed.
 */
package com.zenreren.cpbase.email.bean;

/**
 * 撤回邮件实体类
 *
 */
public class Prm_RepealEmailBean {

    private String SecCode = null;            // 安全码
    private String SysID = null;            // 系统应用ID
    private String UserID = null;            // 用户ID
    private String EmailID = null;            // 邮件ID
    /**
     * Defaults to false, so the four-argument constructor always produces a bean marked as not
     * sent.
     */
    private boolean IsSended = false;        // 是否已发送

    public Prm_RepealEmailBean(String secCode, String sysID, String userID, String emailID) {
        super();
        this.SecCode = secCode;
        this.SysID = sysID;
        this.UserID = userID;
        this.EmailID = emailID;
    }

    /**
     * The parameter IsSended shadows the field of the same name, so this.IsSended is needed to
     * store it; without the prefix the assignment would only reassign the parameter.
     */
    public Prm_RepealEmailBean(String secCode, String sysID, String userID, String emailID, boolean IsSended) {
        super();
        this.SecCode = secCode;
        this.SysID = sysID;
        this.UserID = userID;
        this.EmailID = emailID;
        this.IsSended = IsSended;
    }

    public boolean isIsSended() {
        return IsSended;
    }

    public void setIsSended(boolean isSended) {
        this.IsSended = isSended;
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

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

}
