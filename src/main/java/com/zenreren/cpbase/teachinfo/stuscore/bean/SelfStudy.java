/*
 * Records one self-study entry in the SelfStudy table, keyed by ScoreID, with its term, system,
 * subject, target start and end times, and the time used. The accessors store and return the
 * String values unchanged, and the class supports Java serialization.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="SelfStudy")
public class SelfStudy implements Serializable {

	private static final long serialVersionUID = -5295551846840773862L;
	@Column
	private String Term;
	@Column
	private String SysID;
	@Column
	private String SubjectID;
	@Column
	private String SubjectName;
	@Column
	private String TargetStartTime;
	@Column
	private String TargetEndTime;
	/**
	 * UseTime is text whose unit and format depend on whoever sets it, so it must be parsed before
	 * durations can be added or compared.
	 */
	@Column
	private String UseTime;
	/**
	 * ScoreID is the primary key and, being a String, is supplied by callers rather than
	 * generated, so entries sharing it map to one row.
	 */
	@Id
	private String ScoreID;
	
	
	public String getTerm() {
		return Term;
	}

	public void setTerm(String term) {
		Term = term;
	}

	public String getSysID() {
		return SysID;
	}

	public void setSysID(String sysID) {
		SysID = sysID;
	}

	public String getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		
		SubjectName = subjectName;
	}
	
	public String getTargetStartTime() {
		return TargetStartTime;
	}
	public void setTargetStartTime(String targetStartTime) {
		TargetStartTime = targetStartTime;
	}
	
	public String getTargetEndTime() {
		return TargetEndTime;
	}

	public void setTargetEndTime(String targetEndTime) {
		TargetEndTime = targetEndTime;
	}
	
	public String getUseTime() {
		return UseTime;
	}
	public void setUseTime(String useTime) {
		UseTime = useTime;
	}

	public String getScoreID() {
		return ScoreID;
	}

	public void setScoreID(String socreID) {
		this.ScoreID = socreID;
	}

	
	
}
