/*
 * Models a three-level tree: subjects contain courses, and each course contains the grades it can
 * be opened for. A caller walks it from the top, picking a subject, then one of its courses, then
 * a grade. It then reads the ids it needs from the chosen course and grade. All fields are text
 * with getters only. Any absent list comes back null, so each level needs a null check before
 * iteration.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import java.util.List;

/**
 * 新建教学班时可选的学科、课程和年级：
 * {"error":"0","data":{"SubjectList":[{"SubjectName":"","CourseList":[{"CourseID":"","CourseName":"",
 *  "GradeList":[{"GlobalGrade":"","GlobalGradeName":"","GradeID":""}]}]}]}}
 */
public class AllOptionalSubjectAndCourseBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SubjectListBean> SubjectList;

        public List<SubjectListBean> getSubjectList() {
            return SubjectList;
        }

        public static class SubjectListBean {
            private String SubjectName;
            private List<CourseListBean> CourseList;

            public String getSubjectName() {
                return SubjectName;
            }

            public List<CourseListBean> getCourseList() {
                return CourseList;
            }

            public static class CourseListBean {
                private String CourseID;
                private String CourseName;
                private List<GradeListBean> GradeList;

                public String getCourseID() {
                    return CourseID;
                }

                public String getCourseName() {
                    return CourseName;
                }

                public List<GradeListBean> getGradeList() {
                    return GradeList;
                }

                public static class GradeListBean {
                    /**
                     * A grade carries two identifiers side by side, GlobalGrade and GradeID; the
                     * class detail reply used when modifying has the same pair.
                     */
                    private String GlobalGrade;
                    private String GlobalGradeName;
                    private String GradeID;

                    public String getGlobalGrade() {
                        return GlobalGrade;
                    }

                    public String getGlobalGradeName() {
                        return GlobalGradeName;
                    }

                    public String getGradeID() {
                        return GradeID;
                    }
                }
            }
        }
    }
}
