/*
 * Carries the integer result code returned after praising a reply; the code is stored as given,
 * and its meaning is left to callers.
 */
package com.zenreren.cpbase.forum.bean;

//点赞回复------------------------------------
public class Rtn_PraiseReplyResultBean {
    private int Result = 0;

    public Rtn_PraiseReplyResultBean(int result){
        this.Result = result;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
