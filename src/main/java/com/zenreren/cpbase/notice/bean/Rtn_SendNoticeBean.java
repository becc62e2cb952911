/*
 * Wraps the published-notices response: a total count and a list of Rtn_SendNotice entries. The
 * getter falls back to a second list, ReceivedList, when PublishedList is null, so either JSON key
 * fills the same view.
 */
package com.zenreren.cpbase.notice.bean;

import java.util.ArrayList;

/**
 * 用于接收已发布通知列表javabean，封装了该人的已发布通知列表总数以及相关列表
 */
public class Rtn_SendNoticeBean {
    //用于发布人已发通知列表的外包的内容的javabean封装了列表总数及其列表
    private int TotalCount = 0;
    //列表数据放在PublishedList中，PublishedList为空时使用ReceivedList中的数据
    private ArrayList<Rtn_SendNotice> PublishedList = null;
    /**
     * No constructor or setter assigns it; it stays null unless filled reflectively.
     */
    private ArrayList<Rtn_SendNotice> ReceivedList = null;

    public Rtn_SendNoticeBean(int totalCount, ArrayList<Rtn_SendNotice> publishedList) {
        TotalCount = totalCount;
        PublishedList = publishedList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<Rtn_SendNotice> getPublishedList() {
        // Only a null PublishedList triggers the fallback; for example, PublishedList=[] and
        // ReceivedList=[a] returns the empty list.
        if (PublishedList == null && ReceivedList != null) {
            return ReceivedList;
        } else {
            return PublishedList;
        }
    }

    public void setPublishedList(ArrayList<Rtn_SendNotice> publishedList) {
        PublishedList = publishedList;
    }


}
