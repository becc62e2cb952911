/*
 * Wrapper that pairs an error string with a list of Rtn_FolderBean entries. Each entry holds a
 * FolderID, FolderName, PID, SysID and a ResCount stored as text. The entry class extends Bean and
 * is Serializable; the wrapper is neither.
 */
package com.zenreren.cpbase.favorite.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取资源库目录列表
 */
public class Prm_GetFolderListBean {

	private String error;
	/**
	 * Null until setData is called. getData returns this same list object, not a copy.
	 */
	private ArrayList<Rtn_FolderBean> data;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public ArrayList<Rtn_FolderBean> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Prm_GetFolderListBean [error=" + error + ", data=" + data + "]";
	}

	public void setData(ArrayList<Rtn_FolderBean> data) {
		this.data = data;
	}

	public static class Rtn_FolderBean extends Bean implements Serializable {

		private String FolderID;
		private String FolderName;
		private String PID;
		/**
		 * Kept as a String with no parsing, unlike the int ResCount of Rtn_ClassBean. Callers must
		 * convert it themselves.
		 */
		private String ResCount;
		private String SysID;

		public String getResCount() {
			return ResCount;
		}

		public void setResCount(String resCount) {
			ResCount = resCount;
		}

		public String getFolderID() {
			return FolderID;
		}

		public void setFolderID(String folderID) {
			FolderID = folderID;
		}

		public String getFolderName() {
			return FolderName;
		}

		public void setFolderName(String folderName) {
			FolderName = folderName;
		}

		public String getPID() {
			return PID;
		}

		public void setPID(String pID) {
			PID = pID;
		}

		public String getSysID() {
			return SysID;
		}

		public void setSysID(String sysID) {
			SysID = sysID;
		}

		@Override
		public String toString() {
			// ResCount is left out of this text, though it has a getter and setter.
			return "Rtn_FolderBean [FolderID=" + FolderID + ", FolderName="
					+ FolderName + ", PID=" + PID + ", SysID=" + SysID + "]";
		}

	}

}
