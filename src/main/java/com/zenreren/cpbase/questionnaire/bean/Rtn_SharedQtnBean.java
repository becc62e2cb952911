/*
 * Bundles the total number of shared questionnaires with a list of Rtn_SharedQtn entries. The
 * count and the list are independent and kept as passed, so the list is held by reference and
 * TotalCount need not equal its size.
 */
package com.zenreren.cpbase.questionnaire.bean;

import java.util.ArrayList;

public class Rtn_SharedQtnBean {
    private int TotalCount = 0;
    private ArrayList<Rtn_SharedQtn> SharedQtnList = null;

    public Rtn_SharedQtnBean(int totalCount, ArrayList<Rtn_SharedQtn> sharedQtnList) {
        TotalCount = totalCount;
        SharedQtnList = sharedQtnList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<Rtn_SharedQtn> getSharedQtnList() {
        return SharedQtnList;
    }

    public void setSharedQtnList(ArrayList<Rtn_SharedQtn> sharedQtnList) {
        SharedQtnList = sharedQtnList;
    }


}
