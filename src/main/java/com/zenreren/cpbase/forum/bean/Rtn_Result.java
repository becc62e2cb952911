/*
 * Generic holder for an integer result code, which starts at 0 because the only constructor takes
 * no arguments.
 */
package com.zenreren.cpbase.forum.bean;

//返回结果------------------------------------
public class Rtn_Result {
    /**
     * Package-private, so other classes in this package can assign it directly as well as through
     * setResult.
     */
    int Result = 0;

    public Rtn_Result(){

    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
