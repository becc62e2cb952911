/*
 * Carries one scheduled class hour as string fields: its date, time span and course, and an
 * original and a replacement value for both teacher and classroom. The replacement values hold the
 * changed assignment and the original values hold the one it replaced. A boolean flag, kept apart
 * from the server fields, marks a stop-class state on the client side. Getters and setters read
 * and write the fields directly, with no checks or conversion.
 */
package com.zenreren.cpbase.schedule.bean;

public class PushMessageManagerBean {
	/**
	 * Every data field, including the hour number and student count, is a String, so sorting or
	 * arithmetic needs parsing by the caller, which must also handle null and non-numeric text.
	 */
	private String ScheduleID;
	private String ClassHourNO;
	private String ClassDate;
	private String ClassHourType;
	private String ClassHourName;
	private String StartDate;
	private String EndDate;
	private String SubjectName;
	private String CourseClassName;
	private String CountStu;
	private String ScheduleType;
	/**
	 * The teacher fields come in original/replace pairs, and the classroom fields below follow the
	 * same pattern with an extra type field; which member of a pair to show is left to the code
	 * that reads the bean.
	 */
	private String OriginalTeacherID;
	private String OriginalTeacherName;
	private String ReplaceTeacherID;
	private String ReplaceTeacherName;
	private String OriginalClassRoomID;
	private String OriginalClassRoomType;
	private String OriginalClassRoomName;
	private String ReplaceClassRoomID;
	private String ReplaceClassRoomType;
	private String ReplaceClassRoomName;
	/**
	 * 临时给停排课做标志
	 */
	private boolean stopclassflag=false;
	/**
	 * Defaults to false and is never filled from the string data, so it has to be set explicitly
	 * after the bean is built.
	 */
	public boolean isStopclassflag() {
		return stopclassflag;
	}
	public void setStopclassflag(boolean stopclassflag) {
		this.stopclassflag = stopclassflag;
	}
	public void setScheduleID(String ScheduleID){
		this.ScheduleID=ScheduleID;
	}
	public String getScheduleID(){
		return this.ScheduleID;
	}
	public void setClassHourNO(String ClassHourNO){
		this.ClassHourNO=ClassHourNO;
	}
	public String getClassHourNO(){
		return this.ClassHourNO;
	}
	public void setClassDate(String ClassDate){
		this.ClassDate=ClassDate;
	}
	public String getClassDate(){
		return this.ClassDate;
	}
	public void setClassHourType(String ClassHourType){
		this.ClassHourType=ClassHourType;
	}
	public String getClassHourType(){
		return this.ClassHourType;
	}
	public void setClassHourName(String ClassHourName){
		this.ClassHourName=ClassHourName;
	}
	public String getClassHourName(){
		return this.ClassHourName;
	}
	public void setStartDate(String StartDate){
		this.StartDate=StartDate;
	}
	public String getStartDate(){
		return this.StartDate;
	}
	public void setEndDate(String EndDate){
		this.EndDate=EndDate;
	}
	public String getEndDate(){
		return this.EndDate;
	}
	public void setSubjectName(String SubjectName){
		this.SubjectName=SubjectName;
	}
	public String getSubjectName(){
		return this.SubjectName;
	}
	public void setCourseClassName(String CourseClassName){
		this.CourseClassName=CourseClassName;
	}
	public String getCourseClassName(){
		return this.CourseClassName;
	}
	public void setCountStu(String CountStu){
		this.CountStu=CountStu;
	}
	public String getCountStu(){
		return this.CountStu;
	}
	public void setScheduleType(String ScheduleType){
		this.ScheduleType=ScheduleType;
	}
	public String getScheduleType(){
		return this.ScheduleType;
	}
	/**
	 * These two accessors use a lower-case parameter and write the field without this., which
	 * works only because the names differ in case.
	 */
	public String getReplaceTeacherName() {
		return ReplaceTeacherName;
	}
	public void setReplaceTeacherName(String replaceTeacherName) {
		ReplaceTeacherName = replaceTeacherName;
	}
	public void setOriginalTeacherID(String OriginalTeacherID){
		this.OriginalTeacherID=OriginalTeacherID;
	}
	public String getOriginalTeacherID(){
		return this.OriginalTeacherID;
	}
	public void setOriginalTeacherName(String OriginalTeacherName){
		this.OriginalTeacherName=OriginalTeacherName;
	}
	public String getOriginalTeacherName(){
		return this.OriginalTeacherName;
	}
	public void setReplaceTeacherID(String ReplaceTeacherID){
		this.ReplaceTeacherID=ReplaceTeacherID;
	}
	public String getReplaceTeacherID(){
		return this.ReplaceTeacherID;
	}
	public void setOriginalClassRoomID(String OriginalClassRoomID){
		this.OriginalClassRoomID=OriginalClassRoomID;
	}
	public String getOriginalClassRoomID(){
		return this.OriginalClassRoomID;
	}
	public void setOriginalClassRoomType(String OriginalClassRoomType){
		this.OriginalClassRoomType=OriginalClassRoomType;
	}
	public String getOriginalClassRoomType(){
		return this.OriginalClassRoomType;
	}
	public void setOriginalClassRoomName(String OriginalClassRoomName){
		this.OriginalClassRoomName=OriginalClassRoomName;
	}
	public String getOriginalClassRoomName(){
		return this.OriginalClassRoomName;
	}
	public void setReplaceClassRoomID(String ReplaceClassRoomID){
		this.ReplaceClassRoomID=ReplaceClassRoomID;
	}
	public String getReplaceClassRoomID(){
		return this.ReplaceClassRoomID;
	}
	public void setReplaceClassRoomType(String ReplaceClassRoomType){
		this.ReplaceClassRoomType=ReplaceClassRoomType;
	}
	public String getReplaceClassRoomType(){
		return this.ReplaceClassRoomType;
	}
	public void setReplaceClassRoomName(String ReplaceClassRoomName){
		this.ReplaceClassRoomName=ReplaceClassRoomName;
	}
	public String getReplaceClassRoomName(){
		return this.ReplaceClassRoomName;
	}
}
