/*
 * Holds the parameters for posting a reply to a topic. There are five core values (method,
 * security code, creator, topic and reply text) plus four optional string values for creator user
 * type, target user, topic type and context type. Two constructors let callers supply either the
 * core five or all nine, and every value also has a getter and setter.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 发表回复的请求参数
 */
public class Prm_ReplyBean {
    private String Method = null;
    private String SecCode = null;
    private String CreatorID = null;
    private String TopicID = null;
    private String ReplyContent = null;

    /**
     * These optional values are all Strings, including the type codes. They stay null unless the
     * nine-argument constructor or their setters fill them.
     */
    private String CreatorUserType;
    private String TargetUserID;
    private String TopicType;
    private String ContextType;

    /**
     * The short form leaves CreatorUserType, TargetUserID, TopicType and ContextType null, so
     * callers that need them must use the long constructor or set them afterwards.
     */
    public Prm_ReplyBean(String method, String secCode, String creatorID, String topicID, String replyContent) {
        this.Method = method;
        this.SecCode = secCode;
        this.CreatorID = creatorID;
        this.TopicID = topicID;
        this.ReplyContent = replyContent;
    }

    /**
     * The long form assigns the same five core values as the short form, then the four optional
     * ones. Its last four parameters share the field names, so those assignments need the explicit
     * this. prefix.
     */
    public Prm_ReplyBean(String method, String secCode, String creatorID, String topicID, String replyContent,
                         String CreatorUserType, String TargetUserID, String TopicType, String ContextType) {
        this.Method = method;
        this.SecCode = secCode;
        this.CreatorID = creatorID;
        this.TopicID = topicID;
        this.ReplyContent = replyContent;

        this.CreatorUserType = CreatorUserType;
        this.TargetUserID = TargetUserID;
        this.TopicType = TopicType;
        this.ContextType = ContextType;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        this.Method = method;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String secCode) {
        this.SecCode = secCode;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        this.CreatorID = creatorID;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        this.TopicID = topicID;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        this.ReplyContent = replyContent;
    }

    public String getCreatorUserType() {
        return CreatorUserType;
    }

    public void setCreatorUserType(String creatorUserType) {
        CreatorUserType = creatorUserType;
    }

    public String getTargetUserID() {
        return TargetUserID;
    }

    public void setTargetUserID(String targetUserID) {
        TargetUserID = targetUserID;
    }

    public String getTopicType() {
        return TopicType;
    }

    public void setTopicType(String topicType) {
        TopicType = topicType;
    }

    public String getContextType() {
        return ContextType;
    }

    public void setContextType(String contextType) {
        ContextType = contextType;
    }
}
