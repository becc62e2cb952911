/*
 * Holds a teacher's weekly schedule as an error string plus a data part with a week number, a
 * start date, a week count and two lists, one of class-hour entries and one of schedule items.
 * Unlike the student beans, its nested types are static, so each can be built without an enclosing
 * instance. The types carry values only, with no checks, and none of them has a toString.
 */
package com.zenreren.cpbase.schedule.api.bean;

import java.util.List;

/**
 * With no toString at any level, printing any of these objects gives Object's class-and-hash text.
 */
public class TeachWeekInitBean {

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
     * Static nested, so it can be created directly as new TeachWeekInitBean.DataBean(), with no
     * outer bean.
     */
    public static class DataBean {

        private String nowWeekNO;
        private String startDate;
        /**
         * An unset value reads as 0, the same as an explicit 0.
         */
        private int countWeek;
        private List<ItemClassHourBean> itemClassHour;
        /**
         * Both lists are kept by reference and are null until set.
         */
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
         * Static, so it is created as new TeachWeekInitBean.DataBean.ItemClassHourBean().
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
         * It has seven String fields, fewer than the student item, and no teacher or room IDs.
         * ScheduleState appears only here.
         */
        public static class ItemScheduleBean {

            private String ClassDate;
            private String Weekday;
            private String ClassHourNO;
            private String SubjectName;
            private String ClassRoomName;
            /**
             * Stored as text with no check against any set of allowed values.
             */
            private String ScheduleState;
            private String ScheduleType;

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
    }
}
