/*
 * Wraps the single total number of topics for the all-topics query; the value is stored as passed
 * with no range check.
 */
package com.zenreren.cpbase.forum.bean;

//获取全部话题中话题总数-----------------------------------------------------
public class Rtn_MainTopicCount
{
    private int TotalCount = 0;

    public Rtn_MainTopicCount(int totalCount){
        this.TotalCount = totalCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
