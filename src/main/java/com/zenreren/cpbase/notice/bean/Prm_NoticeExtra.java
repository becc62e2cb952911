/*
 * Bundles one attachment's URL, name and size as the extra data of a notice. The constructor sets
 * all three, and setters can replace each one.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_NoticeExtra {
    private String AttachmentUrl = null;//附件地址
    private String AttaName = null;//附件名称
    /**
     * Kept as a long, while AttachmentDataEntity keeps size as a String, so moving a size between
     * the two needs parsing or formatting.
     */
    private long AttaSize = 0;//附件大小,long型

    public Prm_NoticeExtra(String attachmentUrl, String attaName, long attaSize) {
        AttachmentUrl = attachmentUrl;
        AttaName = attaName;
        AttaSize = attaSize;
    }

    public String getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(String AttachmentUrl) {
        this.AttachmentUrl = AttachmentUrl;
    }

    public String getAttaName() {
        return AttaName;
    }

    public void setAttaName(String AttaName) {
        this.AttaName = AttaName;
    }

    public long getAttaSize() {
        return AttaSize;
    }

    public void setAttaSize(long AttaSize) {
        this.AttaSize = AttaSize;
    }
}
