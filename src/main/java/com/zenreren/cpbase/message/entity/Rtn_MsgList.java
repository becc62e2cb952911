/*
 * Holds one message list row with every field as a string, including MsgShowType, which Rtn_Info
 * keeps as an int. The field names match Rtn_Info's accessor names (SysName, AndroidParm, MSysID,
 * MsgShowType) rather than its field names. A row therefore maps onto Rtn_Info through setSysName,
 * setAndroidParm, setMSysID and setMsgShowType, and MsgShowType must first be parsed to an int. No
 * field is checked or converted here.
 */
package com.zenreren.cpbase.message.entity;

public class Rtn_MsgList {
    private String InfoID;
    private String SysID;
    private String MSysID;
    private String SysName;
    private String MsgDealType;
    private String AndroidParm;
    /**
     * Spelled IosParm here but IosParam in Rtn_Info, so the two names do not line up directly.
     */
    private String IosParm;
    /**
     * A string here. A value that is not a whole number cannot become Rtn_Info's int kind code,
     * and Rtn_Info's group tests read that int.
     */
    private String MsgShowType;
    private String MsgContent;
    private String MsgUrl;
    /**
     * Kept as an unparsed string, like ExpireDate below.
     */
    private String RemindDate;
    private String ExpireDate;

    public void setInfoID(String InfoID) {
        this.InfoID = InfoID;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setSysID(String SysID) {
        this.SysID = SysID;
    }

    public String getSysID() {
        return SysID;
    }

    public void setMSysID(String MSysID) {
        this.MSysID = MSysID;
    }

    public String getMSysID() {
        return MSysID;
    }

    public void setSysName(String SysName) {
        this.SysName = SysName;
    }

    public String getSysName() {
        return SysName;
    }

    public void setMsgDealType(String MsgDealType) {
        this.MsgDealType = MsgDealType;
    }

    public String getMsgDealType() {
        return MsgDealType;
    }

    public void setAndroidParm(String AndroidParm) {
        this.AndroidParm = AndroidParm;
    }

    public String getAndroidParm() {
        return AndroidParm;
    }

    public void setIosParm(String IosParm) {
        this.IosParm = IosParm;
    }

    public String getIosParm() {
        return IosParm;
    }

    public void setMsgShowType(String MsgShowType) {
        this.MsgShowType = MsgShowType;
    }

    public String getMsgShowType() {
        return MsgShowType;
    }

    public void setMsgContent(String MsgContent) {
        this.MsgContent = MsgContent;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgUrl(String MsgUrl) {
        this.MsgUrl = MsgUrl;
    }

    public String getMsgUrl() {
        return MsgUrl;
    }

    public void setRemindDate(String RemindDate) {
        this.RemindDate = RemindDate;
    }

    public String getRemindDate() {
        return RemindDate;
    }

    public void setExpireDate(String ExpireDate) {
        this.ExpireDate = ExpireDate;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

}
