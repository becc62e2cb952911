/*
 * Carries one int result code, set by the constructor; what each code means is not defined here.
 */
package com.zenreren.cpbase.forum.bean;

public class Rtn_SetBestAnswerResultBean {
	private int Result=0;

	public Rtn_SetBestAnswerResultBean(int result) {
		super();
		Result = result;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}
	
}
