/*
 * Wrapper that pairs an error string with a list of Rtn_ResBean entries. Each entry describes one
 * resource: its ID, name, abstract, collect time, separate Android and iOS links, remark and
 * validity flag. All entry fields are Strings stored exactly as set; nothing is parsed or checked.
 * The entry class extends Bean and is Serializable, so single entries can be passed on alone.
 */
package com.zenreren.cpbase.favorite.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取收藏资源列表
 */
public class Prm_GetResListBean {

	private String error;
	/**
	 * Null until setData is called. getData hands out this same list, so callers that change it
	 * change this object.
	 */
	private ArrayList<Rtn_ResBean> data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public ArrayList<Rtn_ResBean> getData() {
		return data;
	}

	public void setData(ArrayList<Rtn_ResBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Prm_GetResListBean [error=" + error + ", data=" + data + "]";
	}

	/**
	 * Unlike ResBean, it has no FolderID or SysID, so an entry alone does not say which folder it
	 * belongs to.
	 */
	public static class Rtn_ResBean extends Bean implements Serializable {

		private String ResID;
		private String ResName;
		private String ResAbstract;
		/**
		 * Kept as raw text; no date parsing or format check is done here.
		 */
		private String CollectTime;
		private String ResLinkForAndroid;
		private String ResLinkForIos;
		private String ResRemark;
		/**
		 * Stored as a String and never read as a boolean in this class. Callers decide which
		 * values count as valid.
		 */
		private String IsValidity;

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

		@Override
		public String toString() {
			// Includes all eight entry fields, so logs show both platform links side by side.
			return "Rtn_ResBean [ResID=" + ResID + ", ResName=" + ResName
					+ ", ResAbstract=" + ResAbstract + ", CollectTime="
					+ CollectTime + ", ResLinkForAndroid="
					+ ResLinkForAndroid + ", ResLinkForIos=" + ResLinkForIos
					+ ", ResRemark=" + ResRemark + ", IsValidity=" + IsValidity
					+ "]";
		}

	}
}
