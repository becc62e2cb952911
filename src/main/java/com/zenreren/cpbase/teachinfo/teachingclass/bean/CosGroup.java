/*
 * Groups the Course items of one course title and keeps a flag for whether the group is expanded
 * in the list. Adding a course also stamps it with a display name built from this group's title.
 */
package com.zenreren.cpbase.teachinfo.teachingclass.bean;

import java.util.ArrayList;
import java.util.List;

public class CosGroup {
	private boolean isExpand = false;
	
	private CosTitle cosTitle;
	private List<Course> courseList = new ArrayList<Course>();
	public CosTitle getCosTitle() {
		return cosTitle;
	}
	public void setCosTitle(CosTitle cosTitle) {
		this.cosTitle = cosTitle;
	}
	public List<Course> getCourseList() {
		return courseList;
	}
	/**
	 * cosTitle must be set before this is called, because the name is read from it. For example,
	 * subject "Math" and course "Algebra" give "Math-Algebra".
	 */
	public void addCourse(Course course) {
		courseList.add(course);
		course.setCourseName(cosTitle.getSubjectName() + "-" + cosTitle.getCourseName());
	}
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
}
