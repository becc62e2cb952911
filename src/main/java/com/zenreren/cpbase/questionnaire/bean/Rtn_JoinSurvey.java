/*
 * Holds one survey the user has joined, as a database row mapped through xUtils annotations and
 * keyed by the id field. Setters store strings as given, and every String getter passes them
 * through Uri.decode, so stored values are expected to be percent-encoded; for example, a stored
 * SurveyName of "a%20b" reads back as "a b". Some accessor names differ from their fields: the
 * completion rate is exposed as RpdStatus, the publish time as CreateTime and the publisher name
 * as Publisher.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Rtn_JoinSurvey {
	@Id
	private int id;

	//问卷ID
	@Column
	private String SurveyID = null;
    //问卷名称
	@Column
	private String SurveyName = null;
    //完成率
	@Column
	private float CompletionRate = 0;
    //发布时间
	@Column
	private String PublishTime = null;

    //截止时间
	@Column
	private String ExpireDate = null;
    //发布人名称
	@Column
	private String PublisherName = null;

    /**
     * No-argument constructor, so the reflection-based database mapping can create rows.
     */
    public Rtn_JoinSurvey() {
        super();
    }

    public Rtn_JoinSurvey(String surveyID, String surveyName, int rpdStatus,
                          String createTime, String expireDate, String publisher) {
        super();
        this.SurveyID = surveyID;
        this.SurveyName = surveyName;
        // The int rpdStatus widens to the float completion rate, so 75 is stored as 75.0.
        this.CompletionRate = rpdStatus;
        this.PublishTime = createTime;
        this.ExpireDate = expireDate;
        this.PublisherName = publisher;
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
    public float getRpdStatus() {
        return CompletionRate;
    }
    public void setRpdStatus(float rpdStatus) {
        CompletionRate = rpdStatus;
    }
    public String getCreateTime() {
        return Uri.decode(PublishTime);
    }
    public void setCreateTime(String createTime) {
        PublishTime = createTime;
    }
    public String getExpireDate() {
        return Uri.decode(ExpireDate);
    }
    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }
    public String getPublisher() {
        return Uri.decode(PublisherName);
    }
    public void setPublisher(String publisher) {
        PublisherName = publisher;
    }
}
