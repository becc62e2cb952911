/*
 * Plain holder for one cell of a time selection grid, with accessors only and isSelect as the
 * boolean getter.
 */
package com.zenreren.cpbase.netinfo.bean;

/**
 * 时间筛选网格中的一格：序号、起止日期和是否选中。
 */
public class TimeSelectBean {
    private int name;
    private String startDate;
    private String endDate;
    /**
     * False until setSelect(true) is called, so a new cell starts unselected.
     */
    private boolean select;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
