/*
 * Holds the response used to initialise the teacher month schedule: an error string and a payload
 * with the term's first and last day, an int isUpdatePower and a list of per-date count items. All
 * methods only store or return fields, except the two toString methods, which build a readable
 * dump of the payload and its items. Both nested classes are inner rather than static, so each
 * instance belongs to an enclosing object and is created through it, as in outer.new DataBean().
 */
package com.zenreren.cpbase.schedule.api.bean;

import java.util.List;

/**
 * 描述:     教师端月课表，初始化
 */
public class TeacherMonthInitBean {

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
     * Inner class, so creating one needs an existing TeacherMonthInitBean, for example bean.new
     * DataBean(). A plain new DataBean() from a static context does not compile.
     */
    public class DataBean {
        private String termStartDate;//学期第一天
        private String termEndDate;//学期最后一天
        /**
         * Primitive int, so when never set it reads 0 rather than null, and a caller cannot tell
         * an unset value from an explicit 0.
         */
        private int isUpdatePower;
        private List<ItemCountBean> itemCount;

        public String getTermStartDate() {
            return termStartDate;
        }

        public void setTermStartDate(String termStartDate) {
            this.termStartDate = termStartDate;
        }

        public String getTermEndDate() {
            return termEndDate;
        }

        public void setTermEndDate(String termEndDate) {
            this.termEndDate = termEndDate;
        }

        public int getIsUpdatePower() {
            return isUpdatePower;
        }

        public void setIsUpdatePower(int isUpdatePower) {
            this.isUpdatePower = isUpdatePower;
        }

        public List<ItemCountBean> getItemCount() {
            return itemCount;
        }

        public void setItemCount(List<ItemCountBean> itemCount) {
            this.itemCount = itemCount;
        }

        /**
         * String concatenation prints null fields as the text null. itemCount is printed through
         * the list's own toString, which calls ItemCountBean.toString on each entry, giving output
         * like itemCount=[ItemCountBean{ClassDate='...', ...}].
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "termStartDate='" + termStartDate + '\'' +
                    ", termEndDate='" + termEndDate + '\'' +
                    ", isUpdatePower=" + isUpdatePower +
                    ", itemCount=" + itemCount +
                    '}';
        }

        /**
         * Also an inner class, so each instance is tied to a DataBean and through it to the outer
         * bean. The date and all four counts are Strings, so totals need parsing first.
         */
        public class ItemCountBean {
            private String ClassDate;
            private String CountSchedule;
            private String CountScheduleReceive;
            private String CountScheduleSend;
            private String CountScheduleOver;

            public String getClassDate() {
                return ClassDate;
            }

            public void setClassDate(String ClassDate) {
                this.ClassDate = ClassDate;
            }

            public String getCountSchedule() {
                return CountSchedule;
            }

            public void setCountSchedule(String CountSchedule) {
                this.CountSchedule = CountSchedule;
            }

            public String getCountScheduleReceive() {
                return CountScheduleReceive;
            }

            public void setCountScheduleReceive(String CountScheduleReceive) {
                this.CountScheduleReceive = CountScheduleReceive;
            }

            public String getCountScheduleSend() {
                return CountScheduleSend;
            }

            public void setCountScheduleSend(String CountScheduleSend) {
                this.CountScheduleSend = CountScheduleSend;
            }

            public String getCountScheduleOver() {
                return CountScheduleOver;
            }

            public void setCountScheduleOver(String CountScheduleOver) {
                this.CountScheduleOver = CountScheduleOver;
            }

            /**
             * Each value is wrapped in single quotes, so a null prints as 'null' and an empty
             * string as '', which keeps the two apart in logs.
             */
            @Override
            public String toString() {
                return "ItemCountBean{" +
                        "ClassDate='" + ClassDate + '\'' +
                        ", CountSchedule='" + CountSchedule + '\'' +
                        ", CountScheduleReceive='" + CountScheduleReceive + '\'' +
                        ", CountScheduleSend='" + CountScheduleSend + '\'' +
                        ", CountScheduleOver='" + CountScheduleOver + '\'' +
                        '}';
            }
        }
    }
}
