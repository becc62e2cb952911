/*
 * Holds a user ID, a page number and a page size for requesting one page of notices the user has
 * sent. It has the same shape as the received-list bean.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_GetSendNoticeListBean {
    private String UserID = null;//用户ID
    private int IndexPage = 0;//当前页数
    /**
     * Neither paging value is checked, so a size of zero or a negative number reaches the request
     * unchanged.
     */
    private int PageSize = 0;//每页大小

    public Prm_GetSendNoticeListBean(String UserID, int IndexPage, int PageSize) {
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
