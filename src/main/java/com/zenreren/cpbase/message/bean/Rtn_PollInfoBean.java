/*
 * Bundles one poll's result: a time marker string, the Rtn_Info items that were added and the
 * Rtn_DeleteInfo items that were removed. The constructor sets all three, and each setter replaces
 * one of them alone. Both lists are kept by reference, not copied.
 */
package com.zenreren.cpbase.message.bean;

import com.zenreren.cpbase.message.entity.Rtn_Info;

import java.util.ArrayList;

public class Rtn_PollInfoBean {

	/**
	 * Kept as a plain string, with no parsing or format check here.
	 */
	private String LastTimePeriod = null;
	private ArrayList<Rtn_Info> NewInfoList = null;
	private ArrayList<Rtn_DeleteInfo> DeleteInfoList = null;

	public Rtn_PollInfoBean(String lastTimePeriod, ArrayList<Rtn_Info> newInfoList,
			ArrayList<Rtn_DeleteInfo> deleteInfoList) {
		LastTimePeriod = lastTimePeriod;
		NewInfoList = newInfoList;
		DeleteInfoList = deleteInfoList;
	}

	public String getLastTimePeriod() {
		return LastTimePeriod;
	}

	public void setLastTimePeriod(String lastTimePeriod) {
		LastTimePeriod = lastTimePeriod;
	}

	public ArrayList<Rtn_Info> getNewInfoList() {
		return NewInfoList;
	}

	public void setNewInfoList(ArrayList<Rtn_Info> newInfoList) {
		NewInfoList = newInfoList;
	}

	public ArrayList<Rtn_DeleteInfo> getDeleteInfoList() {
		return DeleteInfoList;
	}

	public void setDeleteInfoList(ArrayList<Rtn_DeleteInfo> deleteInfoList) {
		DeleteInfoList = deleteInfoList;
	}

}
