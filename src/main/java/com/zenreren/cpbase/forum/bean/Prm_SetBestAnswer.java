/*
 * Carries the parameters of a request to mark a reply as the best answer: the method name, reply
 * ID and an integer flag, each with a getter and setter.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 设置最佳答案的请求参数
 */
public class Prm_SetBestAnswer {
    private String Method = null;
    private String ReplyID = null;
    private int SetFlag = 0;

    /**
     * Assigns all three fields. The flag arrives as setFlat and is stored unchecked.
     */
    public Prm_SetBestAnswer(String method, String replyID, int setFlat) {
        this.Method = method;
        this.ReplyID = replyID;
        this.SetFlag = setFlat;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        this.Method = method;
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
