/*
 * Holds the integer result code returned after a report is submitted; the constructor and setter
 * store it unchanged.
 */
package com.zenreren.cpbase.forum.bean;

//举报返回参数------------------------------------
public class Rtn_ReportResultBean {
    private int Result = 0;

    public Rtn_ReportResultBean(int result){
        this.Result = result;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
