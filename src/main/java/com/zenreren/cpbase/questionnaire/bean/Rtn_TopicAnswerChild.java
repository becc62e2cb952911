/*
 * Holds one answer row: a record ID, a topic ID, the chosen option ID and free-text content. Only
 * the two ID getters URL-decode the stored value with Uri.decode; the other getters return values
 * unchanged.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Rtn_TopicAnswerChild {
	private String RpdID;
	private String TopicID;
	private String ResultOptionID = null;
	private String ResultContent = null;
	
	
	public String getRpdID() {
		return Uri.decode(RpdID);
	}
	public void setRpdID(String rpdID) {
		RpdID = rpdID;
	}
	public String getTopicID() {
		return Uri.decode(TopicID);
	}
	public void setTopicID(String topicID) {
		TopicID = topicID;
	}
	public String getResultOptionID() {
		return ResultOptionID;
	}
	public void setResultOptionID(String resultOptionID) {
		ResultOptionID = resultOptionID;
	}
	public String getResultContent() {
		return ResultContent;
	}
	public void setResultContent(String resultContent) {
		ResultContent = resultContent;
	}
	
	
}
