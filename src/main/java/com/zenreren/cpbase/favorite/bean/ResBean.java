/*
 * Holds one collected resource together with the FolderID and SysID it is filed under. It also
 * keeps the ID, name, abstract, collect time, Android and iOS links, remark and validity flag.
 * Every field is a String with a plain getter and setter, and every field starts as null. No
 * getter or setter converts or checks its value.
 */
package com.zenreren.cpbase.favorite.bean;

/**
 * Same resource fields as Rtn_ResBean, plus FolderID and SysID tying the resource to a folder.
 */
public class ResBean extends Bean{

	private String ResAbstract;
	private String ResLinkForAndroid;
	private String ResLinkForIos;
	private String ResRemark;
	/**
	 * Kept as raw text; this class never reads it as a boolean.
	 */
	private String IsValidity;
	private String ResID;
	private String ResName;
	private String FolderID;
	private String SysID;
	/**
	 * Stored as text exactly as set; no date parsing or format check is done.
	 */
	private String CollectTime;
	public String getIsValidity() {
		return IsValidity;
	}
	public void setIsValidity(String isValidity) {
		IsValidity = isValidity;
	}
	public String getResName() {
		return ResName;
	}
	public void setResName(String resName) {
		ResName = resName;
	}

	public String getCollectTime() {
		return CollectTime;
	}
	public void setCollectTime(String collectTime) {
		CollectTime = collectTime;
	}
	public String getResID() {
		return ResID;
	}
	public void setResID(String resID) {
		ResID = resID;
	}
	public String getResAbstract() {
		return ResAbstract;
	}
	public void setResAbstract(String resAbstract) {
		ResAbstract = resAbstract;
	}
	public String getResLinkForAndroid() {
		return ResLinkForAndroid;
	}
	public void setResLinkForAndroid(String resLinkForAndroid) {
		ResLinkForAndroid = resLinkForAndroid;
	}
	public String getResLinkForIos() {
		return ResLinkForIos;
	}
	public void setResLinkForIos(String resLinkForIos) {
		ResLinkForIos = resLinkForIos;
	}
	public String getResRemark() {
		return ResRemark;
	}
	public void setResRemark(String resRemark) {
		ResRemark = resRemark;
	}
	public String getFolderID() {
		return FolderID;
	}
	public void setFolderID(String folderID) {
		FolderID = folderID;
	}
	public String getSysID() {
		return SysID;
	}
	public void setSysID(String sysID) {
		SysID = sysID;
	}
	
	@Override
	public String toString() {
		// Prints all ten fields in an order that differs from the declarations: CollectTime
		// follows ResName, and IsValidity comes last.
		return "ResBean [ResAbstract=" + ResAbstract + ", ResLinkForAndroid="
				+ ResLinkForAndroid + ", ResLinkForIos=" + ResLinkForIos
				+ ", ResRemark=" + ResRemark + ", ResID=" + ResID
				+ ", ResName=" + ResName + ", CollectTime=" + CollectTime
				+ ", FolderID=" + FolderID + ", SysID=" + SysID
				+ ", IsValidity=" + IsValidity
				+ "]";
	}
}
