/*
 * Holds one teacher month-detail response as plain mutable objects: an error string beside a data
 * payload whose only content is a list of schedule items. Nothing is computed here. Every method
 * stores or returns one field, so values read back are exactly what a caller set, and any field
 * never set stays null. The two nested types are static, so each can be created on its own with
 * new, without an enclosing instance. The tree is reached top down: getData(), then
 * getItemSchedule(), then one item's accessors.
 */
package com.zenreren.cpbase.schedule.api.bean;

import java.util.List;

/**
 * 描述:     教师端月课表，获取详情
 */
public class TeacherMonthDetailBean {

    /**
     * Raw text with no check applied; it is null until set, and nothing in this class fills it.
     */
    private String error;
    /**
     * Payload holder, null until set, so a chain such as getData().getItemSchedule() needs a null
     * check at each step.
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

    public static class DataBean {
        /**
         * The getter returns the stored list itself and the setter keeps the list it is given, so
         * adding or removing entries through either reference changes this bean. A list never set
         * stays null rather than becoming empty.
         */
        private List<ItemScheduleBean> itemSchedule;

        public List<ItemScheduleBean> getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(List<ItemScheduleBean> itemSchedule) {
            this.itemSchedule = itemSchedule;
        }

        /**
         * One scheduled class hour. Every field is a String, including dates, the hour number and
         * the student count, so sorting or arithmetic needs parsing first. For example, comparing
         * ClassHourNO values "10" and "9" as text puts "10" first.
         */
        public static class ItemScheduleBean {

            /**
             * Field names begin with a capital letter while the accessors use getX/setX.
             * Reflection over declared fields therefore sees ScheduleID, whereas JavaBeans
             * introspection of getScheduleID sees the property scheduleID. Renaming one side does
             * not rename the other.
             */
            private String ScheduleID;
            private String ClassDate;
            private String ClassHourNO;
            private String ClassHourType;
            private String ClassHourName;
            /**
             * StartDate, EndDate and ClassDate are independent strings. Nothing here checks that
             * StartDate comes before EndDate or that either falls on ClassDate.
             */
            private String StartDate;
            private String EndDate;
            private String SubjectName;
            private String CourseClassName;
            /**
             * The Original and Replace groups share one shape: teacher ID and name, then classroom
             * ID, type and name. Each value has its own setter, so one group may be filled while
             * the other stays null.
             */
            private String OriginalTeacherID;
            private String OriginalTeacherName;
            private String OriginalClassRoomID;
            private String OriginalClassRoomType;
            private String OriginalClassRoomName;
            private String ReplaceTeacherID;
            private String ReplaceTeacherName;
            private String ReplaceClassRoomID;
            private String ReplaceClassRoomType;
            private String ReplaceClassRoomName;
            /**
             * A count held as text, for example "30". Integer.parseInt is needed for arithmetic
             * and throws NumberFormatException on null or non-digit text.
             */
            private String CountStu;
            private String ScheduleType;

            /**
             * From here down each accessor only reads or writes its own field, with no validation,
             * trimming or copying, so passing null to a setter clears that value.
             */
            public String getScheduleID() {
                return ScheduleID;
            }

            public void setScheduleID(String ScheduleID) {
                this.ScheduleID = ScheduleID;
            }

            public String getClassDate() {
                return ClassDate;
            }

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
