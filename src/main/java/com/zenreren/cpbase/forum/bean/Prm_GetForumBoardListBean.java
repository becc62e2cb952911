/*
 * Holds the parameters for listing one page of a school's forum boards for a given user and role.
 * The constructor assigns all six fields, and the setters change single values without checks. The
 * school ID, user ID and role appear together here, while most of the other list requests send
 * only a user ID.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 获取学校论坛版块列表：获取分配给用户的所有
 */
public class Prm_GetForumBoardListBean {
    private String Method = null;//String 接口名称
    private String SchoolID = null;//String  学校ID
    private String UserID = null;//String  用户ID
    /**
     * The field starts at 0 until the constructor assigns it. setUserType accepts any int and does
     * not check it against the listed roles.
     */
    private int UserType = 0;//Int  用户身份。1学生，2老师，4学校管理员
    private int PageIndex = 0;//Int PageIndex
    private int PageSize = 0;//Int PageSize

    /**
     * Parameter order is school, user, role, then paging. schoolID and userID are both Strings, so
     * swapping them compiles without error.
     */
    public Prm_GetForumBoardListBean(String method, String schoolID, String userID, int userType, int pageIndex, int pageSize) {
        Method = method;
        SchoolID = schoolID;
        UserID = userID;
        UserType = userType;
        PageIndex = pageIndex;
        PageSize = pageSize;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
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
