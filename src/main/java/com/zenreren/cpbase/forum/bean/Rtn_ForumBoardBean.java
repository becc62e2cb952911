/*
 * Pairs a board total-count object with one page of boards, as a plain holder filled through its
 * constructor and read back through its accessors.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

/**
 * 版块列表主信息类
 */
public class Rtn_ForumBoardBean {
	//版块总数
	private Rtn_ForumBoardCount BoardTopicTotalCount = null;
	//版块列表
	private ArrayList<Rtn_ForumBoard> UserBoardPageList = null;

	public Rtn_ForumBoardBean(Rtn_ForumBoardCount userBoardTotalCount, ArrayList<Rtn_ForumBoard> boardList){
		// Both references are stored as given with no copy, so later changes to the caller's list
		// show here; either may be null.
		this.BoardTopicTotalCount = userBoardTotalCount;
		this.UserBoardPageList = boardList;
	}

	/**
	 * The accessor names use UserBoardTotalCount while the field is BoardTopicTotalCount.
	 */
	public Rtn_ForumBoardCount getUserBoardTotalCount() {
		return BoardTopicTotalCount;
	}
	public void setUserBoardTotalCount(Rtn_ForumBoardCount userBoardTotalCount){
		this.BoardTopicTotalCount = userBoardTotalCount;
	}

	public ArrayList<Rtn_ForumBoard> getUserBoardPageList() {
		return UserBoardPageList;
	}
	public void setUserBoardPageList(ArrayList<Rtn_ForumBoard> boardList){
		this.UserBoardPageList = boardList;
	}
}
