/*
 * Pairs a TotalCount with a list of Rtn_TempEmail rows; the count is set on its own and may differ
 * from the list size.
 */
package com.zenreren.cpbase.email.bean;

import java.util.ArrayList;

public class Rtn_TempEmailBean {

	private int TotalCount = 0;
	private ArrayList<Rtn_TempEmail> TempList = null;

	public Rtn_TempEmailBean(int TotalCount, ArrayList<Rtn_TempEmail> list) {
		this.TotalCount = TotalCount;
		// Stores the given list by reference without copying it.
		this.TempList = list;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int TotalCount) {
		this.TotalCount = TotalCount;
	}

	public ArrayList<Rtn_TempEmail> getTempList() {
		return TempList;
	}

	public void setTempList(ArrayList<Rtn_TempEmail> list) {
		this.TempList = list;
	}
}
