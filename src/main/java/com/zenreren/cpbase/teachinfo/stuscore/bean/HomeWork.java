/*
 * Holds one homework or task record for a student's score view as a plain data object whose fields
 * map to columns of the HomeWork table through xUtils database annotations, keyed by ScoreID.
 * Every value, including times, counts, marks and the score itself, is stored as a String exactly
 * as set, so callers must parse it when they need a number or a date. The getters and setters only
 * read and write the matching field, with no checks or conversions, and the class can also be
 * written with Java serialization.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The table name is given explicitly, so renaming the class does not change which table these
 * records are read from or written to.
 */
@Table(name = "HomeWork")
public class HomeWork implements Serializable {
	

	/**
	 * Kept fixed so that serialized instances stay readable after the class changes; changing this
	 * value makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -9117603129906913100L;
	@Column
	private String TaskName;
	@Column
	private String Term;
	@Column
	private String SysID;
	@Column
	private String SubjectID;
	@Column
	private String SubjectName;
	@Column
	private String Link;
	@Column
	private String IconLink;
	/**
	 * The target, limit, start and end times are all kept as text, so comparing them as strings
	 * orders them correctly only if every value uses the same fixed-width format.
	 */
	@Column
	private String TargetStartTime;
	@Column
	private String TargetEndTime;
	@Column
	private String LimitTime;
	/**
	 * These counts and marks are strings too, so a text sort puts "10" before "9" unless the
	 * values are parsed first.
	 */
	@Column
	private String TopicNum;
	@Column
	private String QuestionNum;
	@Column
	private String FullMarks;
	@Column
	private String Score;
	@Column
	private String StartTime;
	@Column
	private String EndTime;
	@Column
	private String Plagiarize;
	@Column
	private String DetailLink;
	@Column
	private String DoneNum;
	@Column
	private String UnDoneNum;
	@Column
	private String MutualEvalResult;
	@Column
	private String Remark;
	/**
	 * ScoreID is the primary key, so a second record with the same ScoreID refers to the same row
	 * instead of adding a new one. Being a String, it cannot be an auto-increment integer key, so
	 * callers supply its value.
	 */
	@Id
	private String ScoreID;
	public String getTaskName() {
		return TaskName;
	}
	public void setTaskName(String taskName) {
		this.TaskName = taskName;
	}
	public String getTerm() {
		return Term;
	}
	public void setTerm(String term) {
		this.Term = term;
	}
	public String getSysID() {
		return SysID;
	}
	public void setSysID(String sysID) {
		this.SysID = sysID;
	}
	public String getSubjectID() {
		return SubjectID;
	}
	public void setSubjectID(String subjectID) {
		this.SubjectID = subjectID;
	}
	public String getSubjectName() {
		return SubjectName;
	}
	public void setSubjectName(String subjectName) {
		this.SubjectName = subjectName;
	}
	public String getLink() {
		return Link;
	}
	public void setLink(String link) {
		this.Link = link;
	}
	public String getIconLink() {
		return IconLink;
	}
	public void setIconLink(String iconLink) {
		this.IconLink = iconLink;
	}
	public String getTargetStartTime() {
		return TargetStartTime;
	}
	public void setTargetStartTime(String targetStartTime) {
		this.TargetStartTime = targetStartTime;
	}
	public String getTargetEndTime() {
		return TargetEndTime;
	}
	public void setTargetEndTime(String targetEndTime) {
		this.TargetEndTime = targetEndTime;
	}
	public String getLimitTime() {
		return LimitTime;
	}
	public void setLimitTime(String limitTime) {
		this.LimitTime = limitTime;
	}
	public String getTopicNum() {
		return TopicNum;
	}
	public void setTopicNum(String topicNum) {
		this.TopicNum = topicNum;
	}
	public String getQuestionNum() {
		return QuestionNum;
	}
	public void setQuestionNum(String questionNum) {
		this.QuestionNum = questionNum;
	}
	public String getFullMarks() {
		return FullMarks;
	}
	public void setFullMarks(String fullMarks) {
		this.FullMarks = fullMarks;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		this.Score = score;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		this.StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}
	public String getPlagiarize() {
		return Plagiarize;
	}
	public void setPlagiarize(String plagiarize) {
		this.Plagiarize = plagiarize;
	}
	public String getDetailLink() {
		return DetailLink;
	}
	public void setDetailLink(String detailLink) {
		this.DetailLink = detailLink;
	}
	public String getDoneNum() {
		return DoneNum;
	}
	public void setDoneNum(String doneNum) {
		this.DoneNum = doneNum;
	}
	public String getUnDoneNum() {
		return UnDoneNum;
	}
	public void setUnDoneNum(String unDoneNum) {
		this.UnDoneNum = unDoneNum;
	}
	public String getMutualEvalResult() {
		return MutualEvalResult;
	}
	public void setMutualEvalResult(String mutualEvalResult) {
		this.MutualEvalResult = mutualEvalResult;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		this.Remark = remark;
	}
	public String getScoreID() {
		return ScoreID;
	}

	/**
	 * Changing ScoreID on an object that has already been saved points it at a different row key.
	 */
	public void setScoreID(String scoreID) {
		this.ScoreID = scoreID;
	}
}
