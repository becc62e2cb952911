/*
 * Holds the integer result code of a board creation request, set by the constructor and
 * replaceable through setResult.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * @title 创建版块返回信息类
 */
public class Rtn_CreateBoardResultBean {

	private int Result = 0;

	public Rtn_CreateBoardResultBean(int result) {
		Result = result;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}
}
