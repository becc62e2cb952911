/*
 * Holds one week's student schedule as an error string plus a data part with a start date and two
 * lists, one of class-hour entries and one of schedule items. DataBean and both item types are
 * non-static inner classes, so each one is created through an enclosing instance: the outer bean
 * for DataBean, and a DataBean for each item. The types carry values only, with no parsing or
 * checks. Every level has a toString, so printing the outer bean writes the whole graph, nesting
 * each list element's text in list order.
 */
package com.zenreren.cpbase.schedule.api.bean;

import java.util.List;

/**
 * Its nested types mirror those of StudentWeekInitBean but are distinct types. An item of one
 * can't be put in the other's list, and moving data between them means copying field by field.
 */
public class StudentWeekSwitchBean {

    private String error;
    /**
     * getData returns this same reference, so edits made through it change this bean.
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
     * Prints as StudentWeekSwitchBean{error='...', data=DataBean{...}}, where a set data part comes
     * from DataBean.toString and an unset one prints as null. A null error prints as 'null'.
     */
    @Override
    public String toString() {
        return "StudentWeekSwitchBean{" +
                "error='" + error + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so it is created as s.new DataBean() for a StudentWeekSwitchBean
     * s, and it keeps a reference to s.
     */
    public class DataBean {

        /**
         * The start date stays a String. Nothing parses its format or checks it.
         */
        private String startDate;
        /**
         * Both lists are shared by reference with whatever was passed in, and they are null until
         * set.
         */
        private List<ItemClassHourBean> itemClassHour;
        private List<ItemScheduleBean> itemSchedule;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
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
         * Each set list prints through List.toString, giving its elements in list order inside
         * square brackets. An unset list prints as null.
         */
        @Override
        public String toString() {
            // A DataBean with startDate unset and two empty lists prints
            // DataBean{startDate='null', itemClassHour=[], itemSchedule=[]}.
            return "DataBean{" +
                    "startDate='" + startDate + '\'' +
                    ", itemClassHour=" + itemClassHour +
                    ", itemSchedule=" + itemSchedule +
                    '}';
        }

        /**
         * Creating one needs a DataBean instance, as d.new ItemScheduleBean(). It has the same
         * twenty String fields as its counterpart in StudentWeekInitBean.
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
             * RowsSpan is kept as text. Any numeric use needs parsing by the caller, which fails
             * on null.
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
             * The parameter's lower-case first letter keeps it distinct from the field, so no
             * this. is needed.
             */
            public void setRowsSpan(String rowsSpan) {
                RowsSpan = rowsSpan;
            }

            public String getScheduleID() {
                return ScheduleID;
            }

            /**
             * This is the same pattern as setRowsSpan: the case difference lets the bare name
             * refer to the field.
             */
            public void setScheduleID(String scheduleID) {
                ScheduleID = scheduleID;
            }

            public String getClassDate() {
                return ClassDate;
            }

            /**
             * The parameter shadows the field here, so this. is what makes the value reach the
             * field. Without it the field would stay null.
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
             * Fields print from RowsSpan through Weekday in a fixed order that differs from the
             * declaration order. A new field is left out of the output until it is added to this
             * chain.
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
         * It has the same three names as three of ItemScheduleBean's fields. Nothing links the two
         * lists' entries.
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

            @Override
            public String toString() {
                // An entry with ClassHourNO "2" and the other fields unset prints
                // ItemClassHourBean{ClassHourNO='2', ClassHourType='null', ClassHourName='null'}.
                return "ItemClassHourBean{" +
                        "ClassHourNO='" + ClassHourNO + '\'' +
                        ", ClassHourType='" + ClassHourType + '\'' +
                        ", ClassHourName='" + ClassHourName + '\'' +
                        '}';
            }
        }
    }
}
