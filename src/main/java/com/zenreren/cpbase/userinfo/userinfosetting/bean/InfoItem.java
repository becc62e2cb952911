/*
 * Holds one editable row: an int description, a content string and an edit flag, with plain
 * getters and setters. The Parcel constructor reads the int, then the string, and never the flag,
 * so isEdit keeps its default false there. The class itself does not implement Parcelable.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.bean;

import android.os.Parcel;

public class InfoItem {

    private int desc;
    private String modCon;
    private boolean isEdit;

    public InfoItem(int desc, String modeCon, boolean isEdit) {
        this.desc = desc;
        this.isEdit = isEdit;
        this.modCon = modeCon;
    }

    public InfoItem(Parcel in) {
        desc = in.readInt();
        modCon = in.readString();
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public String getModCon() {
        return modCon;
    }

    public void setModCon(String modCon) {
        this.modCon = modCon;
    }
}
