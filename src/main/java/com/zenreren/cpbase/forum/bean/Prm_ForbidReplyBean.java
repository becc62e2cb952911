/*
 * Carries the parameters for muting or unmuting replies on a topic: method name, topic, acting
 * user and a flag that picks the action. The constructor assigns all four fields, and the setters
 * replace them individually.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 禁言
 */
public class Prm_ForbidReplyBean {
    private String Method = null;//String 接口名称
    private String TopicID = null;//String 话题ID
    private String OperatorID = null;//String 操作人ID
    /**
     * The field starts at 0, which matches neither listed action, but the constructor always
     * overwrites it. setSetFlag accepts any int without checking it.
     */
    private int SetFlag = 0;//Int 1禁言，2取消禁言

    public Prm_ForbidReplyBean(String method, String topicID, String operatorID, int setFlag) {
        Method = method;
        TopicID = topicID;
        OperatorID = operatorID;
        SetFlag = setFlag;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }

    public int getSetFlag() {
        return SetFlag;
    }

    public void setSetFlag(int setFlag) {
        SetFlag = setFlag;
    }
}
