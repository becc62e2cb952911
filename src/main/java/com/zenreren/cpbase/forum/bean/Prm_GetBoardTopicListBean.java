/*
 * Holds the parameters for fetching one page of a board's topics: method name, board ID, page
 * index and page size. The constructor sets all four, and the setters replace them without range
 * checks.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 获取版块话题列表
 */
public class Prm_GetBoardTopicListBean {
    private String Method = null;//String 接口名称
    private String BoardID = null;//String  板块ID
    /**
     * The class does not fix whether the first page is 0 or 1. The index is passed on exactly as
     * given, and a negative value is not rejected.
     */
    private int PageIndex = 0;//Int  Page页
    private int PageSize = 0;//Int  Page行

    public Prm_GetBoardTopicListBean(String method, String boardID, int pageIndex, int pageSize) {
        Method = method;
        BoardID = boardID;
        PageIndex = pageIndex;
        PageSize = pageSize;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String boardID) {
        BoardID = boardID;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
