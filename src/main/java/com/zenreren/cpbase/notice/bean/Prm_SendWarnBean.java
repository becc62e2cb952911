/*
 * Carries the login code, subsystem ID and notice ID for a warn request about one notice. All
 * three come from the constructor and can be replaced through setters.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_SendWarnBean {
    private String SecCode = null;//登录验证码
    private String SysID = null;//待获取资源所在的子系统ID
    private String NoticeID = null;//通知ID

    public Prm_SendWarnBean(String SecCode, String SysID, String NoticeID) {
        this.SecCode = SecCode;
        this.SysID = SysID;
        this.NoticeID = NoticeID;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String SecCode) {
        this.SecCode = SecCode;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String SysID) {
        this.SysID = SysID;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String NoticeID) {
        this.NoticeID = NoticeID;
    }
}
