/*
 * Holds a draft notice's full contents: title, body, attachments and receivers. The receivers are
 * kept as four separate delimited strings for IDs, unique IDs, types and names. Nothing here
 * splits those strings or checks that they line up. Unlike Rtn_NoticeContentBean, it has no
 * database annotations and no JSON-string copy of the attachment list.
 */
package com.zenreren.cpbase.notice.bean;

import java.util.ArrayList;

/**
 * 草稿箱通知内容javabean，用于存储通知信息
 */
public class Rtn_TempNoticeContentBean {
    private String NoticeTitle = null;
    private String NoticeContent = null;
    /**
     * One of four parallel strings with ObjUniqIDList, ObjTypeList and ObjNameList; keeping them
     * consistent is up to whoever fills them.
     */
    private String ObjIDList = null;
    private String ObjUniqIDList = null;
    private String ObjTypeList = null;
    private String ObjNameList = null;
    /**
     * Accessed through getNitoceExtra and setNitoceExtra; the field name NoticeExtra is the JSON
     * key.
     */
    private ArrayList<Rtn_NoticeExtra> NoticeExtra = null;
    /**
     * Neither this field nor PublishTime is set by the constructor, so both start null.
     */
    private String PublisherIdentity;
    private String PublishTime;


    /**
     * Stores the attachment list reference as given; PublisherIdentity and PublishTime stay null.
     */
    public Rtn_TempNoticeContentBean(String noticeTitle, String noticeContent, String objIDList, String objUniqIDList, String objTypeList, String objNameList, ArrayList<Rtn_NoticeExtra> nitoceExtra) {
        NoticeTitle = noticeTitle;
        NoticeContent = noticeContent;
        ObjIDList = objIDList;
        ObjUniqIDList = objUniqIDList;
        ObjTypeList = objTypeList;
        ObjNameList = objNameList;
        NoticeExtra = nitoceExtra;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        NoticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        NoticeContent = noticeContent;
    }

    public String getObjIDList() {
        return ObjIDList;
    }

    public void setObjIDList(String objIDList) {
        ObjIDList = objIDList;
    }

    public String getObjUniqIDList() {
        return ObjUniqIDList;
    }

    public void setObjUniqIDList(String objUniqIDList) {
        ObjUniqIDList = objUniqIDList;
    }

    public String getObjTypeList() {
        return ObjTypeList;
    }

    public void setObjTypeList(String objTypeList) {
        ObjTypeList = objTypeList;
    }

    public String getObjNameList() {
        return ObjNameList;
    }

    public void setObjNameList(String objNameList) {
        ObjNameList = objNameList;
    }

    /**
     * Returns the NoticeExtra field despite the method's spelling.
     */
    public ArrayList<Rtn_NoticeExtra> getNitoceExtra() {
        return NoticeExtra;
    }

    public void setNitoceExtra(ArrayList<Rtn_NoticeExtra> nitoceExtra) {
        NoticeExtra = nitoceExtra;
    }


    public String getPublisherIdentity() {
        return PublisherIdentity;
    }

    public void setPublisherIdentity(String publisherIdentity) {
        PublisherIdentity = publisherIdentity;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }
}
