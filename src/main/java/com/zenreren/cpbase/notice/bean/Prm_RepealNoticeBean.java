/*
 * Carries the parameters for repealing one notice: login code, subsystem, the author's user ID,
 * the notice ID and a publish flag. Both constructors set the four identifying fields.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_RepealNoticeBean {
    private String SecCode = null;//登录验证码
    private String SysID = null;//待获取资源所在的子系统ID

    /**
     * 用户ID,必须是通告作者本人
     */
    private String UserID = null;

    /**
     * 通知ID
     */
    private String NoticeID = null;
    /**
     * 是否是与时间相关的通告
     */
    private boolean IsPublished = false;


    public Prm_RepealNoticeBean(String secCode, String SysID, String userID, String noticeID, boolean isPublished) {
        SecCode = secCode;
        this.SysID = SysID;
        UserID = userID;
        NoticeID = noticeID;
        IsPublished = isPublished;
    }

    /**
     * Leaves IsPublished at its false default, which gives the same bean as passing false to the
     * five-argument constructor.
     */
    public Prm_RepealNoticeBean(String secCode, String SysID, String userID, String noticeID) {
        SecCode = secCode;
        this.SysID = SysID;
        UserID = userID;
        NoticeID = noticeID;
    }

    /**
     * Named isIsPublished, like the getter in Prm_AddNoticeBean, so both beans expose this flag
     * the same way.
     */
    public boolean isIsPublished() {
        return IsPublished;
    }

    public void setIsPublished(boolean isPublished) {
        IsPublished = isPublished;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String secCode) {
        SecCode = secCode;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        SysID = sysID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String noticeID) {
        NoticeID = noticeID;
    }

}
