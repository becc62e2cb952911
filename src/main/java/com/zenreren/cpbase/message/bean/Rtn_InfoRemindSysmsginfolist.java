/*
 * Holds one message group's ID, short name and full name, plus an isShowList flag. Sysid maps to
 * MsgGroup and sysname maps to MsgGroupName.
 */
package com.zenreren.cpbase.message.bean;

public class Rtn_InfoRemindSysmsginfolist {
    /**
     * Starts false and is separate from the three group fields.
     */
    boolean isShowList=false;

    public boolean isShowList() {
        return isShowList;
    }

    public void setShowList(boolean showList) {
        isShowList = showList;
    }

    private String MsgGroup;
    private String MsgGroupShortName;
    private String MsgGroupName;

    public void setSysid(String sysid){
        this.MsgGroup=sysid;
    }
    public String getSysid(){
        return MsgGroup;
    }
    public void setSysname(String sysname){
        this.MsgGroupName=sysname;
    }
    public String getSysname(){
        return MsgGroupName;
    }

    public String getMsgGroupShortName() {
        return MsgGroupShortName;
    }

    public void setMsgGroupShortName(String msgGroupShortName) {
        MsgGroupShortName = msgGroupShortName;
    }
}
