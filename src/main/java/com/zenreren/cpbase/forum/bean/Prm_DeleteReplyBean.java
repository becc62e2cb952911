/*
 * Carries the parameters for deleting a reply. It has the same shape as the comment-deletion bean,
 * except that the target is a ReplyID. The constructor fills all four fields, and the setters
 * overwrite single values without checks.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 删除回复
 */
public class Prm_DeleteReplyBean {
    private String Method = null;//String 接口名称
    private String SecCode = null;//String 登录码或客户端验证码
    private String ReplyID = null;//String 回复ID
    private String OperatorID = null;//String 操作人ID

    /**
     * Order matters: the security code comes before the reply ID, and both are Strings. Swapping
     * them compiles but fills the wrong fields.
     */
    public Prm_DeleteReplyBean(String method, String secCode, String replyID, String operatorID) {
        Method = method;
        SecCode = secCode;
        ReplyID = replyID;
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

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        ReplyID = replyID;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }
}
