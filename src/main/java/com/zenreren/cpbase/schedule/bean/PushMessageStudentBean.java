/*
 * Read-only view of one class hour as a student sees it: time slot, date range, course and
 * subject, plus a single classroom and teacher name. It has no ids and no original/replacement
 * pairs. Every field is a String, with matching getters and setters.
 */
package com.zenreren.cpbase.schedule.bean;

public class PushMessageStudentBean {
	/**
	 * The hour number stays a String, so ordering by it means parsing first; for example "10"
	 * sorts before "9" as text.
	 */
	private String ClassHourNO;
	private String ClassDate;
	private String StartDate;
	private String EndDate;
	private String ClassHourType;
	private String ClassHourName;
	private String CourseClassName;
	private String CourseName;
	private String SubjectName;
	private String ClassRoomName;
	/**
	 * Only a name is kept for the teacher and the room, with no id, so this bean cannot identify
	 * either one uniquely.
	 */
	private String TeacherName;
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
	public void setCourseClassName(String CourseClassName){
		this.CourseClassName=CourseClassName;
	}
	public String getCourseClassName(){
		return this.CourseClassName;
	}
	public void setCourseName(String CourseName){
		this.CourseName=CourseName;
	}
	public String getCourseName(){
		return this.CourseName;
	}
	public void setSubjectName(String SubjectName){
		this.SubjectName=SubjectName;
	}
	public String getSubjectName(){
		return this.SubjectName;
	}
	public void setClassRoomName(String ClassRoomName){
		this.ClassRoomName=ClassRoomName;
	}
	public String getClassRoomName(){
		return this.ClassRoomName;
	}
	public void setTeacherName(String TeacherName){
		this.TeacherName=TeacherName;
	}
	public String getTeacherName(){
		return this.TeacherName;
	}
}
