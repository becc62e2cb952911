/*
 * Holds one notice's full details, both as received and as a row in the local database through
 * xUtils annotations. The attachment list NoticeExtra has no @Column, so it is carried in the
 * annotated NoticeExtraString column as Gson JSON. Call setNoticeExtra2String before saving the
 * object so the column holds the current list. Call setNoticeExtraString2List after loading it so
 * the list is rebuilt from that column.
 */
package com.zenreren.cpbase.notice.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.util.ArrayList;

/**
 * 用于接收通知详情的javabean
 */
public class Rtn_NoticeContentBean {
    @Column
    private String ObjNameList;//本地数据库用于存储通知接收人列表字符串
    @Column
    private String PublisherPhotoPath;//本地数据库用于存储通知发布人头像地址字符串
    @Column
    private String PublisherID;//本地数据库用于存储通知发布人ID
    /**
     * Primary key for the local table; no method in this class reads or writes it.
     */
    @Id
    private int id;
    @Column
    private String NoticeExtraString;//用于保存NoticeExtra字段，以Json字符串的形式来存储NoticeExtra
    @Column
    private String NoticeID;//本地数据库用于存储通知ID字段
    @Column
    private String NoticeTitle;//本地数据库用于存储通知标题字段
    @Column
    private String PublisherName;//本地数据库用于存储通知发布人姓名字段
    @Column
    private String PublishTime;//本地数据库用于存储通知发布时间字段
    @Column
    private String NoticeContent = null;
    /**
     * Not annotated, so only the JSON copy in NoticeExtraString is stored; the two conversion
     * methods below keep them in step.
     */
    private ArrayList<Rtn_NoticeExtra> NoticeExtra = null;

    public Rtn_NoticeContentBean() {
    }

    /**
     * Stores the given list reference as is; all database-only fields stay null.
     */
    public Rtn_NoticeContentBean(String noticeContent, ArrayList<Rtn_NoticeExtra> noticeExtra) {
        NoticeContent = noticeContent;
        NoticeExtra = noticeExtra;
    }

    public String getObjNameList() {
        return ObjNameList;
    }

    public void setObjNameList(String objNameList) {
        ObjNameList = objNameList;
    }

    public String getPublisherPhotoPath() {
        return PublisherPhotoPath;
    }

    public void setPublisherPhotoPath(String publisherPhotoPath) {
        PublisherPhotoPath = publisherPhotoPath;
    }

    public String getPublisherID() {
        return PublisherID;
    }

    public void setPublisherID(String publisherID) {
        PublisherID = publisherID;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        NoticeContent = noticeContent;
    }

    public ArrayList<Rtn_NoticeExtra> getNoticeExtra() {
        return NoticeExtra;
    }

    public void setNoticeExtra(ArrayList<Rtn_NoticeExtra> noticeExtra) {
        NoticeExtra = noticeExtra;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getPublisherName() {
        return PublisherName;
    }

    public void setPublisherName(String publisherName) {
        PublisherName = publisherName;
    }

    /**
     * Reads and writes PublishTime; the method names differ from the field name.
     */
    public String getCreateTime() {
        return PublishTime;
    }

    public void setCreateTime(String createTime) {
        PublishTime = createTime;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String noticeID) {
        NoticeID = noticeID;
    }

    public String getNoticeExtraString() {
        return NoticeExtraString;
    }

    public void setNoticeExtraString(String noticeExtraString) {
        NoticeExtraString = noticeExtraString;
    }

    /**
     * 将NoticeExtra字段以Json的格式保存至字符串中
     */

    public void setNoticeExtra2String() {
        // A null list leaves NoticeExtraString at its previous value rather than clearing it; an
        // empty list is written as "[]".
        if (NoticeExtra != null) {
            Gson gson = new Gson();
            NoticeExtraString = gson.toJson(NoticeExtra);
        }
    }

    /**
     * 将NoticeExtra的Json字符串转换成ArrayList并赋值
     */
    public void setNoticeExtraString2List() {
        // Null or "" leaves NoticeExtra unchanged, so a bean loaded without attachments keeps a
        // null list.
        if (!(NoticeExtraString == null || "".equals(NoticeExtraString))) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Rtn_NoticeExtra objects rather than maps; malformed JSON makes Gson throw
            // JsonSyntaxException.
            NoticeExtra = gson.fromJson(NoticeExtraString,
                    new TypeToken<ArrayList<Rtn_NoticeExtra>>() {
                    }.getType());
        }
    }


}
