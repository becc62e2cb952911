/*
 * Holds one mail's full content, mapped to a local table through xUtils @Id and @Column
 * annotations; the attachment list field has no @Column. Its two converter methods move
 * attachments between that list and JSON text in EmailExtraString, and nothing else keeps the two
 * in step. Several accessors differ from their fields, such as getCreateTime for SendTime.
 */
package com.zenreren.cpbase.email.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮件实体
 *
 */
public class Rtn_EmailContentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private int id;
    @Column
    private String EmailTitle;            // 邮件标题
    @Column
    private String SenderName;         // 发信人名称
    @Column
    private String SenderID;            // 发信人ID
    @Column
    private String UserNames;        // 收信人名称
    @Column
    private String EmailID;            // 邮件ID
    @Column
    private String SendTime;         // 发送时间
    @Column
    private String EmailContent = null;        // 邮件内容
    @Column
    private String EmailExtraString = null;    // 邮件附件JSON字符串
    @Column
    private boolean IsImportant = false;    //是否重要
    private ArrayList<Rtn_EmailExtra> EmailExtra = null;    // 邮件附件List

    public Rtn_EmailContentBean() {
        super();
    }

    /**
     * Sets the list but not EmailExtraString; call setEmailExtra2String to derive the JSON.
     */
    public Rtn_EmailContentBean(String emailContent, ArrayList<Rtn_EmailExtra> emailExtra) {
        super();
        this.EmailContent = emailContent;
        this.EmailExtra = emailExtra;
    }

    public String getRecUserName() {
        return UserNames;
    }

    public void setRecUserName(String recUserName) {
        this.UserNames = recUserName;
    }

    public String getEmailContent() {
        return EmailContent;
    }

    public void setEmailContent(String emailContent) {
        this.EmailContent = emailContent;
    }

    public ArrayList<Rtn_EmailExtra> getEmailExtra() {
        return EmailExtra;
    }

    public void setEmailExtra(ArrayList<Rtn_EmailExtra> emailExtra) {
        this.EmailExtra = emailExtra;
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

    public String getCreateTime() {
        return SendTime;
    }

    public void setCreateTime(String createTime) {
        this.SendTime = createTime;
    }

    public String getSendUserID() {
        return SenderID;
    }

    public void setSendUserID(String sendUserID) {
        this.SenderID = sendUserID;
    }

    public boolean isIsImportant() {
        return IsImportant;
    }

    public void setIsImportant(boolean isImportant) {
        this.IsImportant = isImportant;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

    public String getEmailExtraString() {
        return EmailExtraString;
    }

    public void setEmailExtraString(String emailExtraString) {
        this.EmailExtraString = emailExtraString;
    }

    /**
     * 将EmailExtra转化为EmailExtraString
     */
    public void setEmailExtra2String() {
        // A null list leaves any earlier EmailExtraString as it was instead of clearing it; an
        // empty list becomes "[]".
        if (EmailExtra != null) {
            Gson gson = new Gson();
            // Gson names the JSON keys after the fields of Rtn_EmailExtra, so one attachment
            // becomes [{"AttachmentUrl":"u","AttachmentName":"n","AttachmentSize":5}].
            EmailExtraString = gson.toJson(EmailExtra);
        }
    }

    /**
     * 将EmailExtraString转化为EmailExtra
     */
    public void setEmailExtraString2List() {
        // Null or empty text leaves the current list untouched; malformed JSON makes Gson throw
        // JsonSyntaxException.
        if (EmailExtraString != null && !"".equals(EmailExtraString)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
            // Rtn_EmailExtra objects rather than generic maps.
            EmailExtra = gson.fromJson(EmailExtraString, new TypeToken<ArrayList<Rtn_EmailExtra>>() {
            }.getType());
        }
    }

}
