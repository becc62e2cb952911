/*
 * Holds the parameters of a request that hides or restores one reply: the method name, security
 * code, reply and operator IDs, the caller's user type and the hide/restore flag. All are set at
 * construction and can be changed through plain getters and setters.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 删除回复的请求参数
 */
public class Prm_HideReplyBean {
    private String Method = null;//方法名
    private String SecCode = null;//安全码
    private String ReplyID = null;//回复ID
    private String OperatorID = null;//操作者ID，如果是学生端需要传递主题ID，如果是老师端暂不传递
    private int UserType = 0;//用户类型，0、老师，1、学生 6、单位管理员
    private int SetFlag = 0;//标志，1、恢复显示，0、屏蔽隐藏

    /**
     * Stores all six arguments as given, with no checks. For example, a student hiding a reply
     * would pass the topic ID as OperatorID, UserType 1 and SetFlag 0, while a teacher could leave
     * OperatorID null.
     */
    public Prm_HideReplyBean(String Method, String SecCode, String ReplyID, String OperatorID, int UserType, int SetFlag) {
        this.Method = Method;
        this.SecCode = SecCode;
        this.ReplyID = ReplyID;
        this.OperatorID = OperatorID;
        this.UserType = UserType;
        this.SetFlag = SetFlag;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        this.Method = method;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String secCode) {
        this.SecCode = secCode;
    }

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        this.ReplyID = replyID;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(String operatorID) {
        this.OperatorID = operatorID;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        this.UserType = userType;
    }

    public int getSetFlag() {
        return SetFlag;
    }

    public void setSetFlag(int setFlag) {
        this.SetFlag = setFlag;
    }

}
