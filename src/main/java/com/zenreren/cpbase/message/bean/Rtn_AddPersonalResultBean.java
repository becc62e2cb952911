/*
 * Wraps one int result, which is 0 until it is set.
 */
package com.zenreren.cpbase.message.bean;

public class Rtn_AddPersonalResultBean {
	
	
	private int Result = 0;
	
	public Rtn_AddPersonalResultBean(int result) {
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
