/*
 * Holds the class detail response: an error string, plus a data object with the class type,
 * course, remark, schedule count, grade fields and member list. Field names match the keys of the
 * sample response in the class comment, so a name-based JSON converter can fill them directly, and
 * renaming any field would break that match. Only the nested member type implements Parcelable,
 * writing and reading its three strings in one fixed order. Members can therefore be passed
 * between Android components, while the two outer beans cannot be parceled.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//班级详情Bean
public class ClassDetailBean {

    /**
     * error : ""
     * data : {"ClassType":"","CourseName":"","Remark":"","ScheduleCount":"","ClassMemberList":[{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""}]}
     */

    private String error;
    /**
     * Nothing in this class initialises it, so it stays null until set or filled from a response
     * that contains a data object; check it before reading class fields.
     */
    private DataBean data;

    /**
     * Returned exactly as received; the sample shows it empty, and this class does not interpret
     * its value.
     */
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
     * Plain holder of the class details. ScheduleCount is a String, so a caller that needs a
     * numeric count must parse it. GlobalGrade and GlobalGradeName are filled like the other keys
     * even though the sample above omits them.
     */
    public static class DataBean {
        /**
         * ClassType :
         * CourseName :
         * Remark :
         * ScheduleCount :
         * ClassMemberList : [{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""},{"MemberPhtotoUrl":"","MemberId":"","MemberName":""}]
         */


        private String ClassType;
        private String CourseName;
        private String Remark;
        private String ScheduleCount;
        private String GlobalGrade;
        private String GlobalGradeName;
        /**
         * Null until filled. getClassMemberList returns this same list object, so changes made
         * through the returned list alter the bean.
         */
        private List<ClassMemberListBean> ClassMemberList;

        public String getClassType() {
            return ClassType;
        }

        public String getGlobalGrade() {
            return GlobalGrade;
        }

        public void setGlobalGrade(String globalGrade) {
            GlobalGrade = globalGrade;
        }

        public String getGlobalGradeName() {
            return GlobalGradeName;
        }

        public void setGlobalGradeName(String globalGradeName) {
            GlobalGradeName = globalGradeName;
        }

        public void setClassType(String ClassType) {
            this.ClassType = ClassType;
        }


        public String getCourseName() {
            return CourseName;
        }

        public void setCourseName(String CourseName) {
            this.CourseName = CourseName;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getScheduleCount() {
            return ScheduleCount;
        }

        public void setScheduleCount(String ScheduleCount) {
            this.ScheduleCount = ScheduleCount;
        }

        public List<ClassMemberListBean> getClassMemberList() {
            return ClassMemberList;
        }

        public void setClassMemberList(List<ClassMemberListBean> ClassMemberList) {
            this.ClassMemberList = ClassMemberList;
        }

        /**
         * One member entry. The field MemberPhtotoUrl matches the key as it appears in the sample,
         * so renaming the field would stop it matching the response.
         */
        public static class ClassMemberListBean implements Parcelable {
            /**
             * MemberPhtotoUrl :
             * MemberId :
             * MemberName :
             */

            private String MemberPhtotoUrl;
            private String MemberId;
            private String MemberName;

            public String getMemberPhtotoUrl() {
                return MemberPhtotoUrl;
            }

            public void setMemberPhtotoUrl(String MemberPhtotoUrl) {
                this.MemberPhtotoUrl = MemberPhtotoUrl;
            }

            public String getMemberId() {
                return MemberId;
            }

            public void setMemberId(String MemberId) {
                this.MemberId = MemberId;
            }

            public String getMemberName() {
                return MemberName;
            }

            public void setMemberName(String MemberName) {
                this.MemberName = MemberName;
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order (photo URL, id, name) is the contract with the Parcel
                // constructor below. Reordering one side without the other would swap values on
                // read, so for example the id would come back as the photo URL.
                dest.writeString(this.MemberPhtotoUrl);
                dest.writeString(this.MemberId);
                dest.writeString(this.MemberName);
            }

            /**
             * Leaves all three fields null. It must be declared because the protected Parcel
             * constructor removes Java's implicit default constructor.
             */
            public ClassMemberListBean() {
            }

            protected ClassMemberListBean(Parcel in) {
                // Reads in exactly the order writeToParcel wrote; a null string written with
                // writeString comes back as null.
                this.MemberPhtotoUrl = in.readString();
                this.MemberId = in.readString();
                this.MemberName = in.readString();
            }

            /**
             * Android looks up this public static field named CREATOR to rebuild members,
             * including whole lists written with writeTypedList, and newArray sizes the arrays
             * used for that.
             */
            public static final Parcelable.Creator<ClassMemberListBean> CREATOR = new Parcelable.Creator<ClassMemberListBean>() {
                @Override
                public ClassMemberListBean createFromParcel(Parcel source) {
                    return new ClassMemberListBean(source);
                }

                @Override
                public ClassMemberListBean[] newArray(int size) {
                    return new ClassMemberListBean[size];
                }
            };
        }
    }
}
