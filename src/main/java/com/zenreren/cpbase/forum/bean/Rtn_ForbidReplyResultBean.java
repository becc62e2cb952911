/*
 * Holds one integer result code for a forbid-reply setting, set by the constructor and replaceable
 * through setResult.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * @title 禁止回复设置返回信息类
 */
public class Rtn_ForbidReplyResultBean {
	private int Result = 0;

	public Rtn_ForbidReplyResultBean(int result) {
		Result = result;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}
}
