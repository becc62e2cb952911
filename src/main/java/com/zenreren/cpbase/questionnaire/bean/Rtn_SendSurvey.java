/*
 * Holds one survey the user has sent out, stored in the Rtn_SendSurvey table through xUtils
 * annotations and keyed by the id field. Besides ID, name and publish time, it keeps send and join
 * counts, an expiry, a status code and a join percentage, which is held as a string defaulting to
 * "0". String getters apply Uri.decode to the raw stored values.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Rtn_SendSurvey")
public class Rtn_SendSurvey {
	@Id
	private int id;
	//发送数量
	@Column
	private int SendNum;
	//参与数量
	@Column
	private int JoinNum;
	 //截止时间
	@Column
	private String ExpireDate;
	@Column
	private int SurveyStatus;
	//问卷ID
	@Column
	private String SurveyID = null;
	//问卷名称
	@Column
	private String SurveyName = null;
	//目前回答完成率
	@Column
	private String JoinPercent = "0";
	//发布时间
	@Column
	private String PublishTime = null;

	/**
	 * No-argument constructor so the database layer can instantiate rows.
	 */
	public Rtn_SendSurvey() {
		super();
	}

	/**
	 * Sets only the four text fields; counts and status stay 0 and ExpireDate stays null until
	 * their setters run.
	 */
	public Rtn_SendSurvey(String surveyID, String surveyName, String joinPercent, String createTime) {
		super();
		SurveyID = surveyID;
		SurveyName = surveyName;
		JoinPercent = joinPercent;
		PublishTime = createTime;
	}

	public int getSendNum() {
		return SendNum;
	}

	public void setSendNum(int sendNum) {
		SendNum = sendNum;
	}

	public int getJoinNum() {
		return JoinNum;
	}

	public void setJoinNum(int joinNum) {
		JoinNum = joinNum;
	}

	public String getExpireDate() {
		return Uri.decode(ExpireDate);
	}

	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}
	public int getSurveyStatus() {
		return SurveyStatus;
	}

	public void setSurveyStatus(int surveyStatus) {
		SurveyStatus = surveyStatus;
	}
	public String getSurveyID() {
		return Uri.decode(SurveyID);
	}

	public void setSurveyID(String surveyID) {
		SurveyID = surveyID;
	}
	public String getSurveyName() {
		return Uri.decode(SurveyName);
	}

	public void setSurveyName(String surveyName) {
		SurveyName = surveyName;
	}
	public String getJoinPercent() {
		return Uri.decode(JoinPercent);
	}

	public void setJoinPercent(String joinPercent) {
		JoinPercent = joinPercent;
	}
	/**
	 * Exposes the PublishTime field under the CreateTime name, matching the constructor's
	 * createTime argument.
	 */
	public String getCreateTime() {
		return Uri.decode(PublishTime);
	}

	public void setCreateTime(String createTime) {
		PublishTime = createTime;
	}
}
