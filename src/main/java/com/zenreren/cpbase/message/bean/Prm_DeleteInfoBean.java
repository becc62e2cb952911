package com.zenreren.cpbase.message.bean;

/**
 * Holds a security code, a user ID and info IDs, all as strings. The info IDs travel as one
 * string, so the caller decides how several IDs are joined.
 */
public class Prm_DeleteInfoBean {
	
	private String SecCode = null;
	private String UserID = null;
	private String InfoIDList = null;
	
	public Prm_DeleteInfoBean(String secCode, String userID, String infoIDList) {
		super();
		SecCode = secCode;
		UserID = userID;
		InfoIDList = infoIDList;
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
	public String getInfoIDList() {
		return InfoIDList;
	}
	public void setInfoIDList(String infoIDList) {
		InfoIDList = infoIDList;
	}

}
