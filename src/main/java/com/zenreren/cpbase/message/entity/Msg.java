/*
 * Pairs a total count with a list of Rtn_Info items in InfoList, whose setter takes its argument
 * under the name List. The count is not derived from the list.
 */
package com.zenreren.cpbase.message.entity;

import java.util.List;

public class Msg {
    private int TotalCount;
    private List<Rtn_Info> InfoList;

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setInfoList(List<Rtn_Info> List) {
        this.InfoList = List;
    }

    public List<Rtn_Info> getInfoList() {
        return InfoList;
    }
}
