/*
 * Wrapper that pairs an error string with a list of Rtn_ClassBean folder entries. Each entry
 * carries FolderID, FolderName, PID, SysID and an integer ResCount. Only the nested entry class is
 * Serializable; the wrapper is not.
 */
package com.zenreren.cpbase.favorite.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Prm_GetClassListBean {

	private String error;
	/**
	 * Null until setData is called. getData returns this same list, so changes made through it
	 * show up here.
	 */
	private ArrayList<Rtn_ClassBean> data;

	public String getError() {
		return error;
	}

	@Override
	public String toString() {
		return "Prm_GetClassListBean [error=" + error + ", data=" + data + "]";
	}

	public void setError(String error) {
		this.error = error;
	}

	public ArrayList<Rtn_ClassBean> getData() {
		return data;
	}

	public void setData(ArrayList<Rtn_ClassBean> data) {
		this.data = data;
	}

	/**
	 * Static nested class, so an entry can be built and serialized without a wrapper.
	 */
	public static class Rtn_ClassBean implements Serializable {

		private String FolderID;
		private String FolderName;
		private String PID;
		private String SysID;
		/**
		 * Kept as an int here, unlike the String ResCount in Rtn_FolderBean. It reads 0 if never
		 * set.
		 */
		private int ResCount;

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

		public int getResCount() {
			return ResCount;
		}

		public void setResCount(int resCount) {
			ResCount = resCount;
		}

		@Override
		public String toString() {
			return "Rtn_ClassBean [FolderID=" + FolderID + ", FolderName="
					+ FolderName + ", PID=" + PID + ", SysID=" + SysID
					+ ", ResCount=" + ResCount + "]";
		}

	}
}
