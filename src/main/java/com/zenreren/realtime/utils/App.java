/*
 * Data record for an app or sub-entry row persisted through xUtils DbUtils. @Table maps the class
 * to a table, @Id marks id as the key, and each @Column field becomes a column read and written
 * through plain getters and setters. Apart from toString, id has no accessor in the class.
 */
package com.zenreren.realtime.utils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table
public class App {
	
	@Id 
	private int id;
	
	@Column
	private String subID;
	
	@Column
	private String subName;

	@Column
	private String AppID;
	
	@Column
	private String AppNameZH;
	
	@Column
	private String AppNameEN;
	
	@Column
	private String AppIconURL;
	
	@Column
	private String AppPackageName;
	
	@Column
	private String AppPackageVersion;
	
	@Column
	private String AppPackageURL;

	@Column
	private String AppPackageSize;
	
	/**
	 * Stored as a column, so a row's download flag survives restarts along with the other fields.
	 */
	@Column
	private boolean isDownload;
	

	
	
	/**
	 * xUtils builds entity instances by reflection, which needs this no-argument constructor.
	 */
	public App() {

	}
	
	/**
	 * Fills only the sub-entry fields and the download flag; all App* fields stay null and id
	 * stays 0.
	 */
	public App(String subID, String subName, boolean isDownload) {
		this.subID = subID;
		this.subName = subName;
		this.isDownload = isDownload;
	}

	public String getSubID() {
		return subID;
	}


	public void setSubID(String subID) {
		this.subID = subID;
	}


	public String getSubName() {
		return subName;
	}


	public void setSubName(String subName) {
		this.subName = subName;
	}


	
	
	public String getAppID() {
		return AppID;
	}


	public void setAppID(String appID) {
		AppID = appID;
	}


	public String getAppNameZH() {
		return AppNameZH;
	}


	public void setAppNameZH(String appNameZH) {
		AppNameZH = appNameZH;
	}


	public String getAppNameEN() {
		return AppNameEN;
	}


	public void setAppNameEN(String appNameEN) {
		AppNameEN = appNameEN;
	}


	public String getAppIconURL() {
		return AppIconURL;
	}


	public void setAppIconURL(String appIconURL) {
		AppIconURL = appIconURL;
	}


	public String getAppPackageName() {
		return AppPackageName;
	}


	public void setAppPackageName(String appPackageName) {
		AppPackageName = appPackageName;
	}


	public String getAppPackageVersion() {
		return AppPackageVersion;
	}


	public void setAppPackageVersion(String appPackageVersion) {
		AppPackageVersion = appPackageVersion;
	}


	public String getAppPackageURL() {
		return AppPackageURL;
	}


	public void setAppPackageURL(String appPackageURL) {
		AppPackageURL = appPackageURL;
	}

	
	
	public String getAppPackageSize() {
		return AppPackageSize;
	}

	public void setAppPackageSize(String appPackageSize) {
		AppPackageSize = appPackageSize;
	}

	/**
	 * The boolean getter uses the "is" prefix while the setter is setDownload, so both names come
	 * from the field isDownload.
	 */
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	@Override
	public String toString() {
		// Includes id, which no getter exposes, so this is the only place the key value shows in
		// output.
		return "App [id=" + id + ", subID=" + subID + ", subName=" + subName
				+ ", AppID=" + AppID + ", AppNameZH=" + AppNameZH
				+ ", AppNameEN=" + AppNameEN + ", AppIconURL=" + AppIconURL
				+ ", AppPackageName=" + AppPackageName
				+ ", AppPackageVersion=" + AppPackageVersion
				+ ", AppPackageURL=" + AppPackageURL + ", AppPackageSize="
				+ AppPackageSize + ", isDownload=" + isDownload + "]";
	}
	
}
