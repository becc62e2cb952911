/*
 * Wraps the total number of participated topics as one int, set by the constructor and read by
 * getTotalCount.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 我参与话题总数
 */
public class Rtn_JoinTopicCount {
	/**返回总数*/
	private int TotalCount = 0;

	public Rtn_JoinTopicCount(int totalCount){
		this.TotalCount = totalCount;
	}

	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount){
		this.TotalCount = totalCount;
	}
}
