/*
 * Carries one mail being saved or sent, with its attachments flattened into a single EmailExtra
 * string. Three constructors fill the core fields: one also takes send and last-modified times,
 * and one builds the attachment string from Prm_EmailExtra objects. Sender name, recipient names
 * and recipient unique IDs are filled only through setters, and several accessor pairs are aliases
 * over one field.
 */
package com.zenreren.cpbase.email.bean;

import java.util.ArrayList;

/**
 * 添加邮件实体类
 *
 */
public class Prm_AddEmailBean {

    private String SecCode = null;            // 安全码
    private String SysID = null;            // 系统应用ID
    private String SenderID = null;            // 发布者ID
    /**
     * No constructor sets the sender name; it is filled only by setSenderName and otherwise stays
     * null.
     */
    private String SenderName;
    private String EmailID = null;            // 邮件ID
    private String EmailTitle = null;            // 邮件标题
    private String EmailContent = null;        // 邮件内容
    private String ObjIDList = null;        // 邮件接收者ID列表
    private String ObjTypeList = null;        // 邮件接收者类型ID列表
    /**
     * Like ObjUniqIDList below, this is set only through its setter, never by a constructor.
     */
    private String ObjNameList = null;
    private String ObjUniqIDList;
    private boolean IsSended = false;        // 是否已发送
    /**
     * Starts as an empty string, not null, so the two constructors without times leave both
     * SendTime and LastModifiedTime as "".
     */
    private String SendTime = "";             // 发布时间
    private String LastModifiedTime = "";    // 最后修改时间
    private String EmailExtra = null;        // 邮件内带的文件附件
    /**
     * Fixed at "3" with no getter or setter here, so every instance carries this value.
     */
    private String SaveFrom = "3";            // 保存来源

    /**
     * Leaves SendTime and LastModifiedTime at "" and takes the attachments already joined into one
     * string.
     */
    public Prm_AddEmailBean(String secCode, String sysID, String senderID, String emailID, String emailTitle,
                            String emailContent, String objIDList, String objTypeList, boolean isSended, String emailExtra) {
        super();
        this.SecCode = secCode;
        this.SysID = sysID;
        this.SenderID = senderID;
        this.EmailID = emailID;
        this.EmailTitle = emailTitle;
        this.EmailContent = emailContent;
        this.ObjIDList = objIDList;
        this.ObjTypeList = objTypeList;
        this.IsSended = isSended;
        this.EmailExtra = emailExtra;
    }

    /**
     * publishTime is stored in SendTime and lastModifyTime in LastModifiedTime, matching
     * getPublishTime and getLastModifyTime.
     */
    public Prm_AddEmailBean(String secCode, String sysID, String senderID, String emailID, String emailTitle,
                            String emailContent, String objIDList, String objTypeList, boolean isSended,
                            String publishTime, String lastModifyTime, String emailExtra) {
        super();
        this.SecCode = secCode;
        this.SysID = sysID;
        this.SenderID = senderID;
        this.EmailID = emailID;
        this.EmailTitle = emailTitle;
        this.EmailContent = emailContent;
        this.ObjIDList = objIDList;
        this.ObjTypeList = objTypeList;
        this.IsSended = isSended;
        this.SendTime = publishTime;
        this.LastModifiedTime = lastModifyTime;
        this.EmailExtra = emailExtra;
    }

    /**
     * Builds EmailExtra from attachment objects instead of a ready string; the times stay "".
     */
    public Prm_AddEmailBean(String secCode, String sysID, String senderID, String emailID, String emailTitle,
                            String emailContent, String objIDList, String objTypeList, boolean isSended, ArrayList<Prm_EmailExtra> emailExtra) {
        super();
        this.SecCode = secCode;
        this.SysID = sysID;
        this.SenderID = senderID;
        this.EmailID = emailID;
        this.EmailTitle = emailTitle;
        this.EmailContent = emailContent;
        this.ObjIDList = objIDList;
        this.ObjTypeList = objTypeList;
        this.IsSended = isSended;
        // A null list leaves EmailExtra null, while an empty list yields an empty string because
        // the loop never runs.
        if (emailExtra != null) {
            // Same url*name*size entries joined by "|" as the String constructors take.
            StringBuilder extra = new StringBuilder();
            for (Prm_EmailExtra e : emailExtra) {
                // The separator goes in only before the second and later entries, so the
                // attachments ("a.doc", "A", 10) and ("b.png", "B", 20) give
                // "a.doc*A*10|b.png*B*20", with no leading or trailing bar.
                if (extra.length() > 0)
                    extra.append("|");
                // StringBuilder writes a null URL or name as the text "null" and writes the long
                // size in decimal.
                extra.append(e.getAttachmentUrl()).append("*").append(e.getAttaName()).append("*").append(e.getAttaSize());
            }
            this.EmailExtra = extra.toString();
        }
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }


    public String getObjNameList() {
        return ObjNameList;
    }

    public void setObjNameList(String objNameList) {
        ObjNameList = objNameList;
    }

    public String getSecCode() {
        return SecCode;
    }

    /**
     * Publish time and send time are the same field: getPublishTime and setPublishTime read and
     * write SendTime.
     */
    public String getPublishTime() {
        return SendTime;
    }

    public void setPublishTime(String publishTime) {
        this.SendTime = publishTime;
    }

    /**
     * getLastModifyTime and getLastModifiedTime below both read LastModifiedTime, and their
     * setters both write it.
     */
    public String getLastModifyTime() {
        return LastModifiedTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.LastModifiedTime = lastModifyTime;
    }

    public void setSecCode(String secCode) {
        this.SecCode = secCode;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        this.SysID = sysID;
    }

    /**
     * Creator and publisher accessors are aliases: getCreatorID, getPublisherID and their setters
     * all use SenderID.
     */
    public String getCreatorID() {
        return SenderID;
    }

    public void setCreatorID(String creatorID) {
        this.SenderID = creatorID;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        this.EmailID = emailID;
    }

    public String getEmailTitle() {
        return EmailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.EmailTitle = emailTitle;
    }

    public String getEmailContent() {
        return EmailContent;
    }

    public void setEmailContent(String emailContent) {
        this.EmailContent = emailContent;
    }

    public String getObjIDList() {
        return ObjIDList;
    }

    public void setObjIDList(String objIDList) {
        this.ObjIDList = objIDList;
    }

    public String getObjTypeList() {
        return ObjTypeList;
    }

    public void setObjTypeList(String objTypeList) {
        this.ObjTypeList = objTypeList;
    }

    public boolean isIsSended() {
        return IsSended;
    }

    public void setIsSended(boolean isSended) {
        this.IsSended = isSended;
    }

    public String getEmailExtra() {
        return EmailExtra;
    }

    public void setEmailExtra(String emailExtra) {
        this.EmailExtra = emailExtra;
    }

    public String getObjUniqIDList() {
        return ObjUniqIDList;
    }

    public void setObjUniqIDList(String objUniqIDList) {
        ObjUniqIDList = objUniqIDList;
    }

    public String getPublisherID() {
        return SenderID;
    }

    public void setPublisherID(String publisherID) {
        this.SenderID = publisherID;
    }

    public String getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
    }

}
