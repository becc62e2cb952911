/*
 * Describes one selectable row, either a whole class or a single student, and lets it travel
 * between screens inside a Parcel. The Parcel constructor and writeToParcel must handle the fields
 * in the same order: ID, Name, PhotoUrl, the two flags, then sortLetters. If the order differs,
 * values are read into the wrong fields.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择页面中的一项：整个班级（isGroup）或一个学生，可放入Intent在选择页面之间传递。
 */
public class OptionalClassOrStuBean implements Parcelable {
    private String ID;
    private String Name;
    private String PhotoUrl;
    private boolean isGroup;
    private boolean isSelected;
    private String sortLetters;

    public OptionalClassOrStuBean() {
    }

    protected OptionalClassOrStuBean(Parcel in) {
        ID = in.readString();
        Name = in.readString();
        PhotoUrl = in.readString();
        // Booleans travel as a byte, and any non-zero byte reads back as true.
        isGroup = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        sortLetters = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR, which must
     * exist before the type can be put into an Intent.
     */
    public static final Creator<OptionalClassOrStuBean> CREATOR = new Creator<OptionalClassOrStuBean>() {
        @Override
        public OptionalClassOrStuBean createFromParcel(Parcel in) {
            return new OptionalClassOrStuBean(in);
        }

        @Override
        public OptionalClassOrStuBean[] newArray(int size) {
            return new OptionalClassOrStuBean[size];
        }
    };

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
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
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Name);
        dest.writeString(PhotoUrl);
        // Writes 1 for true and 0 for false, which matches the byte test in the Parcel
        // constructor.
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(sortLetters);
    }
}
