/*
 * Holds one integer result code, passed to the constructor and changeable later through setResult.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * @title 删除回复返回信息类
 */
public class Rtn_DeleteReplyResultBean {
	private int Result = 0;

	public Rtn_DeleteReplyResultBean(int result) {
		Result = result;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}
}
