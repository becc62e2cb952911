/*
 * Describes one attachment to send: its URL, name and size, which the list constructor of
 * Prm_AddEmailBean joins as url*name*size.
 */
package com.zenreren.cpbase.email.bean;

/**
 * 邮件内带的附件实体
 *
 */
public class Prm_EmailExtra {

    private String AttachmentUrl = null;        // 附件路径
    private String AttaName = null;            // 附件名称
    /**
     * A long, so sizes beyond Integer.MAX_VALUE fit; the constructor stores it as given, with no
     * sign check, and it appears in decimal in the joined string.
     */
    private long AttaSize = 0;                // 附件大小

    public Prm_EmailExtra(String attachmentUrl, String attaName, long attaSize) {
        super();
        this.AttachmentUrl = attachmentUrl;
        this.AttaName = attaName;
        this.AttaSize = attaSize;
    }

    public String getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.AttachmentUrl = attachmentUrl;
    }

    public String getAttaName() {
        return AttaName;
    }

    public void setAttaName(String attaName) {
        this.AttaName = attaName;
    }

    public long getAttaSize() {
        return AttaSize;
    }

    public void setAttaSize(long attaSize) {
        this.AttaSize = attaSize;
    }

}
