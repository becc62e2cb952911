/*
 * Wraps the total number of forum boards as a single int, set through the constructor.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * 论坛版块总数信息类
 */
public class Rtn_ForumBoardCount {
	//版块总数
	private int TotalCount = 0;

	public Rtn_ForumBoardCount(int totalCount){
		this.TotalCount = totalCount;
	}

	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount){
		this.TotalCount = totalCount;
	}
}
