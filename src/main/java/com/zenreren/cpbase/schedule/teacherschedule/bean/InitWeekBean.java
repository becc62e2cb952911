/*
 * Holds a response for a week of schedule data: an error string plus a data part with the current
 * week number, a start date, a week count, an update-power value, a class-hour list and a schedule
 * list. Schedule entries carry the Now-prefixed date, weekday, class hour, room and teacher name,
 * together with subject, course, type and change values. Every member is a field with a getter and
 * setter; nothing is validated, converted or derived, and lists are kept and returned by reference
 * rather than copied.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

import java.util.List;

public class InitWeekBean {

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
         * nowWeekNO is a String while countWeek is an int, so a caller comparing them must convert
         * one side; no conversion happens here.
         */
        private String nowWeekNO;
        private String startDate;
        /**
         * countWeek is the only primitive in DataBean, so it reads 0 rather than null when never
         * set, which a caller cannot tell apart from an explicit zero.
         */
        private int countWeek;
        /**
         * isUpdatePower is a String, not a boolean, so any yes/no test on it is made by the caller
         * against whatever text was set; unset it is null.
         */
        private String isUpdatePower;
        private List<ItemClassHourBean> itemClassHour;
        private List<ItemScheduleBean> itemSchedule;

        public String getIsUpdatePower() {
            return isUpdatePower;
        }

        public void setIsUpdatePower(String isUpdatePower) {
            this.isUpdatePower = isUpdatePower;
        }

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
         * Has the same three fields as the class-hour entries in the other beans of this package,
         * but it is a separate type, so instances cannot be passed where those are expected.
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
         * Unlike WeekBean's schedule entry, this one uses Now-prefixed names for date, weekday and
         * class hour and adds room, teacher and course names; none of these values are
         * cross-checked against each other.
         */
        public static class ItemScheduleBean {

            private String ScheduleID;
            private String NowClassDate;
            private String NowWeekday;
            private String NowClassHourNO;
            private String NowClassRoomName;
            private String NowTeacherName;
            private String SubjectName;
            private String CourseName;
            private String ScheduleType;
            private String IsChange;

            public String getScheduleID() {
                return ScheduleID;
            }

            public void setScheduleID(String ScheduleID) {
                this.ScheduleID = ScheduleID;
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

            public String getNowClassRoomName() {
                return NowClassRoomName;
            }

            /**
             * The parameter is lowercase nowClassRoomName and the field is NowClassRoomName; Java
             * names are case-sensitive, so the bare assignment writes the field. Renaming the
             * parameter to match the field would make this assign the parameter to itself unless
             * this. is added.
             */
            public void setNowClassRoomName(String nowClassRoomName) {
                NowClassRoomName = nowClassRoomName;
            }

            public String getNowTeacherName() {
                return NowTeacherName;
            }

            /**
             * Same case-only difference as setNowClassRoomName: the bare assignment targets the
             * field NowTeacherName.
             */
            public void setNowTeacherName(String nowTeacherName) {
                NowTeacherName = nowTeacherName;
            }

            public String getNowWeekday() {
                return NowWeekday;
            }

            public void setNowWeekday(String NowWeekday) {
                this.NowWeekday = NowWeekday;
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
