/*
 * Callback with one method for a string result and one for a message.
 */
package com.mellevia.stu.notetool.callback;

public interface OpenNoteCallBack {
    void onSuccess(String result);

    void onFailure(String message);
}
