/*
 * Models a teacher week schedule reply: an error string and a DataBean that holds a list of
 * current items and a list of old items. Each current item carries date, class hour, subject and
 * course data, two parallel sets of teacher and classroom fields, and a list of log entries. All
 * values are strings or lists kept exactly as set, and the toString overrides flatten the nested
 * values into one text line for display or logging.
 */
package com.zenreren.cpbase.schedule.bean;

import java.util.List;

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

    /**
     * Unlike the student detail reply, this DataBean holds a list of current items, not a single
     * one.
     */
    public static class DataBean {


        /**
         * Either list may be null. Each is concatenated directly, so a null list prints as
         * "null". Declaring this method before the fields
         * is legal, since Java methods may use fields declared later.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "itemSchedule=" + itemSchedule +
                    ", itemScheduleOld=" + itemScheduleOld +
                    '}';
        }

        /**
         * Both lists start null, so toString above prints "null" for each until it is set.
         */
        private List<ItemScheduleBean> itemSchedule;
        /**
         * Typed with the ItemScheduleOldBean nested below in this class, not the one nested in the
         * teacherschedule WeekDetailBean that the student detail bean uses.
         */
        private List<ItemScheduleOldBean> itemScheduleOld;

        public List<ItemScheduleBean> getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(List<ItemScheduleBean> itemSchedule) {
            this.itemSchedule = itemSchedule;
        }

        public List<ItemScheduleOldBean> getItemScheduleOld() {
            return itemScheduleOld;
        }

        public void setItemScheduleOld(List<ItemScheduleOldBean> itemScheduleOld) {
            this.itemScheduleOld = itemScheduleOld;
        }

        /**
         * Four display strings with no IDs, so two entries with the same names cannot be told
         * apart by anything in this class.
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

            @Override
            public String toString() {
                // Each value is wrapped in single quotes, so a null field prints as 'null' and
                // looks exactly like the four-letter text null.
                return "ItemScheduleOldBean{" +
                        "SubjectName='" + SubjectName + '\'' +
                        ", TeacherName='" + TeacherName + '\'' +
                        ", ClassRoomName='" + ClassRoomName + '\'' +
                        ", ClassName='" + ClassName + '\'' +
                        '}';
            }
        }

        /**
         * Teacher and classroom data come in two parallel sets prefixed Original and Replace, each
         * with an ID and a name, and each classroom also with a type; nothing here requires either
         * set to be filled.
         */
        public static class ItemScheduleBean {

            /**
             * Only weekname and weekday start lower-case while every other field is capitalized,
             * and their accessors keep that spelling, so any code that matches by field name must
             * use it exactly.
             */
            private String weekname;
            private String weekday;
            private String ScheduleID;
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
            private String ReplaceTeacherID;
            private String ReplaceTeacherName;
            private String ReplaceClassRoomID;
            private String ReplaceClassRoomType;
            private String ReplaceClassRoomName;
            /**
             * A string like the other counts, so converting it is left to the caller.
             */
            private String CountStu;
            private String ScheduleType;
            /**
             * Null until set; the setter stores the caller's reference without copying.
             */
            private List<OpreateLogBean> OpreateLog;

            @Override
            public String toString() {
                // The string is built by hand, so a field added to this class will not appear in
                // the output until a matching line is added here.
                return "ItemScheduleBean{" +
                        "weekname='" + weekname + '\'' +
                        ", weekday='" + weekday + '\'' +
                        ", ScheduleID='" + ScheduleID + '\'' +
                        ", ClassDate='" + ClassDate + '\'' +
                        ", ClassHourNO='" + ClassHourNO + '\'' +
                        ", ClassHourType='" + ClassHourType + '\'' +
                        ", ClassHourName='" + ClassHourName + '\'' +
                        ", StartDate='" + StartDate + '\'' +
                        ", EndDate='" + EndDate + '\'' +
                        ", SubjectName='" + SubjectName + '\'' +
                        ", CourseClassName='" + CourseClassName + '\'' +
                        ", OriginalTeacherID='" + OriginalTeacherID + '\'' +
                        ", OriginalTeacherName='" + OriginalTeacherName + '\'' +
                        ", OriginalClassRoomID='" + OriginalClassRoomID + '\'' +
                        ", OriginalClassRoomType='" + OriginalClassRoomType + '\'' +
                        ", OriginalClassRoomName='" + OriginalClassRoomName + '\'' +
                        ", ReplaceTeacherID='" + ReplaceTeacherID + '\'' +
                        ", ReplaceTeacherName='" + ReplaceTeacherName + '\'' +
                        ", ReplaceClassRoomID='" + ReplaceClassRoomID + '\'' +
                        ", ReplaceClassRoomType='" + ReplaceClassRoomType + '\'' +
                        ", ReplaceClassRoomName='" + ReplaceClassRoomName + '\'' +
                        ", CountStu='" + CountStu + '\'' +
                        ", ScheduleType='" + ScheduleType + '\'' +
                        ", OpreateLog=" + OpreateLog +
                        '}';
            }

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
             * Declares no toString, so when ItemScheduleBean prints its OpreateLog, each element
             * appears in Object's default form, a class name and a hash code, not its text.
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
    }
}
