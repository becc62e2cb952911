/*
 * Teacher entry for the substitute picker. The three capitalised fields have getters only and are
 * never assigned in this class, while sortLetters and the selection flag are set by local code
 * through their setters.
 */
package com.zenreren.cpbase.schedule.bean;

/**
 * 可代课教师：TeacherID/TeacherName/TeacherPhotoPath 来自服务器 data.item，
 * 排序字母与选中状态只在本地使用。
 */
public class TeacherInfoBean {
	private String TeacherID;
	private String TeacherName;
	private String TeacherPhotoPath;
	private String sortLetters;
	/**
	 * Starts false, so each loaded teacher is unselected until setSelected(true) is called.
	 */
	private boolean isSelected = false;

	public String getTeacherID() {
		return TeacherID;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public String getTeacherPhotoPath() {
		return TeacherPhotoPath;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
