/*
 * Collects the results of a survey: how many people it was sent to, how many took part, a status,
 * a description, a topic text and the per-topic Rtn_TopicResult list. The constructor fills only
 * the two counts and the list; the other fields wait for their setters.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import java.util.ArrayList;

public class Rtn_SurveyResultBean {
	private int SendNum = 0;
	private int JoinNum = 0;
	private int SurveyStatus;
	private String SurveyDesc;
	private String TopicContent;
	//问卷内容
	private ArrayList<Rtn_TopicResult> SurveyContent = null;
	/**
	 * Decoded with Uri.decode; it stays null until setTopicContent is called, because the
	 * constructor does not set it.
	 */
	public String getTopicContent() {
		return Uri.decode(TopicContent);
	}
	public void setTopicContent(String topicContent) {
		TopicContent = topicContent;
	}
	/**
	 * planPartakeCount becomes SendNum and rpdUserCount becomes JoinNum.
	 */
	public Rtn_SurveyResultBean(int planPartakeCount, int rpdUserCount,
			ArrayList<Rtn_TopicResult> surveyContent) {
		super();
		SendNum = planPartakeCount;
		JoinNum = rpdUserCount;
		SurveyContent = surveyContent;
	}
	public int getSendNum() {
		return SendNum;
	}
	public void setSendNum(int sendNum) {
		SendNum = sendNum;
	}
	/**
	 * Reads the same JoinNum field as getJoinNum, so setRpdUserCount and setJoinNum change the
	 * same value.
	 */
	public int getRpdUserCount() {
		return JoinNum;
	}
	public void setRpdUserCount(int rpdUserCount) {
		JoinNum = rpdUserCount;
	}
	public ArrayList<Rtn_TopicResult> getSurveyContent() {
		return SurveyContent;
	}
	public void setSurveyContent(ArrayList<Rtn_TopicResult> surveyContent) {
		SurveyContent = surveyContent;
	}
	public int getJoinNum() {
		return JoinNum;
	}
	public void setJoinNum(int joinNum) {
		JoinNum = joinNum;
	}
	public int getSurveyStatus() {
		return SurveyStatus;
	}
	public void setSurveyStatus(int surveyStatus) {
		SurveyStatus = surveyStatus;
	}
	public String getSurveyDesc() {
		return Uri.decode(SurveyDesc);
	}

	public void setSurveyDesc(String mSurveyDesc) {
		this.SurveyDesc = mSurveyDesc;
	}

}
