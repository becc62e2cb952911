/*
 * Pairs a TotalCount int with a list of NoteBean items; nothing here ties the count to the list's
 * size.
 */
package com.mellevia.stu.notetool.network.response;

import com.mellevia.stu.notetool.model.NoteBean;

import java.util.List;

public class NoteResponse {

    public int TotalCount;
    public List<NoteBean> NoteList;
}
