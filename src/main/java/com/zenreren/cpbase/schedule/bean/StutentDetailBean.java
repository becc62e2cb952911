/*
 * Models a nested student schedule reply: an error string beside a DataBean, which holds one
 * current ItemScheduleBean and a list of older entries, and the current item holds its own list of
 * log entries. Every level is a plain holder whose setters store what they are given and whose
 * getters return it unchanged, so nothing is parsed, checked or derived. Values that look like
 * numbers, dates or flags stay strings, and every field stays null until set, so any reader must
 * handle a missing error, missing data or a missing list at each level.
 */
package com.zenreren.cpbase.schedule.bean;

import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekDetailBean;

import java.util.List;

/**
 * The error and data fields are set separately and nothing links them, so a reader should check
 * both rather than infer one from the other.
 */
public class StutentDetailBean {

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
     * Unlike the teacher week reply, this DataBean carries a single current item rather than a
     * list, next to a list of old entries.
     */
    public static class DataBean {

        private ItemScheduleBean itemSchedule;
        /**
         * Typed with the ItemScheduleOldBean nested in WeekDetailBean from the teacherschedule
         * package, not the same-named class nested in TeacherWeekDetailBean here, so lists of the
         * two types cannot be passed to each other.
         */
        private List<WeekDetailBean.DataBean.ItemScheduleOldBean> itemScheduleOld;

        public ItemScheduleBean getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(ItemScheduleBean itemSchedule) {
            this.itemSchedule = itemSchedule;
        }

        public List<WeekDetailBean.DataBean.ItemScheduleOldBean> getItemScheduleOld() {
            return itemScheduleOld;
        }

        public void setItemScheduleOld(List<WeekDetailBean.DataBean.ItemScheduleOldBean> itemScheduleOld) {
            this.itemScheduleOld = itemScheduleOld;
        }

        /**
         * Every scalar here is a String, including the week number, class hour number and student
         * count, so any arithmetic or comparison needs the caller to convert first and to cope
         * with null or text that is not numeric.
         */
        public static class ItemScheduleBean {

            private String CourseClassName;
            private String NowWeekday;
            /**
             * Held as free text like IsOver below; no code here limits it to a fixed set of
             * values.
             */
            private String IsChange;
            private String NowClassHourNO;

            private String NowStartDate;
            /**
             * Integer.parseInt on this value throws NumberFormatException when it is null or not a
             * plain integer, so callers that convert it must guard for both.
             */
            private String CountStu;
            private String SubjectName;
            private String NowClassHourName;
            private String NowEndDate;
            private String CourseName;
            private String WeekNO;
            private String NowClassRoomType;
            private String NowTeacherID;
            private String IsOver;
            private String ScheduleID;
            private String ScheduleType;
            private String NowClassDate;
            private String NowTeacherName;
            private String NowClassRoomID;
            private String NowClassRoomName;
            private String NowClassHourType;
            /**
             * Null until setItemScheduleLog runs; the setter keeps the caller's list reference, so
             * later additions to that list appear here as well.
             */
            private List<ItemScheduleLogBean> itemScheduleLog;

            public String getScheduleID() {
                return ScheduleID;
            }

            public void setScheduleID(String ScheduleID) {
                this.ScheduleID = ScheduleID;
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

            public String getNowClassDate() {
                return NowClassDate;
            }

            /**
             * The parameter starts lower-case, so the bare name on the left is the field; renaming
             * the parameter to NowClassDate would shadow the field and make this assign the
             * parameter to itself, leaving the field unchanged. The same holds for the setters of
             * NowWeekday, IsOver, IsChange and ScheduleType below and for OperatorID and
             * OperatorName in the log bean.
             */
            public void setNowClassDate(String nowClassDate) {
                NowClassDate = nowClassDate;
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

            public String getNowClassHourName() {
                return NowClassHourName;
            }

            public void setNowClassHourName(String NowClassHourName) {
                this.NowClassHourName = NowClassHourName;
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

            public String getNowClassRoomType() {
                return NowClassRoomType;
            }

            public void setNowClassRoomType(String NowClassRoomType) {
                this.NowClassRoomType = NowClassRoomType;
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

            public String getNowWeekday() {
                return NowWeekday;
            }

            public void setNowWeekday(String nowWeekday) {
                NowWeekday = nowWeekday;
            }

            public String getIsOver() {
                return IsOver;
            }

            public void setIsOver(String isOver) {
                IsOver = isOver;
            }

            public String getIsChange() {
                return IsChange;
            }

            public void setIsChange(String isChange) {
                IsChange = isChange;
            }

            public String getScheduleType() {
                return ScheduleType;
            }

            public void setScheduleType(String scheduleType) {
                ScheduleType = scheduleType;
            }

            public String getCountStu() {
                return CountStu;
            }

            public void setCountStu(String CountStu) {
                this.CountStu = CountStu;
            }

            public String getWeekNO() {
                return WeekNO;
            }

            public void setWeekNO(String WeekNO) {
                this.WeekNO = WeekNO;
            }

            public List<ItemScheduleLogBean> getItemScheduleLog() {
                return itemScheduleLog;
            }

            public void setItemScheduleLog(List<ItemScheduleLogBean> itemScheduleLog) {
                this.itemScheduleLog = itemScheduleLog;
            }

            /**
             * Each log entry stores an operation type code and its display name, a time, a
             * description, and the operator's ID and name, all as strings; the order of entries is
             * whatever order the list was built in.
             */
            public static class ItemScheduleLogBean {

                private String OperateTypeName;
                private String OperateTime;
                private String OperatorID;
                private String OperateType;
                private String OperatorName;
                private String OperateDesc;

                public String getOperatorID() {
                    return OperatorID;
                }

                public void setOperatorID(String operatorID) {
                    OperatorID = operatorID;
                }

                public String getOperatorName() {
                    return OperatorName;
                }

                public void setOperatorName(String operatorName) {
                    OperatorName = operatorName;
                }

                /**
                 * Time is a string, so sorting entries by it compares text, and that matches time
                 * order only when every value uses the same zero-padded format.
                 */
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
    }
}
