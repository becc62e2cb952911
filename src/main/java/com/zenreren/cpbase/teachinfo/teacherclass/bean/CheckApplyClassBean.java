/*
 * Models the enrollment review data. It has a single course record with name, cap, joined count
 * and signup window, plus the students who have signed up. The student entries feed
 * CheckApplyClassListAdapter, which prints each name with its signup id. All values are strings
 * and there are no setters, so the object stays as built.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import java.util.List;

/**
 * 报名审核页面：
 * {"error":"0","data":{"CourseList":{"ClassName":"","CourseName":"","Limit":"0","Joined":"","StartTime":"",
 *  "EndTime":"","SignupStudentList":[{"SignupID":"","SignupName":""}]}}}
 * Limit 为 "0" 表示不限人数。
 */
public class CheckApplyClassBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CourseListBean CourseList;

        public CourseListBean getCourseList() {
            return CourseList;
        }

        public static class CourseListBean {
            private String ClassName;
            private String CourseName;
            /**
             * Text, not a number: test for "0" with equals, and parse before comparing it with
             * Joined, because as strings "9" sorts after "30".
             */
            private String Limit;
            private String Joined;
            private String StartTime;
            private String EndTime;
            private List<SignupStudentListBean> SignupStudentList;

            public String getClassName() {
                return ClassName;
            }

            public String getCourseName() {
                return CourseName;
            }

            public String getLimit() {
                return Limit;
            }

            public String getJoined() {
                return Joined;
            }

            public String getStartTime() {
                return StartTime;
            }

            public String getEndTime() {
                return EndTime;
            }

            public List<SignupStudentListBean> getSignupStudentList() {
                return SignupStudentList;
            }

            public static class SignupStudentListBean {
                private String SignupID;
                private String SignupName;

                public String getSignupID() {
                    return SignupID;
                }

                public String getSignupName() {
                    return SignupName;
                }
            }
        }
    }
}
