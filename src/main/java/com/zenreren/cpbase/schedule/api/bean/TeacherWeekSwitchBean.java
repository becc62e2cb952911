/*
 * Holds the response returned when the teacher schedule is switched: an error string and a payload
 * with a start date, a list of class-hour definitions and a list of scheduled items. An item and
 * an hour definition have only ClassHourNO in common, so any pairing of the two can only match on
 * that text. All methods just store or return fields. The nested classes are inner, so each needs
 * an enclosing instance to be created.
 */
package com.zenreren.cpbase.schedule.api.bean;

import java.util.List;

/**
 * 描述：切换课表返回的bean
 */

public class TeacherWeekSwitchBean {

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
     * Inner class, so creating one takes an existing TeacherWeekSwitchBean, for example bean.new
     * DataBean().
     */
    public class DataBean {

        /**
         * A lower-camel name, unlike the capitalised fields in the nested items; it is held as
         * text with no date format enforced here.
         */
        private String startDate;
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
         * Inner class of DataBean, so an instance needs a DataBean, which in turn needs the outer
         * bean, as in outer.new DataBean().new ItemScheduleBean().
         */
        public class ItemScheduleBean {

            private String ClassDate;
            private String ClassHourNO;
            private String SubjectName;
            private String ClassRoomName;
            /**
             * ScheduleState and ScheduleType are separate free-text strings; this class accepts
             * any value for them, including null.
             */
            private String ScheduleState;
            private String ScheduleType;
            private String Weekday;

            public String getClassDate() {
                return ClassDate;
            }

            public void setClassDate(String ClassDate) {
                this.ClassDate = ClassDate;
            }

            public String getWeekday() {
                return Weekday;
            }

            public void setWeekday(String Weekday) {
                this.Weekday = Weekday;
            }

            public String getClassHourNO() {
                return ClassHourNO;
            }

            public void setClassHourNO(String ClassHourNO) {
                this.ClassHourNO = ClassHourNO;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getClassRoomName() {
                return ClassRoomName;
            }

            public void setClassRoomName(String ClassRoomName) {
                this.ClassRoomName = ClassRoomName;
            }

            public String getScheduleState() {
                return ScheduleState;
            }

            public void setScheduleState(String ScheduleState) {
                this.ScheduleState = ScheduleState;
            }

            public String getScheduleType() {
                return ScheduleType;
            }

            public void setScheduleType(String ScheduleType) {
                this.ScheduleType = ScheduleType;
            }
        }

        /**
         * Each entry describes one class hour by number, name and type. ClassHourNO is text, so
         * "10" sorts before "9" unless it is parsed as a number.
         */
        public class ItemClassHourBean {

            private String ClassHourNO;
            private String ClassHourName;
            private String ClassHourType;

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

        }
    }
}
