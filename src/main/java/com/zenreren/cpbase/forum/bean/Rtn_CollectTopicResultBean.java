/*
 * Wraps the integer result of a collect-topic request, with a getter and setter and no check on
 * the value.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 收藏主题 的返回
 */
public class Rtn_CollectTopicResultBean {
    private int Result = 0;

    public Rtn_CollectTopicResultBean(int result) {
        this.Result = result;
    }

    public int getResult() {
        return this.Result;
    }

    public void setResult(int result) {
        this.Result = result;
    }
}
