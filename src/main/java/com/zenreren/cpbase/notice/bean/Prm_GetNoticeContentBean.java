/*
 * Pairs a user ID with a notice ID to request one notice's content. The constructor sets both, and
 * setters can replace them later.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_GetNoticeContentBean {
    private String UserID = null;
    private String NoticeID = null;

    public Prm_GetNoticeContentBean(String userID, String noticeID) {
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
