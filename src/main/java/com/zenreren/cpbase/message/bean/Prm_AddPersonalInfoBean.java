/*
 * Holds five string values for one request: a security code, a user ID, an info ID, message
 * content and a remind date. The constructor sets all five together, and each setter replaces a
 * single value. No value is checked, so any of them may be null.
 */
package com.zenreren.cpbase.message.bean;

public class Prm_AddPersonalInfoBean {
	
	private String SecCode = null;
	private String UserID = null;
	private String InfoID = null;
	private String MsgContent = null;
	private String RemindDate = null;
	public Prm_AddPersonalInfoBean(String secCode, String userID,
			String infoID, String msgContent, String remindDate) {
		super();
		SecCode = secCode;
		UserID = userID;
		InfoID = infoID;
		MsgContent = msgContent;
		RemindDate = remindDate;
	}
	public String getSecCode() {
		return SecCode;
	}
	public void setSecCode(String secCode) {
		SecCode = secCode;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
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
