package com.zenreren.cpbase.email.bean;

/**
 * Reply of the mail recall (ChangeIsSended): the result code and how many mails were recalled
 * and how many could not be (already read or deleted).
 */
public class Rtn_RepalBean {
    private int Result;
    private int SuccessCount;
    private int FailCount;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getSuccessCount() {
        return SuccessCount;
    }

    public void setSuccessCount(int successCount) {
        SuccessCount = successCount;
    }

    public int getFailCount() {
        return FailCount;
    }

    public void setFailCount(int failCount) {
        FailCount = failCount;
    }
}
