/*
 * Models the enrollment management list: one record per teaching class open for signup, with its
 * time span, joined count, cap and status. Every value, counts included, arrives and stays as
 * text. The caller must parse Joined and Limit before comparing them, and a missing list comes
 * back null.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import java.util.List;

/**
 * 报名管理列表：
 * {"error":"0","data":{"ApplyClassList":[{"ClassID":"","ClassName":"","CourseName":"","StartTime":"",
 *  "EndTime":"","Joined":"","Limit":"","Status":""}]}}
 */
public class ApplyClassInitBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ApplyClassListBean> ApplyClassList;

        public List<ApplyClassListBean> getApplyClassList() {
            return ApplyClassList;
        }

        public static class ApplyClassListBean {
            private String ClassID;
            private String ClassName;
            private String CourseName;
            private String StartTime;
            private String EndTime;
            private String Joined;
            private String Limit;
            /**
             * Status is a code string; compare it with equals, since == on Strings checks
             * identity, not content.
             */
            private String Status;

            public String getClassID() {
                return ClassID;
            }

            public String getClassName() {
                return ClassName;
            }

            public String getCourseName() {
                return CourseName;
            }

            public String getStartTime() {
                return StartTime;
            }

            public String getEndTime() {
                return EndTime;
            }

            public String getJoined() {
                return Joined;
            }

            public String getLimit() {
                return Limit;
            }

            public String getStatus() {
                return Status;
            }
        }
    }
}
