/*
 * Wraps a single notice ID as the request for that notice's read status.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_GetReadStatusBean {
    private String NoticeID = null;

    public Prm_GetReadStatusBean(String NoticeID) {
        this.NoticeID = NoticeID;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String NoticeID) {
        this.NoticeID = NoticeID;
    }
}
