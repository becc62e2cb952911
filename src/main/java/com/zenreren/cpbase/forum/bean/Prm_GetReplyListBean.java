/*
 * Holds the parameters for fetching one page of replies to a topic for a given user: method name,
 * user ID, topic ID, topic type and paging. The constructor assigns all six fields, and the
 * setters replace them without checks.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 获取回复列表
 */
public class Prm_GetReplyListBean {
    private String Method = null;//String 接口名称
    private String UserID = null;//String 用户ID
    private String TopicID = null;//String 话题ID
    /**
     * Held as an int here, while the comment request holds its topic type as a String. Callers
     * converting between the two must change the representation.
     */
    private int TopicType = 0;//Int  话题类型
    private int PageIndex = 0;//Int PageIndex
    private int PageSize = 0;//Int PageSize

    /**
     * The order is user before topic, then three ints: topicType, pageIndex, pageSize. Mixing up
     * those ints compiles without error.
     */
    public Prm_GetReplyListBean(String method, String userID, String topicID, int topicType, int pageIndex, int pageSize) {
        Method = method;
        UserID = userID;
        TopicID = topicID;
        TopicType = topicType;
        PageIndex = pageIndex;
        PageSize = pageSize;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public int getTopicType() {
        return TopicType;
    }

    public void setTopicType(int topicType) {
        TopicType = topicType;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
