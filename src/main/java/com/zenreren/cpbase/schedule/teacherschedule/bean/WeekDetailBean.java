/*
 * Holds a response with an error string and the detail for one scheduled class: a single schedule
 * entry and a list of older entries. The schedule entry keeps three parallel sets of date, class
 * hour, room and teacher fields, one plain, one Replace-prefixed and one Now-prefixed. It also
 * holds course, subject, student count, time range, week values and a list of operation log
 * entries, each with a time, type, description and operator. Every member is a plain getter and
 * setter: nothing fills one set from another, all fields start null, and lists and the nested
 * entry are held and returned by reference.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

import java.util.List;

public class WeekDetailBean {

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
         * Unlike the list-based schedule fields in the other beans of this package, itemSchedule
         * here is a single object, so getItemSchedule returns one entry or null, never a list.
         */
        private ItemScheduleBean itemSchedule;
        /**
         * Entries here carry only names (course class, course, teacher, room, subject), with no
         * IDs, dates or class hours, so no field in this bean can match them back to itemSchedule.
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
         * Static nested, so it can be created without a DataBean instance.
         */
        public static class ItemScheduleBean {

            /**
             * ClassDate, ClassHourNO, ClassRoomID and TeacherID each have Replace- and
             * Now-prefixed counterparts; each field is set on its own, so changing one set leaves
             * the others as they were, and the caller chooses which set to read.
             */
            private String ClassDate;
            private String ClassHourNO;
            private String ClassRoomID;
            /**
             * CountStu is a String, so arithmetic on it needs parsing by the caller; it is null
             * when never set.
             */
            private String CountStu;
            private String CourseClassName;
            private String CourseName;
            /**
             * IsOver is a String, not a boolean, so how it is tested is up to the caller.
             */
            private String IsOver;
            private String NowClassDate;
            private String NowClassHourNO;
            /**
             * NowClassHourType has no plain or Replace-prefixed counterpart, unlike the other
             * Now-prefixed date, class hour, room and teacher fields.
             */
            private String NowClassHourType;
            /**
             * NowClassRoomID and NowClassRoomName are set separately; nothing keeps the name in
             * step with the ID.
             */
            private String NowClassRoomID;
            private String NowClassRoomName;
            /**
             * NowStartDate and NowEndDate are independent strings; nothing here checks that the
             * start comes before the end.
             */
            private String NowEndDate;
            private String NowStartDate;
            /**
             * NowTeacherID and NowTeacherName likewise stand apart, so one can be set while the
             * other is null.
             */
            private String NowTeacherID;
            private String NowTeacherName;
            /**
             * NowWeekNO is a String while WeekChooseBean holds its week number as an int, so
             * matching them needs a conversion by the caller.
             */
            private String NowWeekNO;
            private String NowWeekday;
            /**
             * Replace-prefixed date and class hour are kept apart from ClassDate and ClassHourNO,
             * so both the plain and the Replace values can be present at once.
             */
            private String ReplaceClassDate;
            private String ReplaceClassHourNO;
            private String ReplaceClassRoomID;
            private String ReplaceTeacherID;
            /**
             * ScheduleID is the entry's only identifier, but no equals or hashCode is defined, so
             * two entries with the same ScheduleID are still distinct objects in collections.
             */
            private String ScheduleID;
            private String ScheduleType;
            private String SubjectName;
            private String TeacherID;
            /**
             * The log list is held by reference; adding to the list returned by getItemScheduleLog
             * changes this entry's log.
             */
            private List<ItemScheduleLogBean> itemScheduleLog;

            public String getScheduleID() {
                return ScheduleID;
            }

            public void setScheduleID(String ScheduleID) {
                this.ScheduleID = ScheduleID;
            }

            public String getScheduleType() {
                return ScheduleType;
            }

            public void setScheduleType(String ScheduleType) {
                this.ScheduleType = ScheduleType;
            }

            public String getIsOver() {
                return IsOver;
            }

            public void setIsOver(String IsOver) {
                this.IsOver = IsOver;
            }

            public String getTeacherID() {
                return TeacherID;
            }

            public void setTeacherID(String TeacherID) {
                this.TeacherID = TeacherID;
            }

            public String getReplaceTeacherID() {
                return ReplaceTeacherID;
            }

            public void setReplaceTeacherID(String ReplaceTeacherID) {
                this.ReplaceTeacherID = ReplaceTeacherID;
            }

            public String getNowTeacherID() {
                return NowTeacherID;
            }

            public void setNowTeacherID(String NowTeacherID) {
                this.NowTeacherID = NowTeacherID;
            }

            public String getNowTeacherName() {
                return NowTeacherName;
            }

            public void setNowTeacherName(String NowTeacherName) {
                this.NowTeacherName = NowTeacherName;
            }

            public String getClassRoomID() {
                return ClassRoomID;
            }

            public void setClassRoomID(String ClassRoomID) {
                this.ClassRoomID = ClassRoomID;
            }

            public String getReplaceClassRoomID() {
                return ReplaceClassRoomID;
            }

            public void setReplaceClassRoomID(String ReplaceClassRoomID) {
                this.ReplaceClassRoomID = ReplaceClassRoomID;
            }

            public String getNowClassRoomID() {
                return NowClassRoomID;
            }

            public void setNowClassRoomID(String NowClassRoomID) {
                this.NowClassRoomID = NowClassRoomID;
            }

            public String getNowClassRoomName() {
                return NowClassRoomName;
            }

            public void setNowClassRoomName(String NowClassRoomName) {
                this.NowClassRoomName = NowClassRoomName;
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

            public String getReplaceClassDate() {
                return ReplaceClassDate;
            }

            public void setReplaceClassDate(String ReplaceClassDate) {
                this.ReplaceClassDate = ReplaceClassDate;
            }

            public String getReplaceClassHourNO() {
                return ReplaceClassHourNO;
            }

            public void setReplaceClassHourNO(String ReplaceClassHourNO) {
                this.ReplaceClassHourNO = ReplaceClassHourNO;
            }

            public String getNowClassDate() {
                return NowClassDate;
            }

            public void setNowClassDate(String NowClassDate) {
                this.NowClassDate = NowClassDate;
            }

            public String getNowClassHourNO() {
                return NowClassHourNO;
            }

            public void setNowClassHourNO(String NowClassHourNO) {
                this.NowClassHourNO = NowClassHourNO;
            }

            public String getNowClassHourType() {
                return NowClassHourType;
            }

            public void setNowClassHourType(String NowClassHourType) {
                this.NowClassHourType = NowClassHourType;
            }

            public String getNowStartDate() {
                return NowStartDate;
            }

            public void setNowStartDate(String NowStartDate) {
                this.NowStartDate = NowStartDate;
            }

            public String getNowEndDate() {
                return NowEndDate;
            }

            public void setNowEndDate(String NowEndDate) {
                this.NowEndDate = NowEndDate;
            }

            public String getNowWeekday() {
                return NowWeekday;
            }

            public void setNowWeekday(String NowWeekday) {
                this.NowWeekday = NowWeekday;
            }

            public String getNowWeekNO() {
                return NowWeekNO;
            }

            public void setNowWeekNO(String NowWeekNO) {
                this.NowWeekNO = NowWeekNO;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getCourseName() {
                return CourseName;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public String getCourseClassName() {
                return CourseClassName;
            }

            public void setCourseClassName(String CourseClassName) {
                this.CourseClassName = CourseClassName;
            }

            public String getCountStu() {
                return CountStu;
            }

            public void setCountStu(String CountStu) {
                this.CountStu = CountStu;
            }

            public List<ItemScheduleLogBean> getItemScheduleLog() {
                return itemScheduleLog;
            }

            public void setItemScheduleLog(List<ItemScheduleLogBean> itemScheduleLog) {
                this.itemScheduleLog = itemScheduleLog;
            }

            /**
             * One operation record; OperateType and OperateTypeName are stored separately, so
             * nothing here keeps a name consistent with its type.
             */
            public static class ItemScheduleLogBean {

                /**
                 * OperateTime is a String; log entries are neither parsed nor sorted here, so
                 * their order is whatever the list was given.
                 */
                private String OperateTime;
                private String OperateType;
                private String OperateTypeName;
                private String OperateDesc;
                private String OperatorName;
                /**
                 * OperatorID and OperatorName are likewise independent, and either may be null.
                 */
                private String OperatorID;

                public String getOperatorID() {
                    return OperatorID;
                }

                public void setOperatorID(String OperatorID) {
                    this.OperatorID = OperatorID;
                }

                public String getOperatorName() {
                    return OperatorName;
                }

                public void setOperatorName(String OperatorName) {
                    this.OperatorName = OperatorName;
                }

                public String getOperateTime() {
                    return OperateTime;
                }

                public void setOperateTime(String OperateTime) {
                    this.OperateTime = OperateTime;
                }

                public String getOperateType() {
                    return OperateType;
                }

                public void setOperateType(String OperateType) {
                    this.OperateType = OperateType;
                }

                public String getOperateTypeName() {
                    return OperateTypeName;
                }

                public void setOperateTypeName(String OperateTypeName) {
                    this.OperateTypeName = OperateTypeName;
                }

                public String getOperateDesc() {
                    return OperateDesc;
                }

                public void setOperateDesc(String OperateDesc) {
                    this.OperateDesc = OperateDesc;
                }
            }
        }

        /**
         * Only names are held, so two older entries with equal names cannot be told apart by their
         * fields.
         */
        public static class ItemScheduleOldBean {

            private String CourseClassName;
            private String CourseName;
            private String NowTeacherName;
            private String NowClassRoomName;
            private String SubjectName;

            public String getNowTeacherName() {
                return NowTeacherName;
            }

            public void setNowTeacherName(String NowTeacherName) {
                this.NowTeacherName = NowTeacherName;
            }

            public String getNowClassRoomName() {
                return NowClassRoomName;
            }

            public void setNowClassRoomName(String NowClassRoomName) {
                this.NowClassRoomName = NowClassRoomName;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getCourseName() {
                return CourseName;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public String getCourseClassName() {
                return CourseClassName;
            }

            public void setCourseClassName(String CourseClassName) {
                this.CourseClassName = CourseClassName;
            }
        }
    }
}
