/*
 * Wraps one integer Result, set by the constructor or setResult and returned unchanged; its values
 * are not interpreted here.
 */
package com.zenreren.cpbase.questionnaire.bean;

public class Rtn_DeleteResultBean {

    private int Result = 0;

    public Rtn_DeleteResultBean(int result) {
        this.Result = result;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        this.Result = result;
    }
}
