/*
 * Holds one downloadable app entry, mapped as a table row through the xUtils database annotations,
 * with @Id on the int id and @Column on each other field. Besides getters and setters it offers a
 * toString that prints every field, id included. The list parser builds instances with the boolean
 * constructor and fills them through the setters.
 */
package com.zenreren.cpbase.study.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table
public class App {

	/**
	 * The id has no accessor here and is only read back through toString.
	 */
	@Id
	private int id;
	@Column
	private String AppID;
	@Column
	private String AppNameZH;
	@Column
	private String AppNameEN;
	@Column
	private String AppIconURL;// icon
	@Column
	private String AppPackageName;// 包名
	@Column
	private String AppPackageVersion;
	@Column
	private String AppPackageURL;
	@Column
	private String AppPackageSize;
	/**
	 * Unset, this flag is false, the same value the boolean constructor is given when the list XML
	 * is parsed.
	 */
	@Column
	private boolean isDownload;
	
	/**
	 * A no-argument constructor is what reflection-based row mapping uses to build instances read
	 * back from the database, so it must stay if other constructors are added.
	 */
	public App() {
	}

	public App(boolean isDownload) {
		this.isDownload = isDownload;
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

	public boolean isDownload() {
		return isDownload;
	}

	/**
	 * The accessor pair is named isDownload and setDownload, not after the field's full name.
	 */
	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	@Override
	public String toString() {
		return "App [id=" + id + ",  AppID=" + AppID + ", AppNameZH=" + AppNameZH
				+ ", AppNameEN=" + AppNameEN + ", AppIconURL=" + AppIconURL
				+ ", AppPackageName=" + AppPackageName + ", AppPackageVersion="
				+ AppPackageVersion + ", AppPackageURL=" + AppPackageURL
				+ ", AppPackageSize=" + AppPackageSize + ", isDownload="
				+ isDownload + "]";
	}
}
