/*
 * Pairs a user ID with a notice ID for the Temp content request. It has the same two fields as
 * Prm_GetNoticeContentBean but is a separate type.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_GetTempNoticeContentBean {
    private String UserID = null;
    private String NoticeID = null;

    public Prm_GetTempNoticeContentBean(String userID, String noticeID) {
        UserID = userID;
        NoticeID = noticeID;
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
