/*
 * One row of an xUtils-annotated email entry with no @Table annotation, holding identifier, title,
 * recipient name, modification time and creation time as strings. It also holds an integer
 * attachment flag exposed as a boolean.
 */
package com.zenreren.cpbase.email.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Rtn_TempEmail {
	@Id
	private int id;

	@Column
	private String EmailID = null;
	@Column
	private String EmailTitle = null;
	/**
	 * With no initializer this starts at 0, which isIsHaveExtra reports as false; only 1 reads as
	 * true.
	 */
	@Column
	private int HasAttach;
	@Column
	private String RecUserName = null;
	@Column
	private String ModifiedTime;
	@Column
	private String CreateTime = null;

	/**
	 * The EditTime accessor pair reads and writes the ModifiedTime column.
	 */
	public String getEditTime() {
		return ModifiedTime;

	}

	public void setEditTime(String editTime) {
		this.ModifiedTime = editTime;
	}

	public String getEmailID() {
		return EmailID;
	}

	public void setEmailID(String EmailID) {
		this.EmailID = EmailID;
	}

	public String getEmailTitle() {
		return EmailTitle;
	}

	public void setEmailTitle(String EmailTitle) {
		this.EmailTitle = EmailTitle;
	}

	public boolean isIsHaveExtra() {
		return HasAttach == 1;
	}

	public void setIsHaveExtra(boolean IsHaveExtra) {
		this.HasAttach = IsHaveExtra == true ? 1 : 0;
	}

	public String getRecUserName() {
		return RecUserName;
	}

	public void setRecUserName(String RecUserName) {
		this.RecUserName = RecUserName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * Despite the parameter name sendTime, the value is stored in CreateTime.
	 */
	public void setCreateTime(String sendTime) {
		this.CreateTime = sendTime;
	}
}
