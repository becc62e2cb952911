/*
 * Holds a total count and one list of Rtn_Info. The count is a separate field, so it need not
 * equal the list's size.
 */
package com.zenreren.cpbase.message.bean;

import com.zenreren.cpbase.message.entity.Rtn_Info;

import java.util.ArrayList;

public class Rtn_InfoBean {
	
	private int TotalCount = 0;
	private ArrayList<Rtn_Info> InfoList = null;
	public Rtn_InfoBean(int totalCount, ArrayList<Rtn_Info> infoList) {
		super();
		TotalCount = totalCount;
		InfoList = infoList;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	public ArrayList<Rtn_Info> getInfoList() {
		return InfoList;
	}
	public void setInfoList(ArrayList<Rtn_Info> infoList) {
		InfoList = infoList;
	}

}
