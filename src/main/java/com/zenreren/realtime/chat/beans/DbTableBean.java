/*
 * Plain data row that the xUtils database layer maps to the table "DbTableBean", one column per
 * annotated field, with id as the primary key. It has only getters and setters and no logic of its
 * own.
 */
package com.zenreren.realtime.chat.beans;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row per file type ("photo", "video", "music", "doc"): which cache table ("Main" or "Copy") holds the last scan, and when it was made.
 */
@Table(name = "DbTableBean")
public class DbTableBean {

	/**
	 * Primary key column of the row.
	 */
	@Id
	private int id;

	@Column
	private String type;

	@Column
	private String tableName;

	@Column
	private long lastModify;

	/**
	 * name, path, size, sum, folderName and imagePath repeat the columns of FolderResBean under
	 * the same names.
	 */
	@Column
	private String name;

	@Column
	private String path;

	/**
	 * A text column, so any number stored here must be formatted to a string first and is compared
	 * as text.
	 */
	@Column
	private String size;

	@Column
	private int sum;

	@Column
	private String folderName;

	@Column
	private String imagePath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public long getLastModify() {
		return lastModify;
	}

	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
