/*
 * Holds a questionnaire's content as a list of Rtn_QtnTopic, stored and returned by reference
 * without copying.
 */
package com.zenreren.cpbase.questionnaire.bean;

import java.util.ArrayList;

public class Rtn_QtnDetailBean {
	 //问卷内容
	private ArrayList<Rtn_QtnTopic> QtnContent = null;

	public Rtn_QtnDetailBean(ArrayList<Rtn_QtnTopic> qtnContent) {
		super();
		QtnContent = qtnContent;
	}

	public ArrayList<Rtn_QtnTopic> getQtnContent() {
		return QtnContent;
	}

	public void setQtnContent(ArrayList<Rtn_QtnTopic> qtnContent) {
		QtnContent = qtnContent;
	}


}
