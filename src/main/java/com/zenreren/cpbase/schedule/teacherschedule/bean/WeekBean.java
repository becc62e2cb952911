/*
 * Holds a response with an error string and a data part made of a start date, a class-hour list
 * and a schedule list. Each schedule entry has an ID, date, weekday, class hour, subject, type and
 * change value. The data part has the same shape as GetTimeOptionBean's, with schedule entries
 * widened by ID, subject, type and change value, but the types are separate and cannot be used in
 * each other's place. Every member is a plain getter and setter with no checks, fields start null,
 * and lists are held and returned by reference.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

import java.util.List;

public class WeekBean {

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
         * startDate is a String; no date format is parsed or enforced, so how it is read is up to
         * the caller.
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
         * ClassHourType and ClassHourName are free text; no fixed set of values is enforced here.
         */
        public static class ItemClassHourBean {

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
        }

        /**
         * Every field is a String, including IsChange, so flag tests and date handling depend on
         * the caller; fields never set stay null.
         */
        public static class ItemScheduleBean {

            /**
             * ScheduleID has no uniqueness check and the class defines no equals or hashCode, so
             * duplicate IDs in itemSchedule are kept as separate objects.
             */
            private String ScheduleID;
            private String ClassDate;
            private String Weekday;
            private String ClassHourNO;
            private String SubjectName;
            private String ScheduleType;
            private String IsChange;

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

            public String getScheduleType() {
                return ScheduleType;
            }

            public void setScheduleType(String ScheduleType) {
                this.ScheduleType = ScheduleType;
            }

            public String getIsChange() {
                return IsChange;
            }

            public void setIsChange(String IsChange) {
                this.IsChange = IsChange;
            }
        }
    }
}
