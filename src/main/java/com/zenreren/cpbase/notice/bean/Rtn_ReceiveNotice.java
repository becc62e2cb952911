/*
 * Holds one entry of the received-notices list, stored locally through xUtils annotations. It
 * keeps the read flag as the string "1" or "0" and the attachment flag as an int. Its boolean
 * accessors turn these into true or false. Accessor names such as getCreateTime differ from the
 * field names they touch.
 */
package com.zenreren.cpbase.notice.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * 用于接收已接收通知列表javabean，封装了已接收通知列表中的一条通知
 */
public class Rtn_ReceiveNotice {
    @Column
    private String PublisherID;//本地数据库用于存储通知发布人ID
    @Column
    private String PublisherPhotoPath;//本地数据库用于存储通知发布人头像地址字符串
    /**
     * Primary key; no method sets it, and only toString reads it.
     */
    @Id
    private int id;
    @Column
    private String NoticeID = null;
    /**
     * Kept as a string column; setIsReaded writes only "1" or "0".
     */
    @Column
    private String IsReaded;
    /**
     * No setter; only the constructor or reflective filling assigns it.
     */
    @Column
    private int HasAttach;
    @Column
    private String NoticeTitle = null;
    @Column
    private String NoticeContentOmit = null;
    @Column
    private String PublisherName = null;
    @Column
    private String PublishTime = null;

    public Rtn_ReceiveNotice() {
    }


    /**
     * The parameters map onto differently named fields: isHaveExtra to HasAttach, noticeSummary to
     * NoticeContentOmit, publisher to PublisherName, createTime to PublishTime. PublisherID and
     * PublisherPhotoPath are left null.
     */
    public Rtn_ReceiveNotice(String noticeID, String isReaded, int isHaveExtra, String noticeTitle, String noticeSummary, String publisher, String createTime) {
        NoticeID = noticeID;
        IsReaded = isReaded;
        HasAttach = isHaveExtra;
        NoticeTitle = noticeTitle;
        NoticeContentOmit = noticeSummary;
        PublisherName = publisher;
        PublishTime = createTime;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String noticeID) {
        NoticeID = noticeID;
    }

    /**
     * Only the exact string "1" gives true; null, "0", "" or "true" all give false.
     */
    public boolean isIsReaded() {
        if ("1".equals(IsReaded)) {
            return true;
        }
        return false;
    }

    /**
     * Writes "1" or "0", so isIsReaded returns the value passed here.
     */
    public void setIsReaded(boolean isReaded) {
        if (isReaded) {
            IsReaded = "1";
        } else {
            IsReaded = "0";
        }

    }

    /**
     * Only the value 1 gives true; 0, 2 or -1 all give false.
     */
    public boolean isIsHaveExtra() {
        if (HasAttach == 1) {
            return true;
        }
        return false;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getNoticeContentOmit() {
        return NoticeContentOmit;
    }

    public void setNoticeContentOmit(String noticeContentOmit) {
        NoticeContentOmit = noticeContentOmit;
    }

    public String getPublisherName() {
        return PublisherName;
    }

    public void setPublisherName(String publisherName) {
        PublisherName = publisherName;
    }

    public String getCreateTime() {
        return PublishTime;
    }

    public void setCreateTime(String createTime) {
        PublishTime = createTime;
    }

    public String getPublisherID() {
        return PublisherID;
    }

    public void setPublisherID(String publisherID) {
        PublisherID = publisherID;
    }

    public String getPublisherPhotoPath() {
        return PublisherPhotoPath;
    }

    public void setPublisherPhotoPath(String publisherPhotoPath) {
        PublisherPhotoPath = publisherPhotoPath;
    }

    /**
     * Prints every field, including id and both publisher fields.
     */
    @Override
    public String toString() {
        return "Rtn_ReceiveNotice{" +
                "id=" + id +
                ", NoticeID='" + NoticeID + '\'' +
                ", IsReaded='" + IsReaded + '\'' +
                ", HasAttach=" + HasAttach +
                ", NoticeTitle='" + NoticeTitle + '\'' +
                ", NoticeContentOmit='" + NoticeContentOmit + '\'' +
                ", PublisherName='" + PublisherName + '\'' +
                ", PublisherID='" + PublisherID + '\'' +
                ", PublisherPhotoPath='" + PublisherPhotoPath + '\'' +
                ", PublishTime='" + PublishTime + '\'' +
                '}';
    }
}
