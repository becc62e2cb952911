/*
 * Inbox list reply pairing a total count with a list of Rtn_ReceiveEmail rows;
 * EmailService.getReceiveEmailList returns it.
 */
package com.zenreren.cpbase.email.bean;

import java.util.ArrayList;

/**
 * 返回收信箱列表
 *
 */
public class Rtn_ReceiveEmailBean {

    /**
     * Stored apart from ReceivedList; nothing here ties it to that list's size.
     */
    private int TotalCount = 0;                                        // 总条目数
    /**
     * Stays null unless a list is passed or set; there is no empty-list default.
     */
    private ArrayList<Rtn_ReceiveEmail> ReceivedList = null;                    // 邮件列表

    public Rtn_ReceiveEmailBean(int totalCount, ArrayList<Rtn_ReceiveEmail> receivedList) {
        super();
        this.TotalCount = totalCount;
        this.ReceivedList = receivedList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }

    public ArrayList<Rtn_ReceiveEmail> getReceivedList() {
        return ReceivedList;
    }

    public void setReceivedList(ArrayList<Rtn_ReceiveEmail> receivedList) {
        this.ReceivedList = receivedList;
    }

}
