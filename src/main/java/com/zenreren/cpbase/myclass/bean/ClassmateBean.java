/*
 * Holds the class member response: an error string, and a data object whose list holds one entry
 * per classmate. Only the member entry is Parcelable, so single classmates or lists of them can
 * travel in Intents or Bundles while the outer wrappers cannot. Field names follow the JSON keys
 * shown in the class comment.
 */
package com.zenreren.cpbase.myclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Response of GetClassMemberStuMobile:
 * {"error":"0","data":{"ClassMemberList":[{"UserID":"...","UserName":"...","UserPhotoUrl":"..."}]}}
 */
public class ClassmateBean {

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
         * Named to match the ClassMemberList key. The getter returns this list itself, so changes
         * made through it, such as setting sortLetters, show in this bean.
         */
        private List<ClassMemberListBean> ClassMemberList;

        public List<ClassMemberListBean> getClassMemberList() {
            return ClassMemberList;
        }

        /**
         * One classmate; sortLetters is set by the client for the A-Z grouping.
         */
        public static class ClassMemberListBean implements Parcelable {
            private String UserID;
            private String UserName;
            private String UserPhotoUrl;
            private String sortLetters;  //显示数据拼音的首字母

            public ClassMemberListBean() {
            }

            /**
             * Reads fields in the same order writeToParcel writes them; changing one order without
             * the other mixes up the fields.
             */
            protected ClassMemberListBean(Parcel in) {
                UserID = in.readString();
                UserName = in.readString();
                UserPhotoUrl = in.readString();
                sortLetters = in.readString();
            }

            /**
             * Parcel uses this to rebuild entries and arrays of them; a Parcelable class needs
             * this static field to be read back.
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

            public String getUserID() {
                return UserID;
            }

            public String getUserName() {
                return UserName;
            }

            public String getUserPhotoUrl() {
                return UserPhotoUrl;
            }

            public String getSortLetters() {
                return sortLetters;
            }

            /**
             * The only setter on the entry; the other fields come from the response alone.
             */
            public void setSortLetters(String sortLetters) {
                this.sortLetters = sortLetters;
            }

            @Override
            public int describeContents() {
                // 0, since the parcel carries no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(UserID);
                dest.writeString(UserName);
                dest.writeString(UserPhotoUrl);
                dest.writeString(sortLetters);
            }
        }
    }
}
