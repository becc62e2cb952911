/*
 * Holds the parameters of a report request against a topic or reply: the method name, topic and
 * reply IDs, a content type number, the reporter's ID, a reason type and explanation, and an
 * attachment URL. Its single constructor sets all eight values, which can then be changed through
 * plain getters and setters.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 举报的请求参数
 */
public class Prm_ReportBean {
    private String Method = null;
    private String TopicID = null;
    private String ReplyID = null;
    /**
     * The existing note asks for 0, but neither the constructor nor the setter enforces it;
     * whatever the caller passes is stored.
     */
    private int ContentTypeID = 0;//置为0
    private String ProsecutorID = null;
    /**
     * The only constructor assigns every field, so these declared defaults are always overwritten
     * at construction, even when the argument passed is null.
     */
    private String ReasonTypeID = "";
    private String ReasonExplain = null;
    private String AttachUrl = null;

    /**
     * The parameter names match the field names, so each assignment needs this. to reach the
     * field.
     */
    public Prm_ReportBean(String Method, String TopicID, String ReplyID, int ContentTypeID,
                          String ProsecutorID, String ReasonTypeID, String ReasonExplain, String AttachUrl) {
        this.Method = Method;
        this.TopicID = TopicID;
        this.ReplyID = ReplyID;
        this.ContentTypeID = ContentTypeID;
        this.ProsecutorID = ProsecutorID;
        this.ReasonTypeID = ReasonTypeID;
        this.ReasonExplain = ReasonExplain;
        this.AttachUrl = AttachUrl;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        this.Method = method;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        this.TopicID = topicID;
    }

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        this.ReplyID = replyID;
    }

    public int getContentTypeID() {
        return ContentTypeID;
    }

    public void setContentTypeID(int contentTypeID) {
        this.ContentTypeID = contentTypeID;
    }

    public String getProsecutorID() {
        return ProsecutorID;
    }

    public void setProsecutorID(String prosecutorID) {
        this.ProsecutorID = prosecutorID;
    }

    public String getReasonTypeID() {
        return ReasonTypeID;
    }

    public void setReasonTypeID(String reasonTypeID) {
        this.ReasonTypeID = reasonTypeID;
    }

    public String getReasonExplain() {
        return ReasonExplain;
    }

    public void setReasonExplain(String reasonExplain) {
        this.ReasonExplain = reasonExplain;
    }

    public String getAttachUrl() {
        return AttachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.AttachUrl = attachUrl;
    }

}
