/*
 * Holds the number of boards the user follows as a single int, set at construction and changeable
 * through the setter.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 自己关注的版块数量
 */
public class Rtn_CareBoardCount {
    private int TotalCount = 0;

    public Rtn_CareBoardCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }

}
