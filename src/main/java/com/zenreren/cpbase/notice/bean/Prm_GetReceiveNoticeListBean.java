/*
 * Holds a user ID plus a page number and a page size for requesting one page of received notices.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_GetReceiveNoticeListBean {
    private String UserID = null;//用户ID
    /**
     * The constructor always overwrites both zero defaults, and nothing here checks the range or
     * decides whether pages count from 0 or 1.
     */
    private int IndexPage = 0;//当前页数
    private int PageSize = 0;//每页大小

    public Prm_GetReceiveNoticeListBean(String UserID, int IndexPage, int PageSize) {
        this.UserID = UserID;
        this.IndexPage = IndexPage;
        this.PageSize = PageSize;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getIndexPage() {
        return IndexPage;
    }

    public void setIndexPage(int IndexPage) {
        this.IndexPage = IndexPage;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }


}
