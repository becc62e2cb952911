/*
 * Represents one row of a score list, stored in the ScoreListItem table and keyed by ScoreID. It
 * carries the score's name, result, time and full marks, together with the subject, system and
 * term the score belongs to. Every value is a String kept exactly as set, and toString prints
 * every field on one line.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The table name differs from the class name, so queries against this data must use ScoreListItem.
 */
@Table(name = "ScoreListItem")
public class ListItem implements Serializable {
	
	
	private static final long serialVersionUID = 24037151472337024L;
	/**
	 * RowNum is text, so sorting on it compares characters and places "10" ahead of "2" unless the
	 * values are parsed.
	 */
	@Column
	private String RowNum;
	/**
	 * ScoreID is the primary key, so two items with the same ScoreID map to one row.
	 */
	@Id
	private String ScoreID;
	@Column
	private String SubjectID;
	@Column
	private String ScoreName;
	/**
	 * ScoreResult and FullMarks are separate strings, so a percentage requires parsing both; for
	 * example, "45" out of "50" gives 90%.
	 */
	@Column
	private String ScoreResult;
	@Column
	private String ScoreTime;
	@Column
	private String SysID;
	@Column
	private String SysName;
	@Column
	private String SubjectName;
	@Column
	private String Term;
	@Column
	private String FullMarks;
	
	public String getSysName() {
		return SysName;
	}

	public void setSysName(String sysName) {
		SysName = sysName;
	}

	public String getFullMarks() {
		return FullMarks;
	}

	public void setFullMarks(String fullMarks) {
		FullMarks = fullMarks;
	}

	public String getRowNum() {
		return RowNum;
	}

	public void setRowNum(String rowNum) {
		this.RowNum = rowNum;
	}

	public String getScoreID() {
		return ScoreID;
	}

	public void setScoreID(String scoreID) {
		this.ScoreID = scoreID;
	}

	public String getScoreName() {
		return ScoreName;
	}

	public void setScoreName(String scoreName) {
		this.ScoreName = scoreName;
	}

	public String getScoreResult() {
		return ScoreResult;
	}

	public void setScoreResult(String scoreResult) {
		this.ScoreResult = scoreResult;
	}

	public String getScoreTime() {
		return ScoreTime;
	}

	public void setScoreTime(String scoreTime) {
		this.ScoreTime = scoreTime;
	}

	public String getSysID() {
		return SysID;
	}

	public void setSysID(String sysID) {
		this.SysID = sysID;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		this.SubjectName = subjectName;
	}

	public String getTerm() {
		return Term;
	}

	public void setTerm(String term) {
		this.Term = term;
	}

	public String getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(String subjectID) {
		this.SubjectID = subjectID;
	}

	@Override
	public String toString() {
		return "ListItem [RowNum=" + RowNum + ", ScoreID=" + ScoreID + ", SubjectID=" + SubjectID + ", ScoreName=" + ScoreName
				+ ", ScoreResult=" + ScoreResult + ", ScoreTime=" + ScoreTime + ", SysID=" + SysID + ", SysName=" + SysName
				+ ", SubjectName=" + SubjectName + ", Term=" + Term + ", FullMarks=" + FullMarks + "]";
	}

	
	
}
