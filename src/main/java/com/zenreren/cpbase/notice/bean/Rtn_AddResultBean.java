/*
 * Holds the save result code and the returned notice ID. The constructor sets both, and setters
 * can change them.
 */
package com.zenreren.cpbase.notice.bean;

public class Rtn_AddResultBean {
    private int Result = 0;//保存结果：1=保存成功；0=保存失败
    private String ID = null;//返回的通告ID

    public Rtn_AddResultBean(int Result, String ID) {
        this.Result = Result;
        this.ID = ID;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
