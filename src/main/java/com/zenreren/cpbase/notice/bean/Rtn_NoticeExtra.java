/*
 * Describes one attachment of a notice: its URL, name and size. It is the element type of the
 * NoticeExtra lists that Gson reads and writes by field name, so the JSON keys are AttachmentUrl,
 * AttachmentName and AttachmentSize, not the shorter accessor names.
 */
package com.zenreren.cpbase.notice.bean;

/**
 * 用于接收附件javabean,封装了是哪个附件，附件地址，附件大小
 */
public class Rtn_NoticeExtra {
    private String AttachmentUrl = null;
    private String AttachmentName = null;
    private long AttachmentSize = 0;

    public Rtn_NoticeExtra(String attachmentUrl, String attaName, long attaSize) {
        AttachmentUrl = attachmentUrl;
        AttachmentName = attaName;
        AttachmentSize = attaSize;
    }

    public String getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        AttachmentUrl = attachmentUrl;
    }

    public String getAttaName() {
        return AttachmentName;
    }

    public void setAttaName(String attaName) {
        AttachmentName = attaName;
    }

    public long getAttaSize() {
        return AttachmentSize;
    }

    public void setAttaSize(long attaSize) {
        AttachmentSize = attaSize;
    }
}
