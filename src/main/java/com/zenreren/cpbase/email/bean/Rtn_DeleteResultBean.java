/*
 * Reply to a delete-mail call with a single int result code, set by the constructor and changeable
 * by its setter.
 */
package com.zenreren.cpbase.email.bean;

/**
 * 删除邮件返回结果实体类
 *
 */
public class Rtn_DeleteResultBean {

    private int Result = 0;        // 邮件操作结果

    public Rtn_DeleteResultBean(int result) {
        super();
        this.Result = result;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        this.Result = result;
    }

}
