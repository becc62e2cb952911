/*
 * Holds a board's total topic count together with a blacklist marker for the user.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 获取版块下属帖子数量
 */
public class Rtn_BoardTopicCount {
    private int TotalCount = 0;

    /**
     * This is set only by the two-argument constructor and has no setter. With the one-argument
     * constructor it stays 0, so isIsUserBlackList returns false; only 1 reads as true.
     */
    private int IsUserBlackList;

    public Rtn_BoardTopicCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public Rtn_BoardTopicCount(int TotalCount, int IsUserBlackList) {
        this.TotalCount = TotalCount;
        this.IsUserBlackList = IsUserBlackList;
    }

    public boolean isIsUserBlackList() {
        return IsUserBlackList == 1;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }

}
