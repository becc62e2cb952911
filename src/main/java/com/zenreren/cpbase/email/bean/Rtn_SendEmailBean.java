/*
 * Pairs a TotalCount with a list of Rtn_SendEmail rows; the two are set separately, so the count
 * need not equal the list size.
 */
package com.zenreren.cpbase.email.bean;

import java.util.ArrayList;

public class Rtn_SendEmailBean {

	private int TotalCount = 0;
	private ArrayList<Rtn_SendEmail> SendedList = null;

	public Rtn_SendEmailBean(int TotalCount, ArrayList<Rtn_SendEmail> list) {
		this.TotalCount = TotalCount;
		// Keeps the caller's list reference, so later changes to that list show here.
		this.SendedList = list;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int TotalCount) {
		this.TotalCount = TotalCount;
	}

	public ArrayList<Rtn_SendEmail> getSendedList() {
		return SendedList;
	}

	public void setSendedList(ArrayList<Rtn_SendEmail> list) {
		this.SendedList = list;
	}
}
