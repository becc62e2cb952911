/*
 * Holds the paging parameters of the inbox list request: user ID, page index and page size, all
 * set by the constructor and open to setters.
 */
package com.zenreren.cpbase.email.bean;

/**
 * 获取收信箱列表实体
 *
 */
public class Prm_GetReceiveEmailListBean {

    private String UserID = null;        // 用户ID
    /**
     * Both paging ints are stored as given; no bound is checked, so a zero or negative value goes
     * through unchanged.
     */
    private int IndexPage = 0;                        // 页号
    private int PageSize = 0;                        // 页容量

    public Prm_GetReceiveEmailListBean(String userID, int indexPage, int pageSize) {
        super();
        this.UserID = userID;
        this.IndexPage = indexPage;
        this.PageSize = pageSize;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public int getIndexPage() {
        return IndexPage;
    }

    public void setIndexPage(int indexPage) {
        this.IndexPage = indexPage;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

}
