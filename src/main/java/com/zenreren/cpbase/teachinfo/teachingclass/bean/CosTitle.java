package com.zenreren.cpbase.teachinfo.teachingclass.bean;

import com.zenreren.cpbase.utils.NetUtils;

/**
 * Course title record whose name getters pass the stored text through NetUtils.decode.
 */
public class CosTitle {
	private String CourseID;
	private String CourseName;
	private String SubjectName;
	public String getCourseID() {
		return CourseID;
	}
	public void setCourseID(String courseID) {
		CourseID = courseID;
	}
	public String getCourseName() {
		return NetUtils.decode(CourseName);
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public String getSubjectName() {
		return NetUtils.decode(SubjectName);
	}
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	

}
