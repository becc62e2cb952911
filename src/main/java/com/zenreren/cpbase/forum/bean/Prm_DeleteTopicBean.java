/*
 * Holds the parameters for deleting a topic. It has the same shape as the reply- and
 * comment-deletion beans, with a TopicID as the target. The constructor sets all four fields, and
 * the setters change them without checks.
 */
package com.zenreren.cpbase.forum.bean;

/*删除帖子*/
public class Prm_DeleteTopicBean {
    private String Method = null;//String 接口名称
    private String SecCode = null;//String 登录码或客户端验证码
    private String TopicID = null;//String 话题ID
    private String OperatorID = null;//String 操作人ID

    /**
     * The three ID-like String parameters share one type, so the compiler does not catch swapped
     * arguments. The order is security code, topic ID, then operator ID.
     */
    public Prm_DeleteTopicBean(String method, String secCode, String topicID, String operatorID) {
        Method = method;
        SecCode = secCode;
        TopicID = topicID;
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

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }
}
