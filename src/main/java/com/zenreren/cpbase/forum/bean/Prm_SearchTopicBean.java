/*
 * Holds the parameters of a topic search: the method name, user type, search key and paging
 * values. They are set through one constructor and exposed by plain accessors.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 搜索帖子的请求参数
 */

public class Prm_SearchTopicBean {
    private String Method = null;
    private int UserType = 0;//用户类型，0、老师，1、学生
    private String SearchKey = null;
    /**
     * Paging values are stored as given. Nothing here checks that PageSize is positive or whether
     * PageIndex counts from 0 or 1.
     */
    private int PageIndex = 0;
    private int PageSize = 0;

    /**
     * UserType accepts any int and stores it unchanged; the note above lists only 0 and 1.
     */
    public Prm_SearchTopicBean(String method, int UserType, String SearchKey, int PageIndex, int PageSize) {
        this.Method = method;
        this.UserType = UserType;
        this.SearchKey = SearchKey;
        this.PageIndex = PageIndex;
        this.PageSize = PageSize;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        this.Method = method;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        this.UserType = userType;
    }

    public String getSearchKey() {
        return SearchKey;
    }

    public void setSearchKey(String searchKey) {
        this.SearchKey = searchKey;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

}
