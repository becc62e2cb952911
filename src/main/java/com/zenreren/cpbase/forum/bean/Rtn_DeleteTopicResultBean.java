/*
 * Holds the integer result code of a topic deletion and, separately, the ID of the board the topic
 * belonged to.
 */
package com.zenreren.cpbase.forum.bean;

/**
 * @title 删除主题返回信息类
 */
public class Rtn_DeleteTopicResultBean {
	private int Result = 0;
	/**所属版块ID*/
	private String BoardID;

	/**
	 * Only the result is set here; BoardID stays null until setBoardID is called.
	 */
	public Rtn_DeleteTopicResultBean(int result) {
		Result = result;
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getBoardID() {
		return BoardID;
	}

	public void setBoardID(String boardID) {
		BoardID = boardID;
	}
}
