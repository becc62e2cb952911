/*
 * A plain record that xUtils' DbUtils maps to a table through @Table. It has one getter and setter
 * per field and no logic of its own.
 */
package com.zenreren.cpbase.persondisk.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 本地文件扫描结果的缓存记录：某类文件（type）当前使用的表名和最后扫描时间。
 */
@Table
public class DbTableBean {
    /**
     * Because it is an int field named id, xUtils' default mapping takes it as the table key.
     */
    private int id;
    private String type;
    private String tableName;
    private long lastModify;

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
}
