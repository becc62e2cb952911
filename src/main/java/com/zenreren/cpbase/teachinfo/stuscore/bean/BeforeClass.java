/*
 * Database record for one score entry of this kind, mapped by xUtils annotations to a table. Every
 * field is a String column, and ScoreID is the primary key. It is Serializable, so instances can
 * also be passed as a whole. ResultQuery.deleteDbFile drops this table when a user's cache is
 * cleared.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The table name is fixed here, apart from the class name, so renaming the class leaves the stored
 * table unchanged.
 */
@Table(name = "BeforeClass")
public class BeforeClass implements Serializable {

    /**
     * A fixed serial UID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 3759892606565169644L;

    /**
     * Values are kept exactly as text, with no conversion or checks, so numeric-looking fields
     * such as TargetScore must be parsed wherever they are used.
     */
    @Column
    private String ScoreName;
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
    @Column
    private String TargetStartTime;
    @Column
    private String TargetEndTime;
    @Column
    private String TargetHour;
    @Column
    private String TargetZlNum;
    @Column
    private String TargetScore;
    @Column
    private String StartTime;
    @Column
    private String EndTime;
    /**
     * RightRate, UseTime, StudyZlNum and Score are stored as text too, so any formatting they
     * carry is kept unchanged.
     */
    @Column
    private String RightRate;
    @Column
    private String UseTime;
    @Column
    private String StudyZlNum;
    @Column
    private String Score;
    /**
     * Primary key of the table: two records with the same ScoreID stand for the same row.
     */
    @Id
    private String ScoreID;




    /**
     * All accessors are plain reads and writes with no validation, so null and empty values pass
     * through unchanged.
     */
    public String getScoreName() {
        return ScoreName;
    }

    public void setScoreName(String scoreName) {
        ScoreName = scoreName;
    }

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

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getIconLink() {
        return IconLink;
    }

    public void setIconLink(String iconLink) {
        IconLink = iconLink;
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

    public String getTargetHour() {
        return TargetHour;
    }

    public void setTargetHour(String targetHour) {
        TargetHour = targetHour;
    }

    public String getTargetZlNum() {
        return TargetZlNum;
    }

    public void setTargetZlNum(String targetZlNum) {
        TargetZlNum = targetZlNum;
    }

    public String getTargetScore() {
        return TargetScore;
    }

    public void setTargetScore(String targetScore) {
        TargetScore = targetScore;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getRightRate() {
        return RightRate;
    }

    public void setRightRate(String rightRate) {
        RightRate = rightRate;
    }

    public String getUseTime() {
        return UseTime;
    }

    public void setUseTime(String useTime) {
        UseTime = useTime;
    }

    public String getStudyZlNum() {
        return StudyZlNum;
    }

    public void setStudyZlNum(String studyZlNum) {
        StudyZlNum = studyZlNum;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getScoreID() {
        return ScoreID;
    }

    public void setScoreID(String scoreID) {
        ScoreID = scoreID;
    }
}
