/*
 * Holds the notice's receiver list as one raw delimited string; this class neither splits it nor
 * checks it.
 */
package com.zenreren.cpbase.notice.bean;

/**
 * 用于接收通知接收人javabean，封装了接收人列表字符串
 */
public class Rtn_ReceiverBean {
    /**
     * "ReceiverList": "001@001@ClubTeam@&001@001@ClassClass@&004@265@EmpClass@"
     */
    private String ReceiverList = null;

    public Rtn_ReceiverBean(String receiverList) {
        ReceiverList = receiverList;
    }

    public String getReceiverList() {
        return ReceiverList;
    }

    public void setReceiverList(String receiverList) {
        ReceiverList = receiverList;
    }
}
