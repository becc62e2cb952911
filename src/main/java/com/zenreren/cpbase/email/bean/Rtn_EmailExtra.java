/*
 * One downloadable attachment returned by the server: URL, name and size. It is Serializable so it
 * can be carried inside Rtn_EmailContentBean.
 */
package com.zenreren.cpbase.email.bean;

import java.io.Serializable;

/**
 * 返回接口所带的可下载附件实体类
 *
 */
public class Rtn_EmailExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    private String AttachmentUrl = null;        // 附件路径
    /**
     * The field name, not the getter name, is the JSON key Gson uses in EmailExtraString, so
     * renaming AttachmentName or its siblings changes the stored and parsed text.
     */
    private String AttachmentName = null;            // 附件名称
    private long AttachmentSize = 0;                // 附件大小

    public Rtn_EmailExtra(String attachmentUrl, String attaName, long attaSize) {
        super();
        this.AttachmentUrl = attachmentUrl;
        this.AttachmentName = attaName;
        this.AttachmentSize = attaSize;
    }

    public String getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.AttachmentUrl = attachmentUrl;
    }

    public String getAttaName() {
        return AttachmentName;
    }

    public void setAttaName(String attaName) {
        this.AttachmentName = attaName;
    }

    public long getAttaSize() {
        return AttachmentSize;
    }

    public void setAttaSize(long attaSize) {
        this.AttachmentSize = attaSize;
    }

}
