/*
 * Holds the parameters of a set-important request for one mail: credentials, user, mail ID and an
 * int importance value that the longer constructor sets.
 */
package com.zenreren.cpbase.email.bean;

/**
 * 设置重要实体
 *
 */
public class Prm_SetImportantEmailBean {

    private String SecCode = null;            // 安全码
    private String SysID = null;            // 系统应用ID
    private String UserID = null;            // 用户ID
    private String EmailID = null;            // 邮件ID
    /**
     * An int, unlike the boolean IsImportant on Rtn_ReceiveEmail and Rtn_EmailContentBean; the
     * four-argument constructor leaves it at 0.
     */
    private int IsImportant;                 //是否重要
    public Prm_SetImportantEmailBean(String secCode, String sysID, String userID, String emailID) {
        super();
        this.SecCode = secCode;
        this.SysID = sysID;
        this.UserID = userID;
        this.EmailID = emailID;
    }

    /**
     * setImportant is stored in IsImportant as given; no check limits it to particular values.
     */
    public Prm_SetImportantEmailBean(String secCode, String sysID, String userID, String emailID, int setImportant) {
        super();
        this.SecCode = secCode;
        this.SysID = sysID;
        this.UserID = userID;
        this.EmailID = emailID;
        this.IsImportant = setImportant;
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

    /**
     * The accessor pair is named after setImportant while the field is IsImportant, so code
     * looking for getIsImportant will not find it.
     */
    public int getSetImportant() {
        return IsImportant;
    }

    public void setSetImportant(int setImportant) {
        this.IsImportant = setImportant;
    }


}
