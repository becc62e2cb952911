/*
 * An xUtils table record for one folder in the local file picker, made only of getters and
 * setters. It has the same type and tableName columns as the other scan records.
 */
package com.zenreren.cpbase.persondisk.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 本地文件选择中的一个文件夹：名称、封面图片路径和文件数。
 */
@Table
public class SelectMultiFileFolderBean {
    /**
     * Because it is an int named id, xUtils' default mapping takes it as the key.
     */
    private int id;
    private String type;
    private String tableName;
    private String name;
    private String imagePath;
    /**
     * It starts at 0 until set. It is a count the caller fills in, not one computed here.
     */
    private int sum;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
