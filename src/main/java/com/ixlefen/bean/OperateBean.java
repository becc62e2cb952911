package com.ixlefen.bean;

/**
 * One entry of an operation dialog: the code reported when it is chosen and the text shown.
 */
public class OperateBean {

    private int actionCode;
    private String actionText;

    public OperateBean(int actionCode, String actionText) {
        this.actionCode = actionCode;
        this.actionText = actionText;
    }

    public int getActionCode() {
        return actionCode;
    }

    public String getActionText() {
        return actionText;
    }
}
