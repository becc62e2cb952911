/*
 * Holds the parameters for deleting a comment: method name, security code, the comment to delete
 * and the user performing the deletion. The constructor sets all four fields, and the setters
 * replace them singly without checks.
 */
package com.zenreren.cpbase.forum.bean;

public class Prm_DeleteCommentBean {
    private String Method = null;//String 接口名称
    private String SecCode = null;//String 登录码或客户端验证码
    private String CommentID = null;//String 评论ID
    private String OperatorID = null;//String 操作人ID

    /**
     * Assigns every field from its argument, so no field keeps its null default unless null is
     * passed in.
     */
    public Prm_DeleteCommentBean(String method, String secCode, String commentID, String operatorID) {
        Method = method;
        SecCode = secCode;
        CommentID = commentID;
        OperatorID = operatorID;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String secCode) {
        SecCode = secCode;
    }

    public String getCommentID() {
        return CommentID;
    }

    public void setCommentID(String commentID) {
        CommentID = commentID;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }
}
