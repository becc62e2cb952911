/*
 * Holds the avatar upload reply parsed from the text the upload returns; the field names Status,
 * Data and Message match the reply's keys exactly, which is how the values map onto them.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.bean;

/**
 * 头像上传（Upload.ashx）的应答：{Status:200, Data:新头像地址, Message}
 */
public class UpLoadHeadResultBean {

    private int Status;
    private String Data;
    private String Message;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
