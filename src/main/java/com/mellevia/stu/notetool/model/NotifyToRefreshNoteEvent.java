package com.mellevia.stu.notetool.model;

/**
 * Posted after a note was added or changed; result 1 makes the note list reload.
 */
public class NotifyToRefreshNoteEvent {

    private int result;

    public NotifyToRefreshNoteEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
