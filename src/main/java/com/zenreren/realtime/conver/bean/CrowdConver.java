/*
 * Plain holder for one group system notice, filled through setters. It does no parsing itself, so
 * content keeps its packed form with parts separated by | and any splitting is left to the code
 * that reads it.
 */
package com.zenreren.realtime.conver.bean;

/**
 * One group system notice (getGroupSystemMessages). content is "flag|name|group[,state]|result";
 * contentType 1 is an invitation that can be answered.
 */
public class CrowdConver {

    private String msgID;

    private String groupID;

    private String groupName;

    private String groupFace;

    /**
     * Packed text of four |-separated parts, as the class comment gives them; the third part may
     * carry ",state" after the group.
     */
    private String content;

    /**
     * Only the value 1 is singled out as answerable; other values are not told apart here.
     */
    private int contentType;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupFace() {
        return groupFace;
    }

    public void setGroupFace(String groupFace) {
        this.groupFace = groupFace;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
