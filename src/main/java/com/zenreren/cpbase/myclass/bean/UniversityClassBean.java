/*
 * Plain data for one university class group: class ID, name and type, plus a single detail object
 * in place of a row list. Getters and setters store and return values unchanged.
 */
package com.zenreren.cpbase.myclass.bean;

/**
 * 大学"我的班级"的一组：班级信息和一行详情（老师、班长或课程、人数）
 */
public class UniversityClassBean {

    private String ClassID;
    private String ClassName;
    private String ClassType;
    /**
     * Null until setDetailBean runs, so code that reads the detail must handle a group without
     * one.
     */
    private ClassDetail DetailBean;

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public ClassDetail getDetailBean() {
        return DetailBean;
    }

    public void setDetailBean(ClassDetail detailBean) {
        DetailBean = detailBean;
    }

    public static class ClassDetail {
        /**
         * Kept as text, so it must be parsed before any arithmetic.
         */
        private String ClassMemberCount;
        /**
         * Defaults to false. It does not control which fields below are set, since this class
         * keeps every field independently.
         */
        private boolean Executive = false;
        /**
         * IDs and names come in pairs (monitor, teacher, course), each stored separately, so an ID
         * can be set without its name.
         */
        private String MonitorID;
        private String MonitorName;
        private String TeacherID;
        private String TeacherName;
        private String CourseID;
        private String CourseName;

        public String getClassMemberCount() {
            return ClassMemberCount;
        }

        public void setClassMemberCount(String classMemberCount) {
            ClassMemberCount = classMemberCount;
        }

        public boolean isExecutive() {
            return Executive;
        }

        public void setExecutive(boolean executive) {
            Executive = executive;
        }

        public String getMonitorID() {
            return MonitorID;
        }

        public void setMonitorID(String monitorID) {
            MonitorID = monitorID;
        }

        public String getMonitorName() {
            return MonitorName;
        }

        public void setMonitorName(String monitorName) {
            MonitorName = monitorName;
        }

        public String getTeacherID() {
            return TeacherID;
        }

        public void setTeacherID(String teacherID) {
            TeacherID = teacherID;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String teacherName) {
            TeacherName = teacherName;
        }

        public String getCourseID() {
            return CourseID;
        }

        public void setCourseID(String courseID) {
            CourseID = courseID;
        }

        public String getCourseName() {
            return CourseName;
        }

        public void setCourseName(String courseName) {
            CourseName = courseName;
        }
    }
}
