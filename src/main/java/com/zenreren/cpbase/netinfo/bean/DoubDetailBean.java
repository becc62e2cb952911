/*
 * Plain holder for one suspicious login record: account, error message, IP address, login time and
 * machine type, each with a getter and setter that store values unchanged.
 */
package com.zenreren.cpbase.netinfo.bean;

/**
 * 一条可疑登录记录。
 */
public class DoubDetailBean {
    private String account;
    private String errorMsg;
    private String ipAddress;
    private String loginTime;
    /**
     * An int, so it reads 0 when never set, where the string fields read null.
     */
    private int machineType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }
}
