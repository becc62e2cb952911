/*
 * Serializable record of one message deal type: its group, the type, a description, an int push
 * setting and a closable flag. The accessor names do not match the fields. Sysid reads and writes
 * MsgGroup, Msgdealtype reads and writes MsgDealType, and Msgsetstatus reads and writes
 * PushSetState.
 */
package com.zenreren.cpbase.message.bean;

import java.io.Serializable;

public class Rtn_InfoRemindMsgdealtypeinfolist implements Serializable{
    private String MsgGroup;
    private String MsgDealType;
    private String MsgDealTypeDescription;
    private int PushSetState;
	private static final long serialVersionUID = 1L;


	public void setSysid(String sysid) {
		this.MsgGroup = sysid;
	}

	public String getSysid() {
		return MsgGroup;
	}

	public void setMsgdealtype(String msgdealtype) {
		this.MsgDealType = msgdealtype;
	}

	public String getMsgdealtype() {
		return MsgDealType;
	}

	public void setMsgdealtypedescription(String msgdealtypedescription) {
		this.MsgDealTypeDescription = msgdealtypedescription;
	}

	public String getMsgdealtypedescription() {
		return MsgDealTypeDescription;
	}

	public void setMsgsetstatus(int msgsetstatus) {
		this.PushSetState = msgsetstatus;
	}

	public int getMsgsetstatus() {
		return PushSetState;
	}
	/**
	 * Defaults to false until setIsClosable is called. Its getter is named isIsClosable.
	 */
	private boolean IsClosable;

	public boolean isIsClosable() {
		return IsClosable;
	}

	public void setIsClosable(boolean isClosable) {
		IsClosable = isClosable;
	}
}
