/*
 * Holds a response made of an error string and a data part. The data part carries a start date, a
 * list of class-hour entries and a list of schedule entries, each entry a nested static class with
 * plain getters and setters. Nothing is computed or checked: every field starts as null and keeps
 * whatever value or list reference its setter was last given. Lists are stored and returned by
 * reference, so changing the list returned by getItemClassHour or getItemSchedule changes the list
 * this bean holds.
 */
package com.zenreren.cpbase.schedule.teacherschedule.bean;

import java.util.List;

public class GetTimeOptionBean {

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
     * Static nested, so it can be built without a GetTimeOptionBean instance; getData returns null
     * until setData is called.
     */
    public static class DataBean {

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
         * Both entry types carry a ClassHourNO, but nothing here links a schedule entry to a
         * class-hour entry; any match between the two lists is left to the caller.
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
         * ClassDate and Weekday are plain strings, so no date format or weekday range is enforced;
         * unset fields read as null.
         */
        public static class ItemScheduleBean {

            private String ClassDate;
            private String Weekday;
            private String ClassHourNO;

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

            public String getWeekday() {
                return Weekday;
            }

            public void setWeekday(String Weekday) {
                this.Weekday = Weekday;
            }
        }
    }
}
