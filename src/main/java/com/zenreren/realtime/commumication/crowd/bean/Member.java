/*
 * Carries a group member between screens as a Parcelable. writeToParcel writes the six string
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. A field
 * added to one must be added at the same position in the other, or every later field is read
 * shifted. CREATOR is the static hook Android uses to rebuild single members and arrays.
 */
package com.zenreren.realtime.commumication.crowd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One member of a group, as the chat server sends it (the field names are its keys). IsMonitor is "0", "1"
 * (creator) or "2" (manager); sortLetters is the pinyin index letter set by the member list.
 */
public class Member implements Parcelable {
    private String UserID;
    private String UserName;
    private String PhotoPath;
    private String IsMonitor;
    private String IsContact;
    private String sortLetters;

    public Member() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a null string written is read back as null.
     */
    protected Member(Parcel in) {
        UserID = in.readString();
        UserName = in.readString();
        PhotoPath = in.readString();
        IsMonitor = in.readString();
        IsContact = in.readString();
        sortLetters = in.readString();
    }

    /**
     * Android finds this public static field by its name to unparcel members; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor's reads: UserID, UserName, PhotoPath,
        // IsMonitor, IsContact, sortLetters.
        dest.writeString(UserID);
        dest.writeString(UserName);
        dest.writeString(PhotoPath);
        dest.writeString(IsMonitor);
        dest.writeString(IsContact);
        dest.writeString(sortLetters);
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public String getIsMonitor() {
        return IsMonitor;
    }

    public void setIsMonitor(String IsMonitor) {
        this.IsMonitor = IsMonitor;
    }

    public String getIsContact() {
        return IsContact;
    }

    public void setIsContact(String IsContact) {
        this.IsContact = IsContact;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
