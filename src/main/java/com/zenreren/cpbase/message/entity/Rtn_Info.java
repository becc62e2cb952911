/*
 * Describes one message, task or reminder item, stored as a database row through xUtils
 * annotations and passed on through Java serialization. MsgType holds the item's kind code.
 * isForgetInfo, isTaskInfo and isMessageInfo sort those codes into groups, and getMsgTabType
 * builds a tab number from the same tests instead of reading its stored field. Several accessors
 * use names unlike their fields: getSysName reads MsgGroupName, getMSysID reads MsgGroup and
 * getMsgShowType reads MsgType. So renaming or changing a field means checking its accessor pair
 * too.
 */
package com.zenreren.cpbase.message.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Rtn_Info implements Serializable {

    private static final long serialVersionUID = 1L; // 序列ID
    /**
     * Marks the row key for the xUtils database layer. Only the constructor that takes an id sets
     * it; every other constructor leaves it at 0.
     */
    @Id
    private int id;
    @Column
    private String InfoID = null; // 消息ID
    @Column
    private String SysID = null; // 子系统ID //同msggroup
    @Column
    private String MsgGroup; // 消息分组
    @Column
    private String MsgGroupName = null; // 消息分组名称//同SysName
    @Column
    private String MsgGroupShortName; // 消息分组简称
    /**
     * Stored as a column, but getMsgTabType ignores it and computes the tab from MsgType instead.
     * Only setMsgTabType writes it, and only toString reads it.
     */
    @Column
    private int MsgTabType;//消息分类是消息还是任务
    @Column
    private String UserName = null; // 用户名
    @Column
    private String AndroidParam = null; // Android参数信息(Json格式)
    @Column
    private int MsgType = 0; // 信息类型 0:班级相册点赞 1:聊天,合唱,微信,邮件和通知 2:任务 3:我的提醒 4:班级相册,毕业相册,微信和活动家长端动态 5:班级留言 6:无敌自习室
    @Column
    private String MsgContent = null; // 消息的标题
    @Column
    private String MsgUrl = null; // 跳转URL
    @Column
    private String RemindDate = null; // 提醒时间
    @Column
    private String MsgDealType; // 信息类别 0:消息提醒 1:任务提醒
    @Column
    private String ExpireDate; // 到期时间
    /**
     * False unless it is set by a constructor that takes isNew or by setNew.
     */
    @Column
    private boolean isNew = false;
    private String IosParam;

    /**
     * Leaves every field at its default: strings null, ints 0 and isNew false.
     */
    public Rtn_Info() {
    }


    // 构造方法
    public Rtn_Info(String infoID, String sysID, String sysName,
                    String userName, String androidParm, int msgShowType,
                    String msgContent, String msgUrl, String remindDate, boolean isNew, String msgDealType) {
        // sysName goes into MsgGroupName and msgShowType into MsgType. MsgGroup,
        // MsgGroupShortName, ExpireDate and IosParam stay null, and id stays 0.
        InfoID = infoID;
        SysID = sysID;
        MsgGroupName = sysName;
        UserName = userName;
        AndroidParam = androidParm;
        MsgType = msgShowType;
        MsgContent = msgContent;
        MsgUrl = msgUrl;
        RemindDate = remindDate;
        this.isNew = isNew;
        this.MsgDealType = msgDealType;
    }


    /**
     * Same assignments as the constructor above, but it also sets id, so the item can be built
     * with a known row key.
     */
    public Rtn_Info(int id, String infoID, String sysID, String sysName,
                    String userName, String androidParm, int msgShowType,
                    String msgContent, String msgUrl, String remindDate, boolean isNew, String msgDealType) {
        this.id = id;
        InfoID = infoID;
        SysID = sysID;
        MsgGroupName = sysName;
        UserName = userName;
        AndroidParam = androidParm;
        MsgType = msgShowType;
        MsgContent = msgContent;
        MsgUrl = msgUrl;
        RemindDate = remindDate;
        this.isNew = isNew;
        this.MsgDealType = msgDealType;
    }
    
    /**
     * Unlike the two constructors above, this one leaves isNew false and MsgDealType null.
     */
    public Rtn_Info(String infoID, String sysID, String sysName,
            String userName, String androidParm, int msgShowType,
            String msgContent, String msgUrl, String remindDate) {
        InfoID = infoID;
        SysID = sysID;
        MsgGroupName = sysName;
        UserName = userName;
        AndroidParam = androidParm;
        MsgType = msgShowType;
        MsgContent = msgContent;
        MsgUrl = msgUrl;
        RemindDate = remindDate;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String infoID) {
        InfoID = infoID;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String sysID) {
        SysID = sysID;
    }

    /**
     * Reads MsgGroupName; the class has no SysName field.
     */
    public String getSysName() {
        return MsgGroupName;
    }

    public void setSysName(String sysName) {
        MsgGroupName = sysName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Reads AndroidParam, although the accessor name is spelled Parm.
     */
    public String getAndroidParm() {
        return AndroidParam;
    }

    public void setAndroidParm(String androidParm) {
        AndroidParam = androidParm;
    }

    /**
     * Returns MsgType, the kind code listed on that field.
     */
    public int getMsgShowType() {
        return MsgType;
    }

    public void setMsgShowType(int msgShowType) {
        MsgType = msgShowType;
    }

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getMsgUrl() {
        return MsgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        MsgUrl = msgUrl;
    }

    public String getRemindDate() {
        return RemindDate;
    }

    public void setRemindDate(String remindDate) {
        RemindDate = remindDate;
    }


    public String getMsgDealType() {
        return MsgDealType;
    }

    public void setMsgDealType(String msgDealType) {
        this.MsgDealType = msgDealType;
    }

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    //新消息系统id
    public String getMSysID() {
        // Reads MsgGroup, not SysID, despite the similar name.
        return MsgGroup;
    }

    public void setMSysID(String mSysID) {
        this.MsgGroup = mSysID;
    }


    public boolean isForgetInfo() {
        // Kinds 3 and 6 count here. For example, MsgType 6 gives true in this test and false in
        // isTaskInfo and isMessageInfo.
        return getMsgShowType() == 3 || getMsgShowType() == 6;
    }

    public boolean isTaskInfo() {
        return getMsgShowType() == 2;
    }

    public boolean isMessageInfo() {
        // Kinds 1, 4 and 5 count as messages. Kind 0 matches none of the three group tests.
        return getMsgShowType() == 1|| getMsgShowType() == 4 || getMsgShowType() == 5 ;
    }

    public String getMsgGroupShortName() {
        return MsgGroupShortName;
    }

    public void setMsgGroupShortName(String msgGroupShortName) {
        MsgGroupShortName = msgGroupShortName;
    }


    public int getMsgTabType(){
        // Computed from MsgType on every call: 1 for kinds 1, 4 and 5, 2 for kind 2, and 3 for any
        // other kind, including 0, 3 and 6. So MsgType 0 gives tab 3 even though isForgetInfo is
        // false for it.
        return isMessageInfo() ? 1 : isTaskInfo() ? 2 : 3;
    }

    public void setMsgTabType(int msgTabType) {
        MsgTabType = msgTabType;
    }

    public String getIosParam() {
        return IosParam;
    }

    public void setIosParam(String iosParam) {
        IosParam = iosParam;
    }

    @Override
    public String toString() {
        // Prints the stored MsgTabType field, which can differ from what getMsgTabType() returns.
        return "Rtn_Info{" +
                "id=" + id +
                ", InfoID='" + InfoID + '\'' +
                ", SysID='" + SysID + '\'' +
                ", MsgGroup='" + MsgGroup + '\'' +
                ", MsgGroupName='" + MsgGroupName + '\'' +
                ", UserName='" + UserName + '\'' +
                ", AndroidParam='" + AndroidParam + '\'' +
                ", MsgType=" + MsgType +
                ", MsgContent='" + MsgContent + '\'' +
                ", MsgUrl='" + MsgUrl + '\'' +
                ", RemindDate='" + RemindDate + '\'' +
                ", isNew=" + isNew +
                ", MsgDealType='" + MsgDealType + '\'' +
                ", ExpireDate='" + ExpireDate + '\'' +
                ", MsgGroupShortName='" + MsgGroupShortName + '\'' +
                ", MsgTabType=" + MsgTabType +
                ", IosParam='" + IosParam + '\'' +
                '}';
    }
}
