package com.zenreren.realtime.chat.beans;

/**
 * A file or voice message to fetch: where from, where to, its name and size, and whether it is fetched.
 */
public class DownloadBean {

	private boolean download;

	private String downloadPath;

	private String localPath;

	private String name;

	private long size;

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
