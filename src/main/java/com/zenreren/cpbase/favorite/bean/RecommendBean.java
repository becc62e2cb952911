/*
 * Holds one resource with its ID, name, type name, type code, abstract, collect time, links for
 * Android, iOS and the web, and remark. It also holds the strings SubjectID, FolderType,
 * IsValidity and IsCollected, plus an int named type. The copy constructor copies only part of the
 * fields, and getResTypeName is the only getter that alters its value, turning null into "". All
 * fields other than type are Strings, stored without parsing.
 */
package com.zenreren.cpbase.favorite.bean;

public class RecommendBean extends Bean {
	private String ResID;
	private String ResName;
	private String ResTypeName;
	private String ResAbstract;
	private String CollectTime;
	private String ResType;
	private String ResLinkForAndroid;
	private String ResLinkForIos;
	private String ResRemark;
	private String IsValidity;

	private String SubjectID;
	private String FolderType;
	private String ResLinkForWeb;
	private String IsCollected;

	/**
	 * Separate from the String ResType: an int that defaults to 0, that the copy constructor
	 * leaves at 0, and that toString prints without quotes.
	 */
	private int type;

	public RecommendBean() {

	}

	/**
	 * Copies eight fields through their getters: ResID, ResName, ResTypeName, ResType,
	 * ResAbstract, both platform links and IsValidity. CollectTime, ResRemark, SubjectID,
	 * FolderType, ResLinkForWeb and IsCollected stay null, and type stays 0. A null argument
	 * throws NullPointerException.
	 */
	public RecommendBean(RecommendBean bean) {
		this.ResID = bean.getResID();
		this.ResName = bean.getResName();
		// Reads through the getter, so a source whose ResTypeName is null gives the copy ""
		// instead. For example, copying a bean with no type name leaves this field as "", not
		// null.
		this.ResTypeName = bean.getResTypeName();
        this.ResType=bean.getResType();
		this.ResAbstract = bean.getResAbstract();
		this.ResLinkForAndroid = bean.getResLinkForAndroid();
		this.ResLinkForIos = bean.getResLinkForIos();
		this.IsValidity = bean.getIsValidity();
	}

    public String getResID() {
		return ResID;
	}

	public void setResID(String resID) {
		ResID = resID;
	}

	public String getResName() {
		return ResName;
	}

	public void setResName(String resName) {
		ResName = resName;
	}

	public String getResTypeName() {
		// Returns "" when the field is null, so callers can concatenate or compare it without a
		// null check. The field itself keeps null.
		return ResTypeName==null?"":ResTypeName;
	}

	public void setResTypeName(String resTypeName) {
		ResTypeName = resTypeName;
	}

	public String getResAbstract() {
		return ResAbstract;
	}

	public void setResAbstract(String resAbstract) {
		ResAbstract = resAbstract;
	}

	public String getCollectTime() {
		return CollectTime;
	}

	public void setCollectTime(String collectTime) {
		CollectTime = collectTime;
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

	public String getIsValidity() {
		return IsValidity;
	}

	public void setIsValidity(String isValidity) {
		IsValidity = isValidity;
	}

	public String getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}

	public String getFolderType() {
		return FolderType;
	}

	public void setFolderType(String folderType) {
		FolderType = folderType;
	}

	public String getResLinkForWeb() {
		return ResLinkForWeb;
	}

	public void setResLinkForWeb(String resLinkForWeb) {
		ResLinkForWeb = resLinkForWeb;
	}

	public String getIsCollected() {
		return IsCollected;
	}

	public void setIsCollected(String isCollected) {
		IsCollected = isCollected;
	}

	public String getResType() {
		return ResType;
	}

	public void setResType(String resType) {
		ResType = resType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Reads ResTypeName straight from the field, so an unset value prints as 'null', not as
		// the empty string the getter returns.
		return "RecommendBean{" +
				"ResID='" + ResID + '\'' +
				", ResName='" + ResName + '\'' +
				", ResTypeName='" + ResTypeName + '\'' +
				", ResAbstract='" + ResAbstract + '\'' +
				", CollectTime='" + CollectTime + '\'' +
				", ResType='" + ResType + '\'' +
				", ResLinkForAndroid='" + ResLinkForAndroid + '\'' +
				", ResLinkForIos='" + ResLinkForIos + '\'' +
				", ResRemark='" + ResRemark + '\'' +
				", IsValidity='" + IsValidity + '\'' +
				", SubjectID='" + SubjectID + '\'' +
				", FolderType='" + FolderType + '\'' +
				", ResLinkForWeb='" + ResLinkForWeb + '\'' +
				", IsCollected='" + IsCollected + '\'' +
				", type=" + type +
				'}';
	}
}
