/*
 * Holds one tree row: an ID, a name and an int icon value, all fixed at construction. The
 * selection flag starts false and is the only field that can change.
 */
package com.zenreren.cpbase.favorite.utils;

/**
 * 树形列表的一个节点：ID、名称、图标标记（-1子节点，1父节点，其他为顶层）和选中状态
 */
public class Node {

    private String id;
    private String name;
    private int icon;
    private boolean isSelected = false;

    public Node(String id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
