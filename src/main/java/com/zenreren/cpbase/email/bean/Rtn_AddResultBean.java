/*
 * Reply to an add-mail call, holding an int result code and the ID of the mail it concerns, both
 * set by the constructor.
 */
package com.zenreren.cpbase.email.bean;

/**
 * 邮件返回结果实体类
 */

public class Rtn_AddResultBean {
    private int Result = 0;        // 邮件操作结果
    private String ID = null;    // 被操作邮件的ID

    public Rtn_AddResultBean(int result, String iD) {
        super();
        this.Result = result;
        this.ID = iD;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        this.Result = result;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

}
