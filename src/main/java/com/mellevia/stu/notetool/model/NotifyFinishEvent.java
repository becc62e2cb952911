/*
 * Mutable carrier for a single int finish flag, which stays 0 until set.
 */
package com.mellevia.stu.notetool.model;

/**
 * 用来传输结束标记
 */

public class NotifyFinishEvent {
    private int finishSigin;

    public int getFinishSigin() {
        return finishSigin;
    }

    public void setFinishSigin(int finishSigin) {
        this.finishSigin = finishSigin;
    }
}
