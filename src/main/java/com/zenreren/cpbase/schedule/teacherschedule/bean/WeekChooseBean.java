/*
 * Holds one selectable week: an int number plus selected and current-week flags, with no range
 * check on the number.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

public class WeekChooseBean {
    private boolean isSelected = false;
    private boolean isCurrentWeek = false;

    public boolean isCurrentWeek() {
        return isCurrentWeek;
    }

    public WeekChooseBean(int NO, boolean isSelected) {

        this.No = NO;
        this.isSelected = isSelected;
    }

    public void setCurrentWeek(boolean currentWeek) {
        isCurrentWeek = currentWeek;
    }

    /**
     * Delegates with isSelected false; both constructors leave isCurrentWeek false until
     * setCurrentWeek is called.
     */
    public WeekChooseBean(int NO) {

        this(NO, false);
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        this.No = no;
    }

    private int No;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
