/*
 * Holds the same three strings as the delete request: a security code, a user ID and one string of
 * info IDs. The caller decides how several IDs are joined into that string.
 */
package com.zenreren.cpbase.message.bean;

public class Prm_DeletePersonalInfoBean {
	
	private String SecCode = null;
	private String UserID = null;
	private String InfoIDList = null;
	public Prm_DeletePersonalInfoBean(String secCode, String userID,
			String infoIDList) {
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
