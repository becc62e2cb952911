/*
 * Groups one Msg, one Task and one Memo. Each part is held by reference and stays null until it is
 * set, so callers must check each part before use.
 */
package com.zenreren.cpbase.message.entity;

public class MsgData {
    private Msg Msg;
    private Task Task;
    private Memo Memo;

    public void setMsg(Msg Msg) {
        this.Msg = Msg;
    }

    public Msg getMsg() {
        return Msg;
    }

    public void setTask(Task Task) {
        this.Task = Task;
    }

    public Task getTask() {
        return Task;
    }

    public void setMemo(Memo Memo) {
        this.Memo = Memo;
    }

    public Memo getMemo() {
        return Memo;
    }

}
