/*
 * Holds an info ID and an int show type for one message. It is Serializable, so it can be passed
 * in an Intent or Bundle.
 */
package com.zenreren.cpbase.message.bean;

import java.io.Serializable;

public class Rtn_DeleteInfo implements Serializable {
	
	
	private String InfoID = null;
	private int MsgShowType = 0;
	
	public Rtn_DeleteInfo(String infoID, int msgShowType) {
		super();
		InfoID = infoID;
		MsgShowType = msgShowType;
	}
	public String getInfoID() {
		return InfoID;
	}
	public void setInfoID(String infoID) {
		InfoID = infoID;
	}
	public int getMsgShowType() {
		return MsgShowType;
	}
	public void setMsgShowType(int msgShowType) {
		MsgShowType = msgShowType;
	}

}
