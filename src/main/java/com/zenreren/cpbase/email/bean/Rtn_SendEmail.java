/*
 * One row of the xUtils table Rtn_SendEmail, holding a sent email's identifier, title, recipient
 * names and send time as strings, plus an attachment flag. The flag is stored as an integer and
 * exposed only as a boolean.
 */
package com.zenreren.cpbase.email.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Rtn_SendEmail")
public class Rtn_SendEmail {

	/**
	 * Primary key column; no getter or setter in this class reads or writes it.
	 */
	@Id
	private int id;

	@Column
	private String EmailID = null;

	@Column
	private String EmailTitle = null;

	@Column
	private int HasAttach = 0;

	@Column
	private String UserNames = null;

	@Column
	private String SendTime = null;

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

	public String getUserNames() {
		return UserNames;
	}

	public void setUserNames(String UserNames) {
		this.UserNames = UserNames;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String SendTime) {
		this.SendTime = SendTime;
	}

}
