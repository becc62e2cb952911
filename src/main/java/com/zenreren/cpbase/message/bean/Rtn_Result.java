/*
 * Holds one int result code for an operation, 0 by default; the field comment lists each code's
 * meaning.
 */
package com.zenreren.cpbase.message.bean;

public class Rtn_Result {
	// 操作结果状态（0：成功，1：原参数错误（必须重新登录操作），2：个人信息不合法，需重新登录，3：添加或更新操作失败，4:该类型的个人提醒信息已经存在）
	int Result = 0;
	public Rtn_Result() {
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	
}
