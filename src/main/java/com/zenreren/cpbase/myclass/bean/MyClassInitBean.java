/*
 * Data holder for the class-information response. The top level pairs an error string with a
 * DataBean. The DataBean holds one ExecutiveClassBean, which carries its own course-teacher list,
 * plus a list of ApplyClassListBean entries and a pending-review flag. Every value, including
 * counts and flags, is kept as a String, so callers must parse or compare text rather than
 * numbers.
 */
package com.zenreren.cpbase.myclass.bean;

import java.util.List;

/**
 * Both values are stored as given, with no check that one excludes the other, so callers decide
 * how to treat a response that has an error and data together.
 */
public class MyClassInitBean {

    private DataBean data;
    private String error;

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
     * If the response converter binds by field name, renaming these capitalized fields would leave
     * them unfilled.
     */
    public static class DataBean {

        private ExecutiveClassBean ExecutiveClass;
        private List<ApplyClassListBean> ApplyClassList;

        /**
         * Kept as text, so any test of it must compare strings rather than booleans.
         */
        private String isPendingReview;

        public String getIsPendingReview() {
            return isPendingReview;
        }

        public void setIsPendingReview(String isPendingReview) {
            this.isPendingReview = isPendingReview;
        }

        public ExecutiveClassBean getExecutiveClass() {
            return ExecutiveClass;
        }

        public void setExecutiveClass(ExecutiveClassBean ExecutiveClass) {
            this.ExecutiveClass = ExecutiveClass;
        }

        /**
         * Returns the stored list reference itself, not a copy, so changes made through it alter
         * this bean.
         */
        public List<ApplyClassListBean> getApplyClassList() {
            return ApplyClassList;
        }

        public void setApplyClassList(List<ApplyClassListBean> ApplyClassList) {
            this.ApplyClassList = ApplyClassList;
        }

        /**
         * Describes the executive class and its course teachers. Unlike ApplyClassListBean, it
         * also records the head teacher and monitor and carries no CourseID.
         */
        public static class ExecutiveClassBean {
            //ClassType  0 是本班 1是共享班
            private String ClassType;

            private String ClassID;
            private String ClassName;
            private String HeadTeacherID;
            private String HeadTeacherName;
            /**
             * Held as text, so it must be parsed before any arithmetic.
             */
            private String StudentNum;
            private String MonitorID;
            private String MonitorName;
            private List<CourseTeacherListBean> CourseTeacherList;

            public String getClassType() {
                return ClassType;
            }

            /**
             * The parameter name differs only in case from the field, so the bare assignment still
             * targets the field because Java is case-sensitive.
             */
            public void setClassType(String classType) {
                ClassType = classType;
            }

            public String getClassID() {
                return ClassID;
            }

            public void setClassID(String ClassID) {
                this.ClassID = ClassID;
            }

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public String getHeadTeacherID() {
                return HeadTeacherID;
            }

            public void setHeadTeacherID(String HeadTeacherID) {
                this.HeadTeacherID = HeadTeacherID;
            }

            public String getHeadTeacherName() {
                return HeadTeacherName;
            }

            public void setHeadTeacherName(String HeadTeacherName) {
                this.HeadTeacherName = HeadTeacherName;
            }

            public String getStudentNum() {
                return StudentNum;
            }

            public void setStudentNum(String StudentNum) {
                this.StudentNum = StudentNum;
            }

            public String getMonitorID() {
                return MonitorID;
            }

            public void setMonitorID(String MonitorID) {
                this.MonitorID = MonitorID;
            }

            public String getMonitorName() {
                return MonitorName;
            }

            public void setMonitorName(String MonitorName) {
                this.MonitorName = MonitorName;
            }

            public List<CourseTeacherListBean> getCourseTeacherList() {
                return CourseTeacherList;
            }

            public void setCourseTeacherList(List<CourseTeacherListBean> CourseTeacherList) {
                this.CourseTeacherList = CourseTeacherList;
            }

            /**
             * One course with the teacher assigned to it in the executive class.
             */
            public static class CourseTeacherListBean {

                private String CourseName;
                private String CourseTeacherID;
                private String CourseTeacherName;

                public String getCourseName() {
                    return CourseName;
                }

                public void setCourseName(String CourseName) {
                    this.CourseName = CourseName;
                }

                public String getCourseTeacherID() {
                    return CourseTeacherID;
                }

                public void setCourseTeacherID(String CourseTeacherID) {
                    this.CourseTeacherID = CourseTeacherID;
                }

                public String getCourseTeacherName() {
                    return CourseTeacherName;
                }

                public void setCourseTeacherName(String CourseTeacherName) {
                    this.CourseTeacherName = CourseTeacherName;
                }
            }
        }

        /**
         * One entry of ApplyClassList, with one course and its teacher per entry, so the same
         * class can appear once for each course.
         */
        public static class ApplyClassListBean {
            //ClassType  0 是本班 1是共享班
            private String ClassType;

            private String ClassID;
            private String ClassName;
            private String CourseTeacherName;
            private String CourseTeacherID;
            private String CourseID;
            private String CourseName;
            private String StudentNum;

            public String getClassType() {
                return ClassType;
            }

            /**
             * As in ExecutiveClassBean, the lower-case parameter keeps this unqualified assignment
             * aimed at the field.
             */
            public void setClassType(String classType) {
                ClassType = classType;
            }

            public String getClassID() {
                return ClassID;
            }

            public void setClassID(String ClassID) {
                this.ClassID = ClassID;
            }

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public String getCourseTeacherID() {
                return CourseTeacherID;
            }

            public void setCourseTeacherID(String CourseTeacherID) {
                this.CourseTeacherID = CourseTeacherID;
            }

            public String getCourseTeacherName() {
                return CourseTeacherName;
            }

            public void setCourseTeacherName(String CourseTeacherName) {
                this.CourseTeacherName = CourseTeacherName;
            }

            public String getCourseID() {
                return CourseID;
            }

            public void setCourseID(String CourseID) {
                this.CourseID = CourseID;
            }

            public String getCourseName() {
                return CourseName;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public String getStudentNum() {
                return StudentNum;
            }

            public void setStudentNum(String StudentNum) {
                this.StudentNum = StudentNum;
            }
        }
    }
}
