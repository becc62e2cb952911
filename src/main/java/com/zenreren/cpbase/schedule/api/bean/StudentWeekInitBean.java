/*
 * Holds a student's weekly schedule as an error string plus a data part with a week number, a
 * start date, a week count and two lists, one of class-hour entries and one of schedule items.
 * DataBean and both item types are non-static inner classes, so each instance is bound to an
 * enclosing instance: the outer bean for DataBean, and a DataBean for each item. The types carry
 * values only, with no parsing or validation. DataBean and the two item classes build readable
 * toString output, with DataBean's text nesting each list element's own toString.
 */
package com.zenreren.cpbase.schedule.api.bean;

import java.util.List;

/**
 * The outer class has no toString, so printing it shows Object's default text.
 * getData().toString() shows the content instead.
 */
public class StudentWeekInitBean {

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
     * A non-static inner class, so creating one needs an outer instance, as b.new DataBean() for a
     * StudentWeekInitBean b. Each DataBean keeps a hidden reference to that instance.
     */
    public class DataBean {

        /**
         * nowWeekNO is a String while countWeek is an int. Nothing parses nowWeekNO or checks it
         * against countWeek.
         */
        private String nowWeekNO;
        private String startDate;
        /**
         * It defaults to 0 when never set, and then prints as countWeek=0.
         */
        private int countWeek;
        /**
         * Both lists are stored and returned by reference, null until set. Nothing links an entry
         * in one list to an entry in the other.
         */
        private List<ItemClassHourBean> itemClassHour;
        private List<ItemScheduleBean> itemSchedule;

        public String getNowWeekNO() {
            return nowWeekNO;
        }

        public void setNowWeekNO(String nowWeekNO) {
            this.nowWeekNO = nowWeekNO;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public int getCountWeek() {
            return countWeek;
        }

        public void setCountWeek(int countWeek) {
            this.countWeek = countWeek;
        }

        public List<ItemClassHourBean> getItemClassHour() {
            return itemClassHour;
        }

        public void setItemClassHour(List<ItemClassHourBean> itemClassHour) {
            this.itemClassHour = itemClassHour;
        }

        public List<ItemScheduleBean> getItemSchedule() {
            return itemSchedule;
        }

        public void setItemSchedule(List<ItemScheduleBean> itemSchedule) {
            this.itemSchedule = itemSchedule;
        }

        /**
         * With nothing set this gives DataBean{nowWeekNO='null', startDate='null', countWeek=0,
         * itemClassHour=null, itemSchedule=null}. Quotes surround String fields even when they are
         * null, so an unset field and the text null print the same way.
         */
        @Override
        public String toString() {
            // A set list prints through List.toString, which calls each element's toString. An
            // empty list prints as [].
            return "DataBean{" +
                    "nowWeekNO='" + nowWeekNO + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", countWeek=" + countWeek +
                    ", itemClassHour=" + itemClassHour +
                    ", itemSchedule=" + itemSchedule +
                    '}';
        }

        /**
         * Creating one needs a DataBean instance, as d.new ItemScheduleBean(). All twenty fields
         * are Strings, null until set.
         */
        public class ItemScheduleBean {

            private String StartDate;
            private String EndDate;
            private String SubjectName;
            private String CourseName;
            private String CourseClassName;
            private String TeacherName;
            private String ClassRoomName;
            /**
             * RowsSpan is plain text and is never read as a number or checked here.
             */
            private String RowsSpan;
            private String ClassHourNO;
            private String ClassHourType;
            private String Weekday;
            private String ClassDate;
            private String ScheduleType;
            private String ScheduleID;
            private String ClassHourName;
            private String OrderNO;
            private String CourseClassID;
            private String TeacherID;
            private String ClassRoomType;
            private String ClassRoomID;

            public String getRowsSpan() {
                return RowsSpan;
            }

            /**
             * The lower-case parameter differs from the field name, so the bare assignment reaches
             * the field.
             */
            public void setRowsSpan(String rowsSpan) {
                RowsSpan = rowsSpan;
            }

            public String getScheduleID() {
                return ScheduleID;
            }

            public void setScheduleID(String scheduleID) {
                ScheduleID = scheduleID;
            }

            public String getClassDate() {
                return ClassDate;
            }

            /**
             * this. is needed because the parameter has the field's exact name. Without it the
             * field would stay null.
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

            public String getOrderNO() {
                return OrderNO;
            }

            public void setOrderNO(String OrderNO) {
                this.OrderNO = OrderNO;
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

            public String getCourseClassID() {
                return CourseClassID;
            }

            public void setCourseClassID(String CourseClassID) {
                this.CourseClassID = CourseClassID;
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

            public String getTeacherID() {
                return TeacherID;
            }

            public void setTeacherID(String TeacherID) {
                this.TeacherID = TeacherID;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String TeacherName) {
                this.TeacherName = TeacherName;
            }

            public String getClassRoomType() {
                return ClassRoomType;
            }

            public void setClassRoomType(String ClassRoomType) {
                this.ClassRoomType = ClassRoomType;
            }

            public String getClassRoomID() {
                return ClassRoomID;
            }

            public void setClassRoomID(String ClassRoomID) {
                this.ClassRoomID = ClassRoomID;
            }

            public String getClassRoomName() {
                return ClassRoomName;
            }

            public void setClassRoomName(String ClassRoomName) {
                this.ClassRoomName = ClassRoomName;
            }

            public String getScheduleType() {
                return ScheduleType;
            }

            public void setScheduleType(String ScheduleType) {
                this.ScheduleType = ScheduleType;
            }

            public String getWeekday() {
                return Weekday;
            }

            public void setWeekday(String Weekday) {
                this.Weekday = Weekday;
            }

            /**
             * The printed order is RowsSpan, ScheduleID, ClassDate and so on, ending with
             * ScheduleType and Weekday, not the order the fields are declared in. A new field is
             * left out of this text until it is added here by hand.
             */
            @Override
            public String toString() {
                return "ItemScheduleBean{" +
                        "RowsSpan='" + RowsSpan + '\'' +
                        ", ScheduleID='" + ScheduleID + '\'' +
                        ", ClassDate='" + ClassDate + '\'' +
                        ", ClassHourNO='" + ClassHourNO + '\'' +
                        ", ClassHourType='" + ClassHourType + '\'' +
                        ", ClassHourName='" + ClassHourName + '\'' +
                        ", OrderNO='" + OrderNO + '\'' +
                        ", StartDate='" + StartDate + '\'' +
                        ", EndDate='" + EndDate + '\'' +
                        ", CourseClassID='" + CourseClassID + '\'' +
                        ", SubjectName='" + SubjectName + '\'' +
                        ", CourseName='" + CourseName + '\'' +
                        ", CourseClassName='" + CourseClassName + '\'' +
                        ", TeacherID='" + TeacherID + '\'' +
                        ", TeacherName='" + TeacherName + '\'' +
                        ", ClassRoomType='" + ClassRoomType + '\'' +
                        ", ClassRoomID='" + ClassRoomID + '\'' +
                        ", ClassRoomName='" + ClassRoomName + '\'' +
                        ", ScheduleType='" + ScheduleType + '\'' +
                        ", Weekday='" + Weekday + '\'' +
                        '}';
            }
        }

        /**
         * Its three fields have the same names as three fields of ItemScheduleBean. No method
         * connects the two, so any matching on ClassHourNO is left to calling code.
         */
        public class ItemClassHourBean {

            private String ClassHourNO;
            private String ClassHourType;
            private String ClassHourName;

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

            /**
             * An entry with only ClassHourNO set to "1" prints as
             * ItemClassHourBean{ClassHourNO='1', ClassHourType='null', ClassHourName='null'}.
             */
            @Override
            public String toString() {
                return "ItemClassHourBean{" +
                        "ClassHourNO='" + ClassHourNO + '\'' +
                        ", ClassHourType='" + ClassHourType + '\'' +
                        ", ClassHourName='" + ClassHourName + '\'' +
                        '}';
            }
        }
    }

}
