/*
 * Carries the result code after posting a reply, plus an optional censor-word string.
 */
package com.zenreren.cpbase.forum.bean;

//发布回复返回参数------------------------------------
public class Rtn_ReplyResultBean {
    private int Result = 0;
    private String censorword;

    public Rtn_ReplyResultBean(int result){
        this.Result = result;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public String getCensorword() {
        // Returns an empty string instead of null, so callers can use the value without a null
        // check; the field itself may still hold null.
        return censorword==null?"":censorword;
    }

    public void setCensorword(String censorword) {
        this.censorword = censorword;
    }
}
