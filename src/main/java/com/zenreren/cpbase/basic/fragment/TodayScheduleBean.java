package com.zenreren.cpbase.basic.fragment;

/**
 * Holds one schedule entry for a day: class hour number and name, teacher, course class, subject,
 * room, schedule ID, class hour type, order number, date, weekday, schedule type and an
 * update-permission flag. Every value is kept as a String, so ordering by ClassHourNO or OrderNO,
 * or reading the flag, needs parsing first.
 */
public class TodayScheduleBean {
    private String ClassHourNO;
    private String ClassHourName;
    private String TeacherName;
    private String CourseClassName;
    private String SubjectName;
    private String ClassRoomName;
    private String ScheduleID;
    private String ClassHourType;
    private String OrderNO;
    private String ClassDate;
    private String Weekday;
    private String ScheduleType;
    /**
     * Unlike the other fields, this one starts in lower case; its accessors are getIsUpdatePower
     * and setIsUpdatePower.
     */
    private String isUpdatePower;

    public String getClassHourName() {
        return ClassHourName;
    }

    public void setClassHourName(String classHourName) {
        // Parameter names are lower-camel while the fields are capitalised, so the setters assign
        // without "this".
        ClassHourName = classHourName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getCourseClassName() {
        return CourseClassName;
    }

    public void setCourseClassName(String courseClassName) {
        CourseClassName = courseClassName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getClassRoomName() {
        return ClassRoomName;
    }

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String scheduleID) {
        ScheduleID = scheduleID;
    }

    public String getClassHourType() {
        return ClassHourType;
    }

    public void setClassHourType(String classHourType) {
        ClassHourType = classHourType;
    }

    public String getOrderNO() {
        return OrderNO;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public String getClassHourNO() {
        return ClassHourNO;
    }

    public void setClassHourNO(String classHourNO) {
        ClassHourNO = classHourNO;
    }

    public String getClassDate() {
        return ClassDate;
    }

    public void setClassDate(String classDate) {
        ClassDate = classDate;
    }

    public String getWeekday() {
        return Weekday;
    }

    public void setWeekday(String weekday) {
        Weekday = weekday;
    }

    /**
     * This setter sits apart from getClassRoomName but writes the same field.
     */
    public void setClassRoomName(String classRoomName) {
        ClassRoomName = classRoomName;
    }

    public String getScheduleType() {
        return ScheduleType;
    }

    public void setScheduleType(String scheduleType) {
        ScheduleType = scheduleType;
    }


    public String getIsUpdatePower() {
        return isUpdatePower;
    }

    public void setIsUpdatePower(String isUpdatePower) {
        this.isUpdatePower = isUpdatePower;
    }
}
