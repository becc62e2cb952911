/*
 * Wraps the single integer result code of a delete; 1 means success.
 */
package com.zenreren.cpbase.notice.bean;

public class Rtn_DeleteResultBean {
    private int Result = 0;//返回操作结果,1=操作成功，其他结果都为失败

    public Rtn_DeleteResultBean(int Result) {
        this.Result = Result;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }
}
