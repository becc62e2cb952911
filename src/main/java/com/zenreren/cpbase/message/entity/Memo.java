/*
 * Pairs a total count with a list of Rtn_Info items in a field named List. The count is stored
 * apart and is not derived from the list.
 */
package com.zenreren.cpbase.message.entity;

import java.util.List;

public class Memo {
    private int TotalCount;
    private List<Rtn_Info> List;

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
