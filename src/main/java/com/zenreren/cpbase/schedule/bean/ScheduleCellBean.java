/*
 * Plain day-cell holder filled through setters. Only day has a getter in this class, so the other
 * fields are written here but not read back through its own methods.
 */
package com.zenreren.cpbase.schedule.bean;

/**
 * 月历中一天的格子：日期、是否今天、是否有课及课程数。
 */
public class ScheduleCellBean {
	private int year;
	private int month;
	private int day;
	private boolean today;
	private boolean hasCourse;
	/**
	 * Set independently of hasCourse; nothing here keeps the count and the flag consistent.
	 */
	private int courseCount;

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setToday(boolean today) {
		this.today = today;
	}

	public void setHasCourse(boolean hasCourse) {
		this.hasCourse = hasCourse;
	}

	public void setCourseCount(int courseCount) {
		this.courseCount = courseCount;
	}
}
