/*
 * Parcelable contact record, so contacts can travel between screens in an Intent or Bundle.
 * writeToParcel and the Parcel constructor move the same eight fields in the same order, and
 * CREATOR is the hook Android uses to rebuild an instance; the rest is getters and setters.
 */
package com.zenreren.realtime.commumication.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One contact of a contact group, as the chat server sends it (the field names are its keys); selected is the
 * picker's own mark.
 */
public class Contact implements Parcelable {
    private String UserID;
    private String UserName;
    private String PhotoPath;
    private String QQ;
    private String Sign;
    private int UserType;
    private int FriendGroup;
    /**
     * Not part of the server data, but still written to the parcel, so a contact keeps its mark
     * when passed to another screen.
     */
    private boolean selected;

    public Contact() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two reads of one type silently
     * mixes fields, and a type mismatch misreads everything after it.
     */
    protected Contact(Parcel in) {
        UserID = in.readString();
        UserName = in.readString();
        PhotoPath = in.readString();
        QQ = in.readString();
        Sign = in.readString();
        UserType = in.readInt();
        FriendGroup = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false.
        selected = in.readByte() != 0;
    }

    /**
     * Android finds this field by the exact name CREATOR; without it a parcelled Contact could not
     * be read back.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so no special flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings, two ints, then the flag byte; the constructor above depends on this order.
        dest.writeString(UserID);
        dest.writeString(UserName);
        dest.writeString(PhotoPath);
        dest.writeString(QQ);
        dest.writeString(Sign);
        dest.writeInt(UserType);
        dest.writeInt(FriendGroup);
        dest.writeByte((byte) (selected ? 1 : 0));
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

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public int getFriendGroup() {
        return FriendGroup;
    }

    public void setFriendGroup(int FriendGroup) {
        this.FriendGroup = FriendGroup;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
