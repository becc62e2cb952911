/*
 * Holds the response for one teacher week-schedule detail: an error string and a payload with a
 * single current schedule item plus a list of older entries. The current item carries the same
 * twenty-one class-hour, subject, teacher and classroom fields as the month-detail item, and adds
 * two week labels and a list of operation log entries. The older entries carry only subject,
 * teacher, classroom and class names. Every method only stores or returns a field, and all nested
 * types are static, so each can be built on its own.
 */
package com.zenreren.cpbase.schedule.api.bean;

import java.util.List;

/**
 * Top-level envelope in which error and data are set independently. Data may be present alongside
 * an error, or left null, so callers check both.
 */
public class TeacherWeekDetailBean {

    private String error;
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
         * A single object rather than a list, unlike itemSchedule in TeacherMonthDetailBean, so
         * one detail payload holds exactly one current schedule item or null.
         */
        private ItemScheduleBean itemSchedule;
        /**
         * The stored list is returned by reference and is null until set. An empty list and an
         * unset one stay distinguishable to callers.
         */
        private List<ItemScheduleOldBean> itemScheduleOld;

        public ItemScheduleBean getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(ItemScheduleBean itemSchedule) {
            this.itemSchedule = itemSchedule;
        }

        public List<ItemScheduleOldBean> getItemScheduleOld() {
            return itemScheduleOld;
        }

        public void setItemScheduleOld(List<ItemScheduleOldBean> itemScheduleOld) {
            this.itemScheduleOld = itemScheduleOld;
        }

        /**
         * Shares its name and its first twenty-one fields with the month detail's ItemScheduleBean
         * but is a separate type nested here. Instances of the two cannot be assigned to each
         * other, and values must be copied field by field to move between them.
         */
        public static class ItemScheduleBean {

            private String ScheduleID;
            private String ClassDate;
            private String ClassHourNO;
            private String ClassHourType;
            private String ClassHourName;
            /**
             * StartDate and EndDate are independent strings with no format or order enforced;
             * nothing checks that the start precedes the end.
             */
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
             * The Replace group mirrors the Original group: teacher ID and name, then classroom
             * ID, type and name. Each value is set on its own, so any mix of filled and null
             * values is possible.
             */
            private String ReplaceTeacherID;
            private String ReplaceTeacherName;
            private String ReplaceClassRoomID;
            private String ReplaceClassRoomType;
            private String ReplaceClassRoomName;
            /**
             * A count kept as text like the other values, so it must be parsed before arithmetic;
             * Integer.parseInt throws NumberFormatException on null or non-digit text.
             */
            private String CountStu;
            private String ScheduleType;
            /**
             * Lower-case field names, unlike the capitalised ones around them. Reflection over
             * declared fields sees weekname and weekday here but ScheduleID and the like above,
             * while the accessor names follow the same getX pattern for all of them.
             */
            private String weekname;
            private String weekday;
            /**
             * Each entry wraps one string. The list keeps whatever order it was given in, and the
             * getter returns that same list instance rather than a copy.
             */
            private List<OpreateLogBean> OpreateLog;

            public String getWeekname() {
                return weekname;
            }

            public void setWeekname(String weekname) {
                this.weekname = weekname;
            }

            public String getWeekday() {
                return weekday;
            }

            public void setWeekday(String weekday) {
                this.weekday = weekday;
            }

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

            public List<OpreateLogBean> getOpreateLog() {
                return OpreateLog;
            }

            public void setOpreateLog(List<OpreateLogBean> OpreateLog) {
                this.OpreateLog = OpreateLog;
            }

            /**
             * One log line wrapped in an object rather than a bare string, so a caller reads an
             * entry as getOpreateLog().get(i).getOpreateString().
             */
            public static class OpreateLogBean {

                private String OpreateString;

                public String getOpreateString() {
                    return OpreateString;
                }

                public void setOpreateString(String OpreateString) {
                    this.OpreateString = OpreateString;
                }
            }
        }

        /**
         * A reduced entry holding only names, with no IDs, dates or hour numbers, so it cannot be
         * matched to a ScheduleID from its own fields. Its TeacherName and ClassRoomName are
         * single values, not split into Original and Replace.
         */
        public static class ItemScheduleOldBean {
            private String SubjectName;
            private String TeacherName;
            private String ClassRoomName;
            private String ClassName;

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String TeacherName) {
                this.TeacherName = TeacherName;
            }

            public String getClassRoomName() {
                return ClassRoomName;
            }

            public void setClassRoomName(String ClassRoomName) {
                this.ClassRoomName = ClassRoomName;
            }

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }
        }
    }
}
