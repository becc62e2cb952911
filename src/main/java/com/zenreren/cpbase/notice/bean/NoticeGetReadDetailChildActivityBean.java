/*
 * Holds the query for one page of a notice's receivers, filtered by receiver type and read state.
 * Every field is a String, including the page numbers and the read flag, so callers format these
 * values before setting them.
 */
package com.zenreren.cpbase.notice.bean;

public class NoticeGetReadDetailChildActivityBean {

    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * without the getters and setters.
     */
    String NoticeID; // 通知ID
    String ObjUniqType; // 接收者对象类型
    String ObjUniqID; // 接收者对象唯一标识列表
    String IsRead; //是否已读
    String PageIndex; //当前页数
    String PageSize; //每一页的数量

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String noticeID) {
        NoticeID = noticeID;
    }

    public String getObjUniqType() {
        return ObjUniqType;
    }

    public void setObjUniqType(String objUniqType) {
        ObjUniqType = objUniqType;
    }

    public String getObjUniqID() {
        return ObjUniqID;
    }

    public void setObjUniqID(String objUniqID) {
        ObjUniqID = objUniqID;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        PageIndex = pageIndex;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }
}
