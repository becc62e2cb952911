/*
 * Holds one integer result code for hiding a reply or topic, set by the constructor and
 * replaceable through setResult.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * @title 隐藏回复/主题返回信息类
 */
public class Rtn_HideResultBean {
	private int Result = 0;

	public Rtn_HideResultBean(int result) {
		Result = result;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}
}
