/*
 * One inbox list row, mapped to a local table through xUtils @Id and @Column fields, plus a
 * selection flag without @Column. Attachment presence is stored as an int behind boolean
 * accessors, while read state stays a plain int. Several accessors differ from their fields; for
 * example, getCreateTime reads SendTime and getSendUserName reads SenderName.
 */
package com.zenreren.cpbase.email.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * 获取邮件列表实体类
 *
 */
public class Rtn_ReceiveEmail {

    @Id
    private int id;
    @Column
    private String EmailID = null;            // 邮件ID
    /**
     * Kept as an int, default 0, with no boolean view like the one HasAttach has.
     */
    @Column
    private int IsReaded = 0;            // 是否已读
    @Column
    private boolean IsImportant = false;    // 是否重要
    @Column
    private String SenderPhotoPath;      //发信人头像
    @Column
    private String EmailTitle = null;        // 邮件标题
    /**
     * Defaults to 0, which isIsHaveExtra reads as no attachment.
     */
    @Column
    private int HasAttach ;        // 是否带附件
    @Column
    private String SenderName = null;            // 发信人名称
    @Column
    private String SendUserID = null;        // 发信人ID
    @Column
    private String SendTime = null;                // 发送时间
    private boolean isChecked = false;        // 是否被选中

    public String getSenderPhotoPath() {
        return SenderPhotoPath;
    }

    public void setSenderPhotoPath(String senderPhotoPath) {
        SenderPhotoPath = senderPhotoPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

    public int getIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(int isReaded) {
        this.IsReaded = isReaded;
    }

    public boolean isIsImportant() {
        return IsImportant;
    }

    public void setIsImportant(boolean isImportant) {
        this.IsImportant = isImportant;
    }

    /**
     * Only exactly 1 counts as having attachments; any other value, such as 2 or -1, reads as
     * false.
     */
    public boolean isIsHaveExtra() {
        return HasAttach==1;
    }

    public void setIsHaveExtra(boolean isHaveExtra) {
        // Writes only 1 or 0, so a value set here always round-trips through isIsHaveExtra.
        HasAttach =  (isHaveExtra?1:0);
    }

    public String getEmailTitle() {
        return EmailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.EmailTitle = emailTitle;
    }

    public String getSendUserName() {
        return SenderName;
    }

    public void setSendUserName(String sendUserName) {
        this.SenderName = sendUserName;
    }

    public String getSendUserID() {
        return SendUserID;
    }

    public void setSendUserID(String sendUserID) {
        this.SendUserID = sendUserID;
    }

    public String getCreateTime() {
        return SendTime;
    }

    public void setCreateTime(String createTime) {
        this.SendTime = createTime;
    }

}
