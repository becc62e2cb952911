/*
 * Holds one reminder memo entry as three strings: its id, its text and its remind time. The
 * constructor sets all three, the setters can change each one later, and no value is parsed or
 * checked.
 */
package com.zenreren.cpbase.message.bean;

public class Rtn_PersonalInfo {
	// 信息id
	private String InfoID = null;
	// 备忘录内容
	private String MsgContent = null;
	// 提醒时间
	private String RemindDate = null;

	/**
	 * Stores the arguments exactly as given, so null values pass through unchanged.
	 */
	public Rtn_PersonalInfo(String infoID, String msgContent, String remindDate) {
		InfoID = infoID;
		MsgContent = msgContent;
		RemindDate = remindDate;
	}

	public String getInfoID() {
		return InfoID;
	}

	public void setInfoID(String infoID) {
		InfoID = infoID;
	}

	public String getMsgContent() {
		return MsgContent;
	}

	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}

	public String getRemindDate() {
		return RemindDate;
	}

	public void setRemindDate(String remindDate) {
		RemindDate = remindDate;
	}

}
