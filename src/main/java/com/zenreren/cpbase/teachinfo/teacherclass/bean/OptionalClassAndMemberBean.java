/*
 * Models the classes a teacher can pick from, each with its students, plus local state added on
 * top of the server data. That state is a selected flag on each class and student and a sort key
 * on each student. Student entries are Parcelable and carry their flag and sort key with them.
 * Among server fields, only StuId and StuName have setters.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 可选班级及其学生：
 * {"error":"0","data":{"ClassList":[{"ClassID":"","ClassName":"",
 *  "ClassMemberList":[{"StuId":"","StuName":"","StuPhotoUrl":""}]}]}}
 * 选中状态和排序字母只在本地使用。
 */
public class OptionalClassAndMemberBean {

    private String error;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ClassListBean> ClassList;

        public List<ClassListBean> getClassList() {
            return ClassList;
        }

        public static class ClassListBean {
            private String ClassID;
            private String ClassName;
            private List<ClassMemberListBean> ClassMemberList;
            /**
             * Not part of the reply: it starts false and changes only through setSelected.
             * Selecting a class does not change its students' flags, so any syncing is up to the
             * caller.
             */
            private boolean isSelected;

            public String getClassID() {
                return ClassID;
            }

            public String getClassName() {
                return ClassName;
            }

            public List<ClassMemberListBean> getClassMemberList() {
                return ClassMemberList;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            /**
             * 班级中的学生，可放入Intent返回给调用页面
             */
            public static class ClassMemberListBean implements Parcelable {
                private String StuId;
                private String StuName;
                private String StuPhotoUrl;
                private boolean isSelected;
                /**
                 * Local sort key, null until setSortLetters is called; it is parcelled, so an
                 * order computed before a screen change survives it.
                 */
                private String sortLetters;

                public ClassMemberListBean() {
                }

                /**
                 * Reads in the exact write order: id, name, photo URL, selected byte, sort key.
                 * The boolean travels as a byte, and any nonzero byte reads back as true.
                 */
                protected ClassMemberListBean(Parcel in) {
                    StuId = in.readString();
                    StuName = in.readString();
                    StuPhotoUrl = in.readString();
                    isSelected = in.readByte() != 0;
                    sortLetters = in.readString();
                }

                /**
                 * Looked up by name when student entries, or arrays of them, are recreated from a
                 * Parcel.
                 */
                public static final Creator<ClassMemberListBean> CREATOR = new Creator<ClassMemberListBean>() {
                    @Override
                    public ClassMemberListBean createFromParcel(Parcel in) {
                        return new ClassMemberListBean(in);
                    }

                    @Override
                    public ClassMemberListBean[] newArray(int size) {
                        return new ClassMemberListBean[size];
                    }
                };

                public String getStuId() {
                    return StuId;
                }

                /**
                 * With the no-arg constructor, these setters let an entry be built without a
                 * server reply; StuPhotoUrl then stays null.
                 */
                public void setStuId(String StuId) {
                    this.StuId = StuId;
                }

                public String getStuName() {
                    return StuName;
                }

                public void setStuName(String StuName) {
                    this.StuName = StuName;
                }

                public String getStuPhotoUrl() {
                    return StuPhotoUrl;
                }

                public boolean isSelected() {
                    return isSelected;
                }

                public void setSelected(boolean isSelected) {
                    this.isSelected = isSelected;
                }

                public String getSortLetters() {
                    return sortLetters;
                }

                public void setSortLetters(String sortLetters) {
                    this.sortLetters = sortLetters;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(StuId);
                    dest.writeString(StuName);
                    dest.writeString(StuPhotoUrl);
                    // Written as 1 or 0, since Parcel has no plain boolean write here. Adding a
                    // field means writing and reading it at the same position in both methods.
                    dest.writeByte((byte) (isSelected ? 1 : 0));
                    dest.writeString(sortLetters);
                }
            }
        }
    }
}
