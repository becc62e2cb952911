/*
 * Plain data for one primary or middle school class group: class fields with getters and setters,
 * and an ordered list of detail rows shown under the class. Nothing is checked or derived here;
 * each setter stores its argument as given.
 */
package com.zenreren.cpbase.myclass.bean;

import java.util.List;

/**
 * 小学/中学"我的班级"的一组：班级信息，加上组内各行（任课老师、学科、班级同学）
 */
public class PrimaryClassBean {

    private String ClassID;
    private String ClassName;
    private String ClassType;
    /**
     * The count is kept as text, so it must be parsed before any arithmetic.
     */
    private String ClassMemberCount;
    private String MonitorName;
    private String TeacherName;
    /**
     * The row list stays null until setmData is called; its getter and setter names keep the m
     * prefix.
     */
    private List<ClassDetail> mData;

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

    public String getClassMemberCount() {
        return ClassMemberCount;
    }

    public void setClassMemberCount(String classMemberCount) {
        ClassMemberCount = classMemberCount;
    }

    public String getMonitorName() {
        return MonitorName;
    }

    public void setMonitorName(String monitorName) {
        MonitorName = monitorName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public List<ClassDetail> getmData() {
        return mData;
    }

    public void setmData(List<ClassDetail> mData) {
        this.mData = mData;
    }

    /**
     * 组内一行：说明、内容；老师行可点开老师信息（ID），可点击行打开班级同学
     */
    public static class ClassDetail {
        private String Desc;
        private String Content;
        private String ID;
        /**
         * Both flags default to false, so a row built without setting them is neither a teacher
         * row nor clickable.
         */
        private boolean TeacherLine = false;
        private boolean OnClick = false;

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public boolean isTeacherLine() {
            return TeacherLine;
        }

        public void setTeacherLine(boolean teacherLine) {
            TeacherLine = teacherLine;
        }

        public boolean isOnClick() {
            return OnClick;
        }

        public void setOnClick(boolean onClick) {
            OnClick = onClick;
        }
    }
}
