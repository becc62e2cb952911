/*
 * Carries one email's title, body, recipient IDs, recipient names and a list of Rtn_EmailExtra,
 * with no database annotations. All values come through the constructor or setters and are
 * returned as stored. The recipient IDs and names are each held as a single string.
 */
package com.zenreren.cpbase.email.bean;

import java.util.ArrayList;

public class Rtn_TempEmailContentBean {

	private String EmailTitle = null;

	private String EmailContent = null;

	private String ReceiveObjectIDs = null;

	private String ReceiveObjectNames = null;

	private ArrayList<Rtn_EmailExtra> EmailExtra = null;

	/**
	 * Arguments map in order, so objIDList fills ReceiveObjectIDs and objNameList fills
	 * ReceiveObjectNames.
	 */
	public Rtn_TempEmailContentBean(String emailTitle, String emailContent, String objIDList, String objNameList,
                                    ArrayList<Rtn_EmailExtra> extra) {
		this.EmailTitle = emailTitle;
		this.EmailContent = emailContent;
		this.ReceiveObjectIDs = objIDList;
		this.ReceiveObjectNames = objNameList;

		// The extra list is kept by reference, so the caller and this bean share it.
		this.EmailExtra = extra;

	}

	public String getEmailTitle() {
		return EmailTitle;
	}

	public void setEmailTitle(String emailTitle) {
		EmailTitle = emailTitle;
	}

	public String getEmailContent() {
		return EmailContent;
	}

	public void setEmailContent(String emailContent) {
		EmailContent = emailContent;
	}

	/**
	 * The ObjIDList and ObjNameList accessors work on the ReceiveObjectIDs and ReceiveObjectNames
	 * fields.
	 */
	public String getObjIDList() {
		return ReceiveObjectIDs;
	}

	public void setObjIDList(String objIDList) {
		ReceiveObjectIDs = objIDList;
	}

	public String getObjNameList() {
		return ReceiveObjectNames;
	}

	public void setObjNameList(String objNameList) {
		ReceiveObjectNames = objNameList;
	}

	public ArrayList<Rtn_EmailExtra> getEmailExtra() {
		return EmailExtra;
	}

	public void setEmailExtra(ArrayList<Rtn_EmailExtra> emailExtra) {
		EmailExtra = emailExtra;
	}

}
