/*
 * Collects the parameters for saving a topic to a user's collection, plus a token and a params
 * string. It can be built in two ways: fully through the five-argument constructor, or empty and
 * then filled through setters.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 收藏话题
 */
public class Prm_CollectTopicBean {
    private String Method = null;//String 接口名称
    private String UserID = null;//String 用户ID
    private int UserType = 0;//Int 用户类型（学生1、老师2，家长3，学校管理员4）
    private String TopicID = null;//String  话题ID
    private String TopicTitle = null;//String  话题标题

    /**
     * Neither constructor sets token or params. They stay null until setToken and setParams are
     * called, even on a bean built with the five-argument constructor.
     */
    private String token;
    private String params;

    public Prm_CollectTopicBean(String method, String userID, int userType, String topicID, String topicTitle) {
        Method = method;
        UserID = userID;
        UserType = userType;
        TopicID = topicID;
        TopicTitle = topicTitle;
    }

    /**
     * Leaves every field at its default, null for the strings and 0 for UserType. A bean made this
     * way has none of the listed user types until setUserType is called.
     */
    public Prm_CollectTopicBean() {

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

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
