/*
 * Groups a board total with a list of Rtn_SelfBoard records; both are passed to the constructor
 * and can be replaced by setters, and either may be null since nothing checks them.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

public class Rtn_SelfBoardBean {
	private Rtn_SelfBoardCount UserBoardTotalCount =null;
	private ArrayList<Rtn_SelfBoard> MyApplyBoardList=null;
	
	public Rtn_SelfBoardBean(Rtn_SelfBoardCount userBoardTotalCount,
			ArrayList<Rtn_SelfBoard> myApplyBoardList) {
		super();
		UserBoardTotalCount = userBoardTotalCount;
		MyApplyBoardList = myApplyBoardList;
	}

	public Rtn_SelfBoardCount getUserBoardTotalCount() {
		return UserBoardTotalCount;
	}

	public void setUserBoardTotalCount(Rtn_SelfBoardCount userBoardTotalCount) {
		UserBoardTotalCount = userBoardTotalCount;
	}

	/**
	 * Returns the stored list itself, so caller edits change this bean.
	 */
	public ArrayList<Rtn_SelfBoard> getMyApplyBoardList() {
		return MyApplyBoardList;
	}

	public void setMyApplyBoardList(ArrayList<Rtn_SelfBoard> myApplyBoardList) {
		MyApplyBoardList = myApplyBoardList;
	}
}
