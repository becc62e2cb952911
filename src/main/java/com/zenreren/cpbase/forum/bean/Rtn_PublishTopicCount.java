/*
 * Wraps the total number of topics the user has published; the constructor and setter store the
 * int as given without checks.
 */
package com.zenreren.cpbase.forum.bean;

//我发表的话题中话题总数-----------------------------------------------------
public class Rtn_PublishTopicCount
{
    private int TotalCount = 0;

    public Rtn_PublishTopicCount(int totalCount){
        this.TotalCount = totalCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
