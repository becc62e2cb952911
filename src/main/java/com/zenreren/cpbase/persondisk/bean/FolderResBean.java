/*
 * An xUtils table record for one scanned file, made only of getters and setters with no logic. It
 * carries the same type and tableName columns as DbTableBean.
 */
package com.zenreren.cpbase.persondisk.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 本地扫描到的一个文件：所在文件夹、名称、路径、大小、时长或修改时间。
 */
@Table
public class FolderResBean {
    /**
     * Because it is an int named id, xUtils' default mapping takes it as the table key.
     */
    private int id;
    private String type;
    private String tableName;
    private String folderName;
    private String name;
    private String path;
    /**
     * size and time are strings, so they hold whatever formatted text is set and carry no numeric
     * ordering of their own.
     */
    private String size;
    private String time;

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

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
