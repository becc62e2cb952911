/*
 * Holds one teaching class's current settings, loaded before it is edited. The data object wraps a
 * single course record, and that record owns the list of members already signed up. The course
 * fields are read-only text. Each member entry is mutable and Parcelable, so member lists can be
 * rebuilt and passed in Intents. Limit, times and grade ids stay as strings, and converting them
 * is left to the caller.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 修改教学班/报名班级前取得的班级信息（CourseList 是单个对象）：
 * {"error":"0","data":{"CourseList":{"ClassID":"","ClassName":"","CourseID":"","CourseName":"","StartTime":"",
 *  "EndTime":"","GlobalGrade":"","GradeID":"","Limit":"","Remark":"",
 *  "SignupClassList":[{"SignupID":"","SignupName":""}]}}}
 */
public class ApplyClassDetailForModifyBean {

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
            private String ClassID;
            private String ClassName;
            private String CourseID;
            private String CourseName;
            private String StartTime;
            private String EndTime;
            private String GlobalGrade;
            private String GradeID;
            private String Limit;
            private String Remark;
            /**
             * Left null if the reply had no such key, so check it before iterating.
             */
            private List<SignupClassListBean> SignupClassList;

            public String getClassID() {
                return ClassID;
            }

            public String getClassName() {
                return ClassName;
            }

            public String getCourseID() {
                return CourseID;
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

            public String getGlobalGrade() {
                return GlobalGrade;
            }

            public String getGradeID() {
                return GradeID;
            }

            public String getLimit() {
                return Limit;
            }

            public String getRemark() {
                return Remark;
            }

            public List<SignupClassListBean> getSignupClassList() {
                return SignupClassList;
            }

            /**
             * 班级中的一个对象（学生或班级），可放入Intent传给选择页面
             */
            public static class SignupClassListBean implements Parcelable {
                private String SignupID;
                private String SignupName;

                /**
                 * Lets code create an empty entry and fill it through the two setters.
                 */
                public SignupClassListBean() {
                }

                /**
                 * Reads the fields in the order writeToParcel writes them, id then name; changing
                 * one order without the other would swap the two values.
                 */
                protected SignupClassListBean(Parcel in) {
                    SignupID = in.readString();
                    SignupName = in.readString();
                }

                /**
                 * The platform finds this static field by the name CREATOR to rebuild entries, and
                 * arrays of them, from a Parcel.
                 */
                public static final Creator<SignupClassListBean> CREATOR = new Creator<SignupClassListBean>() {
                    @Override
                    public SignupClassListBean createFromParcel(Parcel in) {
                        return new SignupClassListBean(in);
                    }

                    @Override
                    public SignupClassListBean[] newArray(int size) {
                        return new SignupClassListBean[size];
                    }
                };

                public String getSignupID() {
                    return SignupID;
                }

                public void setSignupID(String SignupID) {
                    this.SignupID = SignupID;
                }

                public String getSignupName() {
                    return SignupName;
                }

                public void setSignupName(String SignupName) {
                    this.SignupName = SignupName;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Must match the Parcel constructor's order; writeString accepts null, and
                    // readString then returns null again.
                    dest.writeString(SignupID);
                    dest.writeString(SignupName);
                }
            }
        }
    }
}
