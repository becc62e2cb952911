/*
 * Carries the parameters of a request to praise a reply: the method name, user ID, reply ID and an
 * integer flag, each with a plain getter and setter.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 赞同回复的请求参数
 */
public class Prm_PraiseReplyBean {
    private String Method = null;//方法名
    private String UserID = null;//用户ID
    private String ReplyID = null;//回复ID
    /**
     * The only constructor always assigns this, so the default 0 never survives construction. The
     * constructor and the setter both receive it through a parameter named setFlat and store it
     * unchecked.
     */
    private int SetFlag = 0;

    public Prm_PraiseReplyBean(String method, String userID, String replyID, int setFlat) {
        this.Method = method;
        this.UserID = userID;
        this.ReplyID = replyID;
        this.SetFlag = setFlat;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        this.Method = method;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        this.ReplyID = replyID;
    }

    public int getSetFlag() {
        return SetFlag;
    }

    public void setSetFlag(int setFlat) {
        this.SetFlag = setFlat;
    }

}
