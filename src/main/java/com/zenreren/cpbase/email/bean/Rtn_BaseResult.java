/*
 * Reply holding only an int result code; EmailService.setImportant returns it.
 */
package com.zenreren.cpbase.email.bean;

public class Rtn_BaseResult {

    int Result = 0;        // 邮件操作结果

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
