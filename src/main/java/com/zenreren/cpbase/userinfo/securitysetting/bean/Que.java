/*
 * Parcelable pair of strings, an id that defaults to "0" and a content string, read through
 * getQueID and getQueCon and passed between Android components in a Parcel.
 */
package com.zenreren.cpbase.userinfo.securitysetting.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Que implements Parcelable {

    private String ID = "0";
    private String Que;

    public Que() {

    }

    /**
     * Reads ID and then Que, the same order writeToParcel writes them; changing one order without
     * the other swaps the two values.
     */
    public Que(Parcel source) {
        this.ID = source.readString();
        this.Que = source.readString();
    }

    public Que(String queID, String queCon) {
        this.ID = queID;
        this.Que = queCon;
    }

    public String getQueID() {
        return ID;
    }

    public void setQueID(String queID) {
        this.ID = queID;
    }

    public String getQueCon() {
        return Que;
    }

    public void setQueCon(String queCon) {
        this.Que = queCon;
    }

    public static final Creator<Que> CREATOR = new Creator<Que>() {
        @Override
        public Que createFromParcel(Parcel source) {
            return new Que(source);
        }

        @Override
        public Que[] newArray(int size) {
            return new Que[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.Que);
    }
}
