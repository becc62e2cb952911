/*
 * Holds a three-level object graph for a schedule push: an error string, a data part with an int
 * field and a list, and list items that each carry a flat set of String fields. Each type is a
 * plain holder of getter and setter pairs with no logic, checks or conversions. Data moves only
 * one way, from the outer object through getData to DataBean and through getItemSchedule to the
 * items. Every field stays null, or 0 for the int, until its setter runs, and calls may come in
 * any order.
 */
package com.zenreren.cpbase.schedule.api.bean;

import java.util.List;

/**
 * Nothing here ties error to data, so both can be set at once or both left null, and a reader has
 * to test each one separately. The class has no toString, so printing it gives Object's
 * class-and-hash text, not its contents.
 */
public class PushScheduleBean {

    private String error;
    /**
     * getData returns this same reference, so changes made through the returned DataBean show up
     * in this object too.
     */
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance, as new
     * PushScheduleBean.DataBean().
     */
    public static class DataBean {

        /**
         * Being an int, an unset value reads as 0 and can't be told from an explicit 0. Any value,
         * negative included, is stored as given.
         */
        private int isUpdatePower;
        /**
         * The list is stored and handed back by reference, not copied. It is null until set, and
         * setItemSchedule(null) clears it again.
         */
        private List<ItemScheduleBean> itemSchedule;

        public int getIsUpdatePower() {
            return isUpdatePower;
        }

        public void setIsUpdatePower(int isUpdatePower) {
            this.isUpdatePower = isUpdatePower;
        }

        public List<ItemScheduleBean> getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(List<ItemScheduleBean> itemSchedule) {
            this.itemSchedule = itemSchedule;
        }

        /**
         * Every field is a String, including ones that look numeric such as ClassHourNO and
         * CountStu, so nothing parses them. Ordering by them follows String rules, where
         * "10".compareTo("9") is negative, so "10" sorts first.
         */
        public static class ItemScheduleBean {

            /**
             * Field names keep a leading capital. Code that reads fields by name sees ClassDate,
             * while java.beans introspection of getClassDate reports the property classDate.
             */
            private String ClassDate;
            private String ClassHourNO;
            private String ClassHourType;
            private String ClassHourName;
            private String StartDate;
            private String EndDate;
            private String SubjectName;
            private String CourseClassName;
            private String OriginalTeacherID;
            private String OriginalTeacherName;
            private String OriginalClassRoomID;
            private String OriginalClassRoomType;
            private String OriginalClassRoomName;
            /**
             * The Original and Replace fields are separate. Nothing copies or falls back from one
             * to the other, so an item with only Original values set returns null from every
             * Replace getter.
             */
            private String ReplaceTeacherID;
            private String ReplaceTeacherName;
            private String ReplaceClassRoomID;
            private String ReplaceClassRoomType;
            private String ReplaceClassRoomName;
            private String CountStu;
            private String ScheduleID;
            private String ScheduleType;

            public String getScheduleID() {
                return ScheduleID;
            }

            /**
             * The parameter is lower-case scheduleID, so the bare assignment reaches the field.
             * The other setters need this. only because their parameter has the field's exact
             * name.
             */
            public void setScheduleID(String scheduleID) {
                ScheduleID = scheduleID;
            }

            public String getClassDate() {
                return ClassDate;
            }

            /**
             * Without this., the parameter would be assigned to itself and the field would stay
             * null.
             */
            public void setClassDate(String ClassDate) {
                this.ClassDate = ClassDate;
            }

            public String getClassHourNO() {
                return ClassHourNO;
            }

            public void setClassHourNO(String ClassHourNO) {
                this.ClassHourNO = ClassHourNO;
            }

            public String getClassHourType() {
                return ClassHourType;
            }

            public void setClassHourType(String ClassHourType) {
                this.ClassHourType = ClassHourType;
            }

            public String getClassHourName() {
                return ClassHourName;
            }

            public void setClassHourName(String ClassHourName) {
                this.ClassHourName = ClassHourName;
            }

            public String getStartDate() {
                return StartDate;
            }

            public void setStartDate(String StartDate) {
                this.StartDate = StartDate;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getCourseClassName() {
                return CourseClassName;
            }

            public void setCourseClassName(String CourseClassName) {
                this.CourseClassName = CourseClassName;
            }

            public String getOriginalTeacherID() {
                return OriginalTeacherID;
            }

            public void setOriginalTeacherID(String OriginalTeacherID) {
                this.OriginalTeacherID = OriginalTeacherID;
            }

            public String getOriginalTeacherName() {
                return OriginalTeacherName;
            }

            public void setOriginalTeacherName(String OriginalTeacherName) {
                this.OriginalTeacherName = OriginalTeacherName;
            }

            public String getOriginalClassRoomID() {
                return OriginalClassRoomID;
            }

            public void setOriginalClassRoomID(String OriginalClassRoomID) {
                this.OriginalClassRoomID = OriginalClassRoomID;
            }

            public String getOriginalClassRoomType() {
                return OriginalClassRoomType;
            }

            public void setOriginalClassRoomType(String OriginalClassRoomType) {
                this.OriginalClassRoomType = OriginalClassRoomType;
            }

            public String getOriginalClassRoomName() {
                return OriginalClassRoomName;
            }

            public void setOriginalClassRoomName(String OriginalClassRoomName) {
                this.OriginalClassRoomName = OriginalClassRoomName;
            }

            public String getReplaceTeacherID() {
                return ReplaceTeacherID;
            }

            public void setReplaceTeacherID(String ReplaceTeacherID) {
                this.ReplaceTeacherID = ReplaceTeacherID;
            }

            public String getReplaceTeacherName() {
                return ReplaceTeacherName;
            }

            public void setReplaceTeacherName(String ReplaceTeacherName) {
                this.ReplaceTeacherName = ReplaceTeacherName;
            }

            public String getReplaceClassRoomID() {
                return ReplaceClassRoomID;
            }

            public void setReplaceClassRoomID(String ReplaceClassRoomID) {
                this.ReplaceClassRoomID = ReplaceClassRoomID;
            }

            public String getReplaceClassRoomType() {
                return ReplaceClassRoomType;
            }

            public void setReplaceClassRoomType(String ReplaceClassRoomType) {
                this.ReplaceClassRoomType = ReplaceClassRoomType;
            }

            public String getReplaceClassRoomName() {
                return ReplaceClassRoomName;
            }

            public void setReplaceClassRoomName(String ReplaceClassRoomName) {
                this.ReplaceClassRoomName = ReplaceClassRoomName;
            }

            public String getCountStu() {
                return CountStu;
            }

            /**
             * CountStu is kept as text. A caller that needs a number must parse it, and
             * Integer.parseInt throws on null or an empty string.
             */
            public void setCountStu(String CountStu) {
                this.CountStu = CountStu;
            }

            public String getScheduleType() {
                return ScheduleType;
            }

            public void setScheduleType(String ScheduleType) {
                this.ScheduleType = ScheduleType;
            }
        }
    }
}
