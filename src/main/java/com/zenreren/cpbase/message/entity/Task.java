/*
 * Pairs a total count with a list of Rtn_Info items in a field named List, in the same shape as
 * Memo. The count is not tied to the list size.
 */
package com.zenreren.cpbase.message.entity;

import java.util.List;

public class Task {
    private int TotalCount;
    private List< Rtn_Info > List;

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setList(List<Rtn_Info> List) {
        this.List = List;
    }

    public List<Rtn_Info> getList() {
        return List;
    }
    
}
