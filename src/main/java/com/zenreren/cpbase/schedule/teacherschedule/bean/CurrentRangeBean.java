/*
 * Immutable row value. Both fields are fixed by a constructor and only read afterwards.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

/**
 * 课程详情"当前安排"中的一行：显示的内容，以及右侧撤销图标是否显示。
 */
public class CurrentRangeBean {

    private String content;
    private boolean selected;

    /**
     * The one-argument form sets selected to false, so the undo icon is hidden.
     */
    public CurrentRangeBean(String content) {
        this(content, false);
    }

    public CurrentRangeBean(String content, boolean selected) {
        this.content = content;
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }
}
