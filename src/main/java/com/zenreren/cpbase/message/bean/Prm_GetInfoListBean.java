/*
 * Holds the parameters for fetching one page of messages: a user ID, the message types as one
 * string, a page index and a page size. The constructor always sets all four, so their zero
 * defaults only apply through setters.
 */
package com.zenreren.cpbase.message.bean;

public class Prm_GetInfoListBean {
	
	private String UserID = null;
	private String MsgTypes = null;
	private int PageIndex = 0;
	private int PageSize = 0;
	
	public Prm_GetInfoListBean(String userID, String msgTypes, int pageIndex,
			int pageSize) {
		super();
		UserID = userID;
		MsgTypes = msgTypes;
		PageIndex = pageIndex;
		PageSize = pageSize;
	}
	
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getMsgTypes() {
		return MsgTypes;
	}
	public void setMsgTypes(String msgTypes) {
		MsgTypes = msgTypes;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

}
