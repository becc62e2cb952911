/*
 * Holds one schedule entry's date, weekday, class hour number, subject, room name, state, change
 * flag, type and ID as strings, together with an int row, an int column and a visibility flag that
 * none of the string fields set. Callers fill the two groups separately, so the position and
 * visibility stay at 0, 0 and false until set explicitly.
 */
package com.zenreren.cpbase.schedule.bean;

public class TeacherCenterBean {
    private String ClassDate;
    private String ScheduleID;
    private String ScheduleState;

    private String IsChange;
    private String ScheduleType;

    private String ClassHourNO;
    private String SubjectName;
    private String ClassRoomName;
    private String Weekday;

    /**
     * Both default to 0, which is also a valid-looking index, so an entry whose position was never
     * set cannot be told apart from one placed at row 0, column 0.
     */
    private int row;
    private int column;
    /**
     * The explicit false matches Java's default for a boolean field, so removing the initializer
     * changes nothing.
     */
    private boolean isVisible = false;

    public void setClassDate(String ClassDate) {
        this.ClassDate = ClassDate;
    }

    public String getClassDate() {
        return ClassDate;
    }

    public void setWeekday(String Weekday) {
        this.Weekday = Weekday;
    }

    public String getWeekday() {
        return Weekday;
    }


    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Named isVisible and setVisible, which under the JavaBeans convention exposes a boolean
     * property called visible rather than isVisible.
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setClassHourNO(String ClassHourNO) {
        this.ClassHourNO = ClassHourNO;
    }

    public String getClassHourNO() {
        return ClassHourNO;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setClassRoomName(String ClassRoomName) {
        this.ClassRoomName = ClassRoomName;
    }

    public String getClassRoomName() {
        return ClassRoomName;
    }

    public void setScheduleState(String ScheduleState) {
        this.ScheduleState = ScheduleState;
    }

    public String getScheduleState() {
        return ScheduleState;
    }

    public String getScheduleType() {
        return ScheduleType;
    }

    public void setScheduleType(String scheduleType) {
        ScheduleType = scheduleType;
    }

    public String getIsChange() {
        return IsChange;
    }

    public void setIsChange(String isChange) {
        IsChange = isChange;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

}
