/*
 * Models the teacher's teaching-class home page. It holds a pending-review count for display, a
 * numeric flag that drives the enrollment badge, and one item per class with its type, course,
 * member count and schedule count. The two counts differ in type. The flag is an int, so the badge
 * test is a plain comparison with zero, while the text count is shown as received.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import java.util.List;

/**
 * 我的教学班首页：
 * {"error":"0","data":{"ReadyCheckCount":"2","ReadyCheckCountExamine":1,
 *  "item":[{"ClassID":"","ClassName":"","ClassType":"","CourseName":"","ClassMemberCount":"","ScheduleCount":""}]}}
 * ClassType 21 表示过级班级。
 */
public class HomePageInitBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 待审核的报名数，只用于显示
         */
        private String ReadyCheckCount;
        /**
         * 非0时显示报名管理的红点
         */
        private int ReadyCheckCountExamine;
        private List<ItemBean> item;

        public String getReadyCheckCount() {
            return ReadyCheckCount;
        }

        public int getReadyCheckCountExamine() {
            return ReadyCheckCountExamine;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {
            private String ClassID;
            private String ClassName;
            /**
             * Text, so compare it with "21" using equals rather than with the number 21.
             */
            private String ClassType;
            private String CourseName;
            private String ClassMemberCount;
            private String ScheduleCount;

            public String getClassID() {
                return ClassID;
            }

            public String getClassName() {
                return ClassName;
            }

            public String getClassType() {
                return ClassType;
            }

            public String getCourseName() {
                return CourseName;
            }

            public String getClassMemberCount() {
                return ClassMemberCount;
            }

            public String getScheduleCount() {
                return ScheduleCount;
            }
        }
    }
}
