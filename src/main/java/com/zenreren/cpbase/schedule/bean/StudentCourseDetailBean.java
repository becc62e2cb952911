/*
 * Holds one student course entry for a detail view: schedule id, class and course names, teacher,
 * room, date and start/end times, all as strings with direct accessors.
 */
package com.zenreren.cpbase.schedule.bean;

public class StudentCourseDetailBean {
	/**
	 * The schedule id is the only identifier kept here, so matching this entry against other data
	 * goes through it.
	 */
	private String ScheduleID;
	private String CourseClassName;
	private String CourseName;
	private String TeacherName;
	private String ClassRoomName;
	private String ClassDate;
	private String StartDate;
	private String EndDate;
	
	public void setScheduleID(String ScheduleID){
		this.ScheduleID=ScheduleID;
	}
	public String getScheduleID(){
		return this.ScheduleID;
	}
	
	
	/**
	 * These accessors write the field without this. because the parameter is spelled in lower case
	 * and so does not shadow the field.
	 */
	public String getCourseClassName() {
		return CourseClassName;
	}
	public void setCourseClassName(String courseClassName) {
		CourseClassName = courseClassName;
	}
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public void setTeacherName(String TeacherName){
		this.TeacherName=TeacherName;
	}
	public String getTeacherName(){
		return this.TeacherName;
	}
	public void setClassRoomName(String ClassRoomName){
		this.ClassRoomName=ClassRoomName;
	}
	public String getClassRoomName(){
		return this.ClassRoomName;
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
}
