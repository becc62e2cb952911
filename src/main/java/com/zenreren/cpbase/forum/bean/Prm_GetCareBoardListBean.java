/*
 * Holds the parameters for fetching one page of the boards a user follows. The constructor sets
 * method, user, page index and page size, and the setters replace them individually without
 * checks.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 获取关注的版块列表
 */
public class Prm_GetCareBoardListBean {
    private String Method = null;//String 接口名称
    private String UserID = null;
    /**
     * Both paging values are plain ints taken as given. Nothing here stops a zero or negative page
     * size.
     */
    private int PageIndex = 0;//Int  Page页
    private int PageSize = 0;//Int  Page行

    public Prm_GetCareBoardListBean(String method, String userID, int pageIndex, int pageSize) {
        Method = method;
        UserID = userID;
        PageIndex = pageIndex;
        PageSize = pageSize;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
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
