/*
 * An in-memory row of the local file picker. Unlike the other scan beans it has no @Table and no
 * id, so xUtils does not store it.
 */
package com.zenreren.cpbase.persondisk.bean;

/**
 * 本地文件选择列表中的一个文件及其选中状态。
 */
public class SelectMultiFileResBean {
    private String name;
    private String path;
    private String size;
    private String time;
    /**
     * type is an int here, while the stored scan records keep type as a string.
     */
    private int type;
    /**
     * It is false by default, so a new row starts unselected.
     */
    private boolean select;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
