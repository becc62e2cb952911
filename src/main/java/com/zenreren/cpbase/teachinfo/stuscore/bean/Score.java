/*
 * Holds one exam score in memory. Unlike the database beans, it has no table annotations and is
 * not Serializable. Its fields are set and read through plain accessors, and a flag marks
 * instances built as placeholder data.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

public class Score {
	
	private String ScoreID;		//序号
	private String ScoreName;	//考试名
	private String ScoreTime;	//考试时间
	private String ScoreResult;	//考试成绩
	private String SysID;		//体系ID
		private String Term;
	private String FullMarks;
	/**
	 * Defaults to false, so a Score counts as real data unless setFakeData(true) is called.
	 */
	private boolean isFakeData = false;
	
	public boolean isFakeData() {
		return isFakeData;
	}
	public void setFakeData(boolean isFakeData) {
		this.isFakeData = isFakeData;
	}
	public void setScoreID(String ScoreID)
	{
		this.ScoreID=ScoreID;
	}
	public String getScoreID()
	{
		return ScoreID;
	}
	
	public void setScoreName(String ScoreName)
	{
		this.ScoreName=ScoreName;
	}
	public String getScoreName()
	{
		return ScoreName;
	}
	public void setScoreTime(String ScoreTime)
	{
		this.ScoreTime=ScoreTime;
	}
	public String getScoreTime()
	{
		return ScoreTime;
	}
	public void setScoreResult(String ScoreResult)
	{
		this.ScoreResult=ScoreResult;
	}
	public String getScoreResult()
	{
		return ScoreResult;
	}
	public void setSysID(String SysID)
	{
		this.SysID=SysID;
	}
	public String getSysID()
	{
		return SysID;
	}
	
	public String getTerm() {
		return Term;
	}
	
	public void setTerm(String term) {
		Term = term;
	}
	
	public String getFullMarks() {
		return FullMarks;
	}
	
	public void setFullMarks(String fullMarks) {
		FullMarks = fullMarks;
	}
}
