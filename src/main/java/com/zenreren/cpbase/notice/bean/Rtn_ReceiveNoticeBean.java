/*
 * Wraps the received-notices response: a total count and the list of Rtn_ReceiveNotice entries.
 */
package com.zenreren.cpbase.notice.bean;

import java.util.ArrayList;

/**
 * 用于接收已接收通知列表javabean，封装了该人的已接收通知列表总数以及相关列表
 */
public class Rtn_ReceiveNoticeBean {
    /**
     * Stored as given, not taken from ReceivedList, so it can differ from the list size.
     */
    private int TotalCount = 0;
    private ArrayList<Rtn_ReceiveNotice> ReceivedList = null;

    public Rtn_ReceiveNoticeBean(int totalCount, ArrayList<Rtn_ReceiveNotice> receivedList) {
        TotalCount = totalCount;
        ReceivedList = receivedList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<Rtn_ReceiveNotice> getReceivedList() {
        return ReceivedList;
    }

    public void setReceivedList(ArrayList<Rtn_ReceiveNotice> receivedList) {
        ReceivedList = receivedList;
    }


}
