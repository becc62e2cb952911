/*
 * Holds six string fields for one course entry: id, name, location, class, student count and
 * teacher name. Each has a direct getter and setter.
 */
package com.zenreren.cpbase.schedule.bean;

public class ScheduleInfoBean {
	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getCourselocation() {
		return courselocation;
	}

	public void setCourselocation(String courselocation) {
		this.courselocation = courselocation;
	}

	public String getCourseclass() {
		return courseclass;
	}

	public void setCourseclass(String courseclass) {
		this.courseclass = courseclass;
	}

	public String getCoursestudentnum() {
		return coursestudentnum;
	}

	public void setCoursestudentnum(String coursestudentnum) {
		this.coursestudentnum = coursestudentnum;
	}

	public String getCourseteachername() {
		return courseteachername;
	}

	public void setCourseteachername(String courseteachername) {
		this.courseteachername = courseteachername;
	}

	/**
	 * The fields are declared after their accessors; Java allows this, and every field starts null
	 * until its setter runs.
	 */
	private String courseid;
	private String coursename;
	private String courselocation;
	private String courseclass;
	private String coursestudentnum;
	private String courseteachername;
}
