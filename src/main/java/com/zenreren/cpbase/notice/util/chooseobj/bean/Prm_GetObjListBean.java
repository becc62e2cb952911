/*
 * Carries the request parameters for loading tree objects: the constructor sets the user, school
 * and system fields, and the search key stays null until setKey is called.
 */
package com.zenreren.cpbase.notice.util.chooseobj.bean;

import android.net.Uri;

/**
 * 
 * 树型对象页面的请求参数
 * 
 */
public class Prm_GetObjListBean{

	private String UserID = null;
	private int UserType = 0;
	private int UserClass = 0;
	private String SchoolID = null;
	private String SysID = null;
	/**
	 * The only field the constructor leaves null.
	 */
	private String Key = null;

	
	public Prm_GetObjListBean(String UserID,int UserType,int UserClass,String SchoolID,String SysID) {
		this.UserID = UserID;
		this.UserType = UserType;
		this.UserClass = UserClass;
		this.SchoolID = SchoolID;
		this.SysID = SysID;
	}
	

	/**
	 *  释义 : 用户ID
	 */
	public String getUserID() {
		// String getters decode with Uri.decode on each read while setters store values unchanged,
		// so a value that was already decoded before being set gets decoded a second time.
		return Uri.decode(this.UserID);
	}
	
	public void setUserID(String UserID) {
		this.UserID = UserID;
	}
	
	/**
	 * 释义 : 用户类型
	 */
	public int getUserType() {
		return UserType;
	}
	public void setUserType(int UserType) {
		this.UserType = UserType;
	}
	
	/**
	 * 释义 : 用户类别
	 */
	public int getUserClass() {
		return UserClass;
	}
	public void setUserClass(int UserClass) {
		this.UserClass = UserClass;
	}
	
	/**
	 * 释义 : 用户所属学校ID
	 */
	public String getSchoolID() {
		return Uri.decode(this.SchoolID);
	}
	public void setSchoolID(String SchoolID) {
		this.SchoolID = SchoolID;
	}
	
	/**
	 * 释义 : 用户来源系统ID
	 */
	public String getSysID() {
		return Uri.decode(this.SysID);
	}
	public void setSysID(String SysID) {
		this.SysID = SysID;
	}
	
	/**
	 * 释义 : 搜索时的关键字
	 */
	public String getKey() {
		return Uri.decode(this.Key);
	}
	public void setKey(String Key) {
		this.Key = Key;
	}
	
}
