/*
 * Carries the integer result code of a new post plus an optional censor word set separately
 * through setCensorword.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * @title 新帖返回信息类
 */
public class Rtn_CreateCardResultBean {
	private int Result = 0;
	private String censorword;

	public Rtn_CreateCardResultBean(int result) {
		Result = result;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getCensorword() {
		// An unset censor word reads as an empty string rather than null.
		if (censorword == null) {
			return "";
		}
		return censorword;
	}

	public void setCensorword(String censorword) {
		this.censorword = censorword;
	}
}
