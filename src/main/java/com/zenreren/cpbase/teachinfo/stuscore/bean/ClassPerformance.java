/*
 * Database record for one score entry of this kind, in a table mapped through xUtils annotations,
 * with every field stored as a String column and ScoreID as the primary key. It is Serializable,
 * and ResultQuery.deleteDbFile drops its table along with the other bean tables.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The table name is set explicitly, so it does not depend on the class name.
 */
@Table(name = "ClassPerformance")
public class ClassPerformance implements Serializable {


    /**
     * A fixed serial UID keeps serialized instances compatible across compatible class changes.
     */
    private static final long serialVersionUID = 4998153393008135587L;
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
    /**
     * The classroom, class and teacher IDs are stored as text beside the subject fields, and
     * nothing here links them to other records.
     */
    @Column
    private String ClassRoomID;
    @Column
    private String ClassRoomName;
    @Column
    private String ClassID;
    @Column
    private String TeacherID;
    @Column
    private String TargetStartTime;
    @Column
    private String TargetEndTime;
    /**
     * Attendance, SpeakTimes, AttitudeScore and TestScore are kept as raw strings, so parsing them
     * is left to the code that reads them.
     */
    @Column
    private String Attendance;
    @Column
    private String SpeakTimes;
    @Column
    private String AttitudeScore;
    @Column
    private String TestScore;
    /**
     * Primary key: a record with an existing ScoreID refers to the same row.
     */
    @Id
    private String ScoreID;

    /**
     * The accessors only read or assign their fields and perform no checks.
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

    public String getClassRoomID() {
        return ClassRoomID;
    }

    public void setClassRoomID(String classRoomID) {
        ClassRoomID = classRoomID;
    }

    public String getClassRoomName() {
        return ClassRoomName;
    }

    public void setClassRoomName(String classRoomName) {
        ClassRoomName = classRoomName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(String teacherID) {
        TeacherID = teacherID;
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

    public String getAttendance() {
        return Attendance;
    }

    public void setAttendance(String attendance) {
        Attendance = attendance;
    }

    public String getSpeakTimes() {
        return SpeakTimes;
    }

    public void setSpeakTimes(String speakTimes) {
        SpeakTimes = speakTimes;
    }

    public String getAttitudeScore() {
        return AttitudeScore;
    }

    public void setAttitudeScore(String attitudeScore) {
        AttitudeScore = attitudeScore;
    }

    public String getTestScore() {
        return TestScore;
    }

    public void setTestScore(String testScore) {
        TestScore = testScore;
    }

    public String getScoreID() {
        return ScoreID;
    }

    public void setScoreID(String scoreID) {
        ScoreID = scoreID;
    }
}
