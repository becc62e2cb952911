/*
 * Mutable list item shared by the group, teacher and classroom adapters. id, name and selected
 * have setters, while photoUrl and searchClassRoom have only getters here and stay null and false
 * unless filled some other way.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

/**
 * 分组、教师、教室共用的列表条目：id、名称、头像地址和选中状态。
 */
public class CommonBean {

    private String id;
    private String name;
    private String photoUrl;
    private boolean searchClassRoom;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isSearchClassRoom() {
        return searchClassRoom;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The adapters read this flag on every bind, so a change shows after the list is refreshed or
     * the row is updated.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
