/*
 * Parcelable holder for one student entry, keeping the id, name, class id and photo value as
 * strings. writeToParcel and the Parcel constructor handle the four fields in the same order,
 * which lets CREATOR rebuild an equal bean after it crosses an Intent or Bundle.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

//通用的班级以及学生列表Bean
public class CommonStuBean implements Parcelable {
    /**
     * StuId : 345
     * StuName : 张三
     * ClassID : d78bf168-55a5-45ed-a8dd-b95bb23bf4a6
     * StuPhotoUrl : a0accd37-1432-445d-9143-586f97acede3.jpg
     */

    private String StuId;
    private String StuName;
    private String ClassID;
    private String StuPhotoUrl;

    public String getStuId() {
        return StuId;
    }

    public void setStuId(String StuId) {
        this.StuId = StuId;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String StuName) {
        this.StuName = StuName;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getStuPhotoUrl() {
        return StuPhotoUrl;
    }

    public void setStuPhotoUrl(String StuPhotoUrl) {
        this.StuPhotoUrl = StuPhotoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order StuId, StuName, ClassID, StuPhotoUrl must match the reads below. StuId is a
        // String even though the sample value is numeric.
        dest.writeString(this.StuId);
        dest.writeString(this.StuName);
        dest.writeString(this.ClassID);
        dest.writeString(this.StuPhotoUrl);
    }

    /**
     * Needed because declaring the protected Parcel constructor suppresses the implicit default
     * one.
     */
    public CommonStuBean() {
    }

    protected CommonStuBean(Parcel in) {
        this.StuId = in.readString();
        this.StuName = in.readString();
        this.ClassID = in.readString();
        this.StuPhotoUrl = in.readString();
    }

    public static final Parcelable.Creator<CommonStuBean> CREATOR = new Parcelable.Creator<CommonStuBean>() {
        @Override
        public CommonStuBean createFromParcel(Parcel source) {
            return new CommonStuBean(source);
        }

        @Override
        public CommonStuBean[] newArray(int size) {
            return new CommonStuBean[size];
        }
    };
}
