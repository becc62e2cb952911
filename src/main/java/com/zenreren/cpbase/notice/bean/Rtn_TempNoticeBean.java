/*
 * Wraps the draft-list response: a total count and the list of Rtn_TempNotice entries.
 */
package com.zenreren.cpbase.notice.bean;

import java.util.ArrayList;

/**
 * 用于接收草稿箱列表javabean，封装了该人的草稿箱列表总数以及相关列表
 */
public class Rtn_TempNoticeBean {
    /**
     * Stored as given and not derived from TempList's size.
     */
    private int TotalCount = 0;
    private ArrayList<Rtn_TempNotice> TempList = null;

    public Rtn_TempNoticeBean(int totalCount, ArrayList<Rtn_TempNotice> tempList) {
        TotalCount = totalCount;
        TempList = tempList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<Rtn_TempNotice> getTempList() {
        return TempList;
    }

    public void setTempList(ArrayList<Rtn_TempNotice> tempList) {
        TempList = tempList;
    }
}
