/*
 * Holds one board record: its ID, name, audit status code, audit opinion and creation time. Every
 * value is stored exactly as passed in. Only the creation time is changed on the way out, where
 * its getter runs it through DateUtil.formateDate.
 */
package com.zenreren.cpbase.forum.bean;

import com.zenreren.cpbase.forum.util.DateUtil;

public class Rtn_SelfBoard	{
	private String BoardID=null;
	private String BoardName=null;
	private int AuditStatus=0;
	private String AuditOpinion=null;
	private String CreateTime=null;
	
	public Rtn_SelfBoard(String boardID, String boardName, int auditStatus,
			String auditOpinion, String createTime) {
		super();
		BoardID = boardID;
		BoardName = boardName;
		AuditStatus = auditStatus;
		AuditOpinion = auditOpinion;
		CreateTime = createTime;
	}

	public String getBoardID() {
		return BoardID;
	}

	public void setBoardID(String boardID) {
		BoardID = boardID;
	}

	public String getBoardName() {
		return BoardName;
	}

	public void setBoardName(String boardName) {
		BoardName = boardName;
	}

	public int getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		AuditStatus = auditStatus;
	}

	public String getAuditOpinion() {
		return AuditOpinion;
	}

	public void setAuditOpinion(String auditOpinion) {
		AuditOpinion = auditOpinion;
	}

	/**
	 * The raw string kept by the constructor or setter is formatted on each read, so this getter
	 * does not hand back the text that setCreateTime stored.
	 */
	public String getCreateTime() {
		return DateUtil.formateDate(CreateTime);
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
