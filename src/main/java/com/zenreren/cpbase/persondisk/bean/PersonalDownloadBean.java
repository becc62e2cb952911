/*
 * Describes one file download as a row for the xUtils database layer: the @Table class maps to a
 * table, each @Column field maps to a column, and FileID is the key. The object also carries the
 * HttpHandler of the transfer, so it serves both as the stored record and as the holder of the
 * live download. Values are stored as given, and no setter checks or converts them.
 */
package com.zenreren.cpbase.persondisk.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.http.HttpHandler;

@Table
public class PersonalDownloadBean {

    @Column
	private int DownlaodType;

    @Id
	private String FileID;

    @Column
	private String FileName;

    /**
     * The size is a string while progress in CurrentFileLength is a long, so a caller must parse
     * one to compare them.
     */
    @Column
	private String FileSize;

    @Column
	private String FileDownloadPath;

    @Column
	private String FileLocalPath;

    @Column
	private int FileState;

    @Column
	private String PID;

    @Column
	private String UpdateTime;

    @Column
	private String UserID;
	@Column
	private String FileType;//文件类型

	/**
	 * Progress length is kept as a long, so values past the int limit of about 2.1 billion still
	 * fit.
	 */
	@Column
	private long CurrentFileLength;


	public int getDownlaodType() {
		return DownlaodType;
	}

	public void setDownlaodType(int downlaodType) {
		DownlaodType = downlaodType;
	}

    @Column
	private HttpHandler handler;

	public HttpHandler getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler handler) {
		this.handler = handler;
	}

	public String getFileID() {
		return FileID;
	}

	public void setFileID(String fileID) {
		FileID = fileID;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}

	public String getFileDownloadPath() {
		return FileDownloadPath;
	}

	public void setFileDownloadPath(String fileDownloadPath) {
		FileDownloadPath = fileDownloadPath;
	}

	public String getFileLocalPath() {
		return FileLocalPath;
	}

	public void setFileLocalPath(String fileUploadPath) {
		FileLocalPath = fileUploadPath;
	}

	public int getFileState() {
		return FileState;
	}

	public void setFileState(int fileState) {
		FileState = fileState;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public long getCurrentFileLength() {
		return CurrentFileLength;
	}

	public String getFileType() {
		return FileType;
	}

	public void setFileType(String fileType) {
		FileType = fileType;
	}

	public void setCurrentFileLength(long currentFileLength) {
		CurrentFileLength = currentFileLength;
	}

	/**
	 * Lists every field, including the handler, which prints through its own toString or as null
	 * when no handler is set.
	 */
	@Override
	public String toString() {
		return "PersonalDownloadBean{" +
				"FileID='" + FileID + '\'' +
				", FileName='" + FileName + '\'' +
				", FileSize='" + FileSize + '\'' +
				", FileDownloadPath='" + FileDownloadPath + '\'' +
				", FileLocalPath='" + FileLocalPath + '\'' +
				", FileState=" + FileState +
				", PID='" + PID + '\'' +
				", UpdateTime='" + UpdateTime + '\'' +
				", UserID='" + UserID + '\'' +
				", FileType='" + FileType + '\'' +
				", DownlaodType=" + DownlaodType +
				", CurrentFileLength=" + CurrentFileLength +
				", handler=" + handler +
				'}';
	}
}
