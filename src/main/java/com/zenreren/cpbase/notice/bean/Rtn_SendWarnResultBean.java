/*
 * Wraps a single int result code, 0 by default; this class gives no meaning to any value.
 */
package com.zenreren.cpbase.notice.bean;

/**
 * 用于接收发布通知是否成功的返回的javabean，封装了一个标示int值
 */
public class Rtn_SendWarnResultBean {
    private int Result = 0;

    public Rtn_SendWarnResultBean(int result) {
        Result = result;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
