/*
 * Holds one entry of the sender's published-notices list. It maps to the local table
 * Rtn_SendNotice through xUtils annotations. Several accessors use names other than their fields:
 * getReceiverName reads ObjNameList, getNoticeSummaryText reads NoticeContentOmit, and
 * getCreateTime reads PublishTime.
 */
package com.zenreren.cpbase.notice.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用于发布人已发通知列表的数据内容的javabean，封装了已发通知列表中的一条通知
 */
@Table(name = "Rtn_SendNotice")//本地数据表名称
public class Rtn_SendNotice {
    @Column
    private String ObjNameList = null;//本地数据库用于存储通知接收人列表字符串
    /**
     * Primary key; no method here reads or writes it.
     */
    @Id
    private int id;
    @Column
    private String NoticeID = null;
    @Column
    private String NoticeTitle = null;
    @Column
    private String PublishTime = null;
    @Column
    private String NoticeContentOmit = null;
    private boolean IsHaveExtra = false;

    public Rtn_SendNotice() {
    }

    /**
     * ObjNameList and NoticeContentOmit stay null until their setters are called.
     */
    public Rtn_SendNotice(String noticeID, String noticeTitle, String createTime, boolean isHaveExtra) {
        NoticeID = noticeID;
        NoticeTitle = noticeTitle;
        PublishTime = createTime;
        IsHaveExtra = isHaveExtra;
    }

    /**
     * Returns ObjNameList, the receiver-name string.
     */
    public String getReceiverName() {
        return ObjNameList;
    }

    public void setReceiverName(String receiverName) {
        ObjNameList = receiverName;
    }

    public String getNoticeSummaryText() {
        return NoticeContentOmit;
    }

    public void setNoticeSummaryText(String noticeSummaryText) {
        NoticeContentOmit = noticeSummaryText;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String noticeID) {
        NoticeID = noticeID;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getCreateTime() {
        return PublishTime;
    }

    public void setCreateTime(String createTime) {
        PublishTime = createTime;
    }

    public boolean isIsHaveExtra() {
        return IsHaveExtra;
    }

    public void setIsHaveExtra(boolean isHaveExtra) {
        IsHaveExtra = isHaveExtra;
    }


}
