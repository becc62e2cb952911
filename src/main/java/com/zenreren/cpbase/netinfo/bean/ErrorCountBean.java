/*
 * Serializable holder for one suspicious-login count, keyed by IP or by account depending on type,
 * with plain getters and setters.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.io.Serializable;

/**
 * 可疑登录计数：type 1 按IP（Ip），type 2 按帐号（UserID）。
 */
public class ErrorCountBean implements Serializable {
    /**
     * A fixed id, so the JVM does not compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String Ip;
    private String UserID;
    private String DataTime;
    private int ErrorCount;
    /**
     * Defaults to 0 when never set; DoublogsAdapter shows UserID for any type other than 1.
     */
    private int type;

    public String getIp() {
        return Ip;
    }

    public void setIp(String Ip) {
        this.Ip = Ip;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getDataTime() {
        return DataTime;
    }

    public void setDataTime(String DataTime) {
        this.DataTime = DataTime;
    }

    public int getErrorCount() {
        return ErrorCount;
    }

    public void setErrorCount(int ErrorCount) {
        this.ErrorCount = ErrorCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
