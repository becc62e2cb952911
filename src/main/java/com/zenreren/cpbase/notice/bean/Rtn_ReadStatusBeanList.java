/*
 * Wraps a whole read-status report: overall counts, a ratio string and the list of top-level
 * Rtn_ReadStatusBean nodes. All values are stored as received.
 */
package com.zenreren.cpbase.notice.bean;

import java.util.ArrayList;

public class Rtn_ReadStatusBeanList {
    int TotalCount;//"TotalCount": 1,  //总数
    int ReadCount;//"ReadCount": 0,  //已阅读数
    /**
     * A preformatted "read/total" string that is never computed from TotalCount or ReadCount, so
     * it can disagree with them.
     */
    String Percent;//"Percent": "0/1",  //比例
    /**
     * The only private field here; it is reached through its getter and setter like the rest.
     */
    private ArrayList<Rtn_ReadStatusBean> ReadDetails;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String percent) {
        Percent = percent;
    }

    public ArrayList<Rtn_ReadStatusBean> getReadDetails() {
        return ReadDetails;
    }

    public void setReadDetails(ArrayList<Rtn_ReadStatusBean> readDetails) {
        ReadDetails = readDetails;
    }
}
