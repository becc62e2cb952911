/*
 * Database record for one examination score, stored through xUtils annotations in its own table
 * with String columns and ScoreID as the key. It carries FullMarks next to Score, so a code that
 * reads both can turn them into a fraction of full marks. ResultQuery.deleteDbFile drops this
 * table.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "Examination")
public class Examination implements Serializable {


    /**
     * A fixed serial UID keeps serialized instances readable after compatible edits.
     */
    private static final long serialVersionUID = 4988665406049479351L;
    @Column
    private String TestName;
    @Column
    private String Rank;
    @Column
    private String Term;
    @Column
    private String SysID;
    @Column
    private String SubjectID;
    @Column
    private String SubjectName;
    @Column
    private String TestType;
    @Column
    private String Column1;
    @Column
    private String TargetStartTime;
    @Column
    private String TargetEndTime;
    /**
     * FullMarks and Score are both text, so a reader that divides one by the other has to parse
     * them and deal with zero or non-numeric values itself.
     */
    @Column
    private String FullMarks;
    @Column
    private String Score;
    @Column
    private String Plagiarize;
    @Column
    private String DetailLink;

    /**
     * Primary key for the Examination table.
     */
    @Id
    private String ScoreID;

    /**
     * Plain accessors with no validation, in the same order as the other beans apart from Rank and
     * TestName.
     */
    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String testName) {
        TestName = testName;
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

    public String getTestType() {
        return TestType;
    }

    public void setTestType(String testType) {
        TestType = testType;
    }

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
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

    public String getFullMarks() {
        return FullMarks;
    }

    public void setFullMarks(String fullMarks) {
        FullMarks = fullMarks;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getPlagiarize() {
        return Plagiarize;
    }

    public void setPlagiarize(String plagiarize) {
        Plagiarize = plagiarize;
    }

    public String getDetailLink() {
        return DetailLink;
    }

    public void setDetailLink(String detailLink) {
        DetailLink = detailLink;
    }

    public String getScoreID() {
        return ScoreID;
    }

    public void setScoreID(String scoreID) {
        ScoreID = scoreID;
    }
}
