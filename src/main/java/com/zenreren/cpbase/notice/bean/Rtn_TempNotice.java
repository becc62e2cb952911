/*
 * Holds one draft notice for the draft-list display. It adds a local removal flag to the server
 * fields.
 */
package com.zenreren.cpbase.notice.bean;

/**
 * 用于存草稿箱列表显示用
 */
public class Rtn_TempNotice {
    private String NoticeID = null;
    private boolean IsHaveExtra = false;
    private String NoticeTitle = null;
    private String CreateTime = null;
    /**
     * Not set by the constructor; null until setUpdateTime is called.
     */
    private String UpdateTime;
    /**
     * Reached through getNoticeSummaryText and setNoticeSummaryText, not accessors named after the
     * field.
     */
    private String NoticeContentOmit = null;
    /**
     * Package-private and lower-case, unlike the other fields; only setRemoved changes it.
     */
    boolean isRemoved = false;//用来判断是否被删除了

    /**
     * UpdateTime and NoticeContentOmit are left null.
     */
    public Rtn_TempNotice(String noticeID, boolean isHaveExtra, String noticeTitle, String createTime) {
        NoticeID = noticeID;
        IsHaveExtra = isHaveExtra;
        NoticeTitle = noticeTitle;
        CreateTime = createTime;
    }

    public String getNoticeSummaryText() {
        return NoticeContentOmit;
    }

    public void setNoticeSummaryText(String noticeSummaryText) {
        NoticeContentOmit = noticeSummaryText;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String noticeID) {
        NoticeID = noticeID;
    }

    public boolean isIsHaveExtra() {
        return IsHaveExtra;
    }

    public void setIsHaveExtra(boolean isHaveExtra) {
        IsHaveExtra = isHaveExtra;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }
}
