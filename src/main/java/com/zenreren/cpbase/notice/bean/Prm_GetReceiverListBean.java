/*
 * Wraps a single notice ID as the request for the list of that notice's receivers.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_GetReceiverListBean {
    private String NoticeID = null;

    public Prm_GetReceiverListBean(String NoticeID) {
        this.NoticeID = NoticeID;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String NoticeID) {
        this.NoticeID = NoticeID;
    }
}
