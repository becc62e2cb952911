/*
 * A request holder whose seven values are set only by the constructor and are read through
 * getters.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 获取论坛首页话题列表：最新发表、最新回帖、最热门
 */
public class Prm_GetMainTopicListBean {
    private String Method = null;//String 接口名称
    private int UserType = 0;//Int  用户身份
    private String UserID = null;//String  用户ID
    private String SchoolID = null;//String  学校ID
    private int DataSort = 0;//Int 排序：1最新发表，2最新回帖，3最热门
    private int PageIndex = 0;//Int PageIndex
    private int PageSize = 0;//Int PageSize

    /**
     * The arguments follow the field order. dataSort takes 1, 2 or 3 as listed on its field; other
     * values are stored unchecked.
     */
    public Prm_GetMainTopicListBean(String method, int userType, String userID, String schoolID,
                                    int dataSort, int pageIndex, int pageSize) {
        Method = method;
        UserType = userType;
        UserID = userID;
        SchoolID = schoolID;
        DataSort = dataSort;
        PageIndex = pageIndex;
        PageSize = pageSize;
    }

    public String getMethod() {
        return Method;
    }

    public int getUserType() {
        return UserType;
    }

    public String getUserID() {
        return UserID;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public int getDataSort() {
        return DataSort;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }
}
