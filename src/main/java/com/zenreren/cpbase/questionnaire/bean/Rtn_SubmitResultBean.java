/*
 * Carries the reply to a submission: an int result code and a response ID, plus a questionnaire ID
 * that only setQtnid fills. Both IDs are returned through Uri.decode.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Rtn_SubmitResultBean {
	private int Result = 0;
	private String RpdID = null;
	private String qtnid;
	public Rtn_SubmitResultBean(int result, String iD) {
		super();
		Result = result;
		RpdID = iD;

	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}
	public String getRpdID() {
		return Uri.decode(RpdID);
	}

	public void setRpdID(String iD) {
		RpdID = iD;
	}
	public String getQtnid() {
		return Uri.decode(qtnid);
	}

	public void setQtnid(String qtnid) {
		this.qtnid = qtnid;
	}
	
	
}
