/*
 * Holds one row of the timetable's left-hand column: the class hour number, type and name as
 * strings with direct accessors.
 */
package com.zenreren.cpbase.schedule.bean;

public class StudentCourseInfoLeftBean {
	/**
	 * The hour number is text, so a numeric order such as 9 before 10 needs parsing first.
	 */
	private String ClassHourNO;
	private String ClassHourType;
	private String ClassHourName;
	public void setClassHourNO(String ClassHourNO){
		this.ClassHourNO=ClassHourNO;
	}
	public String getClassHourNO(){
		return this.ClassHourNO;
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
}
