/*
 * Holds the parameters of a comment reply: the method name, a security code, who writes the
 * comment and what it answers, and optional context about the target user and topic. One
 * constructor sets only the reply core. The other also sets the five context fields. Every field
 * has a getter and setter, and none of them validates input.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 评论回复参数
 */
public class Prm_CommentBean {
    private String Method = null;//String 接口名称
    private String SecCode = null;//String 登录码或客户端验证码
    private String CreatorID = null;//String 评论者ID
    private String ReplyID = null;//String 所回复的跟帖的的Id
    private String PreCommentID = null;//String 所回复的评论的的Id
    private String CommentContent = null;//String 回复内容
    /**
     * Unlike the int user types in the other beans here, this type is a String. A caller passes it
     * as text, for example "2" rather than 2.
     */
    private String CreatorUserType = null;//String 创建者类型
    private String TargetUserID = null;//String 评论对象id
    private String TopicID = null;//String 评论所在主题
    /**
     * TopicType is a String here, while the reply-list request holds its topic type as an int.
     */
    private String TopicType = null;//String 主题类型
    private String ContextType = null;//String 跟帖的类型

    /**
     * Sets only the first six fields. CreatorUserType, TargetUserID, TopicID, TopicType and
     * ContextType stay null unless their setters are called afterwards.
     */
    public Prm_CommentBean(String method, String secCode, String creatorID, String replyID, String preCommentID, String commentContent) {
        Method = method;
        SecCode = secCode;
        CreatorID = creatorID;
        ReplyID = replyID;
        PreCommentID = preCommentID;
        CommentContent = commentContent;
    }

    /**
     * Takes the same first six parameters as the shorter constructor in the same order, then the
     * five context values. Moving a call from one constructor to the other therefore only means
     * appending those five arguments.
     */
    public Prm_CommentBean(String method, String secCode, String creatorID, String replyID, String preCommentID, String commentContent, String creatorUserType, String targetUserID, String topicID, String topicType, String contextType) {
        Method = method;
        SecCode = secCode;
        CreatorID = creatorID;
        ReplyID = replyID;
        PreCommentID = preCommentID;
        CommentContent = commentContent;
        CreatorUserType = creatorUserType;
        TargetUserID = targetUserID;
        TopicID = topicID;
        TopicType = topicType;
        ContextType = contextType;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String secCode) {
        SecCode = secCode;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        CreatorID = creatorID;
    }

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }

    public String getPreCommentID() {
        return PreCommentID;
    }

    public void setPreCommentID(String preCommentID) {
        PreCommentID = preCommentID;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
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

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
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
