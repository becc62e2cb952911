/*
 * Pairs a week number with a selected flag, and it can be built either with an explicit flag or
 * with just the number, which leaves it unselected.
 */
package com.zenreren.cpbase.schedule.bean;

public class WeekChooseBean {
    private int No;
    private boolean isSelected = false;

    /**
     * The field initializer runs before this body, so the isSelected argument always overrides the
     * initial false. Declaring constructors removes Java's implicit no-argument one, so every
     * instance needs a week number.
     */
    public WeekChooseBean(int no, boolean isSelected) {
        this.No = no;
        this.isSelected = isSelected;
    }

    /**
     * Delegates with false, so new WeekChooseBean(3) gives getNo() 3 and isSelected() false.
     */
    public WeekChooseBean(int no) {
        this(no, false);
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
