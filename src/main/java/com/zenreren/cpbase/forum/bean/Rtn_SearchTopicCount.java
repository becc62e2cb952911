/*
 * Wraps one int total for a topic search, set by the only constructor and replaceable by its
 * setter.
 */
package com.zenreren.cpbase.forum.bean;

public class Rtn_SearchTopicCount {
	private int TotalCount=0;
	
	public Rtn_SearchTopicCount(int totalCount) {
		super();
		TotalCount = totalCount;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
}
