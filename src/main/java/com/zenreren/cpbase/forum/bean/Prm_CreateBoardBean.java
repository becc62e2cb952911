/*
 * Holds the parameters of a request to create a board: which school, who applies and in what role,
 * the board's name, description and access setting, and the reason for the request. The single
 * constructor assigns all eight fields. The setters change them one at a time without checks.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 申请创建板块
 */
public class Prm_CreateBoardBean {
    private String Method = null;//String 接口名称
    private String SchoolID = null;//String 学校Guid
    private String CreatorID = null;//String 申请创建人的ID
    /**
     * The field starts at 0, which is none of the listed roles, but the constructor always assigns
     * it. setUserType accepts any int.
     */
    private int UserType = 0;//Int 申请创建人的身份。1学生，2老师，3家长，4学校管理员
    private String BoardName = null;//String 板块名称
    private String BoardDescription = null;//String 板块介绍
    /**
     * The access setting is held as free text, and nothing here restricts its format or content.
     */
    private String BoardPower = null;//String 板块权限
    private String ApplyReason = null;//String 申请理由

    /**
     * Parameters follow the field declaration order, and userType is the only int among them.
     * Because every field is assigned, a bean built here keeps no default value unless null is
     * passed in.
     */
    public Prm_CreateBoardBean(String method, String schoolID, String creatorID, int userType, String boardName, String boardDescription, String boardPower, String applyReason) {
        Method = method;
        SchoolID = schoolID;
        CreatorID = creatorID;
        UserType = userType;
        BoardName = boardName;
        BoardDescription = boardDescription;
        BoardPower = boardPower;
        ApplyReason = applyReason;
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

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        CreatorID = creatorID;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getBoardName() {
        return BoardName;
    }

    public void setBoardName(String boardName) {
        BoardName = boardName;
    }

    public String getBoardDescription() {
        return BoardDescription;
    }

    public void setBoardDescription(String boardDescription) {
        BoardDescription = boardDescription;
    }

    public String getBoardPower() {
        return BoardPower;
    }

    public void setBoardPower(String boardPower) {
        BoardPower = boardPower;
    }

    public String getApplyReason() {
        return ApplyReason;
    }

    public void setApplyReason(String applyReason) {
        ApplyReason = applyReason;
    }
}
