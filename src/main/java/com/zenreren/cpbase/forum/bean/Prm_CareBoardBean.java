/*
 * Carries the parameters for following or unfollowing a board: method name, user, board and a flag
 * that picks the action. The constructor assigns all four fields, and the setters replace single
 * values.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 关注/取消关注版块
 */
public class Prm_CareBoardBean {
    private String Method = null;//String 接口名称
    private String UserID = null;//String 用户ID
    private String BoardID = null;//String 版块ID
    /**
     * The field starts at 0 but the constructor always overwrites it. setSetFlag accepts any int,
     * and nothing here checks that the value is one of the two listed.
     */
    private int SetFlag = 0;//Int 设置方式，1关注，2取消关注

    public Prm_CareBoardBean(String method, String userID, String boardID, int setFlag) {
        Method = method;
        UserID = userID;
        BoardID = boardID;
        SetFlag = setFlag;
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

    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String boardID) {
        BoardID = boardID;
    }

    public int getSetFlag() {
        return SetFlag;
    }

    public void setSetFlag(int setFlag) {
        SetFlag = setFlag;
    }
}
