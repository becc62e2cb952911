/*
 * Wraps one NoteBean in a public field named Notebean, which is null until assigned.
 */
package com.mellevia.stu.notetool.network.response;

import com.mellevia.stu.notetool.model.NoteBean;

public class NoteIDResponse {

    public NoteBean Notebean;
}
