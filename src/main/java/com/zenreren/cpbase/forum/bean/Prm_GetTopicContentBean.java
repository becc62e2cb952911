/*
 * Holds the parameters for fetching one topic's details for a user: method name, topic ID and user
 * ID. The constructor sets all three fields, and the setters replace them without checks.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 获取话题详情
 */
public class Prm_GetTopicContentBean {
    private String Method = null;//String 接口名称
    private String TopicID = null;//String  话题ID
    private String UserID = null;//String 用户ID

    /**
     * Unlike the list beans, this constructor takes topicID before userID. Both are Strings, so a
     * swapped call compiles.
     */
    public Prm_GetTopicContentBean(String method, String topicID, String userID) {
        Method = method;
        TopicID = topicID;
        UserID = userID;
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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
