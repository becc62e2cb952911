/*
 * Pairs a total count with a list of Rtn_PersonalInfo entries for a reminder memo result.
 */
package com.zenreren.cpbase.message.bean;

import java.util.ArrayList;

/**
 * @description 提醒备忘录实体
 */
public class Rtn_PersonalInfoBean {

	/**
	 * Held apart from the list, so it need not equal InfoList.size(). Nothing here keeps the two
	 * in step.
	 */
	private int TotalCount = 0;

	private ArrayList<Rtn_PersonalInfo> InfoList = null;

	public Rtn_PersonalInfoBean(int totalCount,
			ArrayList<Rtn_PersonalInfo> infoList) {
		TotalCount = totalCount;
		InfoList = infoList;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public ArrayList<Rtn_PersonalInfo> getInfoList() {
		return InfoList;
	}

	public void setInfoList(ArrayList<Rtn_PersonalInfo> infoList) {
		InfoList = infoList;
	}

}
