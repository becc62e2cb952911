/*
 * Holds the parameters for fetching one page of news: a school ID, an int news type, a page index
 * and a page size. All four are set in the constructor and can be changed through setters without
 * checks.
 */
package com.zenreren.cpbase.message.bean;

public class Prm_GetNewsListBean {


	private String SchoolID = null;
	private int NewsType = 0;
	private int PageIndex = 0;
	private int PageSize = 0;

	public Prm_GetNewsListBean(String schoolID, int newsType, int pageIndex,
			int pageSize) {
		super();
		SchoolID = schoolID;
		NewsType = newsType;
		PageIndex = pageIndex;
		PageSize = pageSize;
	}
	public String getSchoolID() {
		return SchoolID;
	}
	public void setSchoolID(String schoolID) {
		SchoolID = schoolID;
	}
	public int getNewsType() {
		return NewsType;
	}
	public void setNewsType(int newsType) {
		NewsType = newsType;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

}
