/*
 * Wraps the integer result of a follow-board request; no meaning for its values is defined here.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 关注版块 的返回
 */
public class Rtn_CareBoardResultBean {
    private int Result = 0;

    public Rtn_CareBoardResultBean(int result) {
        this.Result = result;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        this.Result = result;
    }

}
