/*
 * Models the class-member response: an error string and a data object holding the member list,
 * with field names matching the keys in the sample below. Each member row also carries two fields
 * that the sample response does not contain: a selection flag and sort letters. Rows are
 * Parcelable so they can travel between components. The Parcel constructor and writeToParcel must
 * read and write the same five values in the same order.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassMemberBean {

    /**
     * error : 0
     * data : {"ClassMemberList":[{"MemberPhototUrl":"...","MemberName":"...","MemberId":"..."}]}
     */

    private String error;
    /**
     * Stays null when the response carries no data object, so callers must check it before reading
     * the list.
     */
    private DataBean data;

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

    public static class DataBean {
        /**
         * Named exactly like the ClassMemberList key in the sample response, which lets the list
         * be filled by field name.
         */
        private List<ClassMemberListBean> ClassMemberList;

        public List<ClassMemberListBean> getClassMemberList() {
            return ClassMemberList;
        }

        public void setClassMemberList(List<ClassMemberListBean> ClassMemberList) {
            this.ClassMemberList = ClassMemberList;
        }

        public static class ClassMemberListBean implements Parcelable {
            /**
             * Reads in the order writeToParcel writes: photo URL, name, id, the selection byte,
             * then sort letters. Any non-zero byte counts as selected.
             */
            protected ClassMemberListBean(Parcel in) {
                MemberPhototUrl = in.readString();
                MemberName = in.readString();
                MemberId = in.readString();
                isSelected = in.readByte() != 0;
                sortLetters = in.readString();
            }

            /**
             * Parcelable requires this static CREATOR so that rows can be rebuilt from a Parcel,
             * either singly or as arrays.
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

            public String getMemberPhototUrl() {
                return MemberPhototUrl;
            }

            public void setMemberPhototUrl(String MemberPhototUrl) {
                this.MemberPhototUrl = MemberPhototUrl;
            }

            public String getMemberName() {
                return MemberName;
            }

            public void setMemberName(String MemberName) {
                this.MemberName = MemberName;
            }

            public String getMemberId() {
                return MemberId;
            }

            public void setMemberId(String MemberId) {
                this.MemberId = MemberId;
            }

            /**
             * The spelling matches the key in the sample response, so correcting it would stop the
             * photo URL from being filled.
             */
            private String MemberPhototUrl;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            private String MemberName;
            private String MemberId;
            /**
             * This flag is not in the sample response. It starts false and is kept when a row is
             * parcelled.
             */
            private boolean isSelected = false;
            private String sortLetters;  //显示数据拼音的首字母

            public String getSortLetters() {
                return sortLetters;
            }

            public void setSortLetters(String sortLetters) {
                this.sortLetters = sortLetters;
            }

            /**
             * The no-argument constructor allows rows to be built empty and filled afterwards
             * through the setters.
             */
            public ClassMemberListBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(MemberPhototUrl);
                dest.writeString(MemberName);
                dest.writeString(MemberId);
                // The flag goes into the Parcel as a byte, 1 or 0, because a boolean write is only
                // available on newer Android versions.
                dest.writeByte((byte) (isSelected ? 1 : 0));
                dest.writeString(sortLetters);
            }
        }
    }
}
