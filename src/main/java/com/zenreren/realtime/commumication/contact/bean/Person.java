/*
 * Holds a user's profile fields and passes them between components as a Parcelable, reading and
 * writing all fifteen fields in one fixed order. Eleven string getters return null for a null or
 * empty field and otherwise pass the stored value through NetUtils.decode, so the setters and the
 * parcel carry the raw stored form. ClassID, ClassName and the two int fields are returned exactly
 * as stored.
 */
package com.zenreren.realtime.commumication.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenreren.realtime.utils.NetUtils;

public class Person implements Parcelable {
    private String UserID;
    private String ClassID;
    private String ClassName;
    private String UserName;
    private int UserType;
    private String PhotoPath;
    private int UserClass;
    private String Gender;
    private String Email;
    private String Weixin;
    private String Weibo;
    private String Telephone;
    private String Renren;
    private String QQ;
    private String Sign;

    /**
     * Leaves every string null and both ints 0; the fields are then filled through the setters.
     */
    public Person(){}
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one place without the other shifts every later value, so for example a string
     * would be read where an int was written.
     */
    public Person(Parcel in){
        UserID = in.readString();
        ClassID = in.readString();
        ClassName = in.readString();
        UserName = in.readString();
        UserType =in.readInt();
        PhotoPath = in.readString();
        UserClass = in.readInt();
        Gender = in.readString();
        Email = in.readString();
        Weixin = in.readString();
        Weibo = in.readString();
        Telephone =in.readString();
        Renren =in.readString();
        QQ =in.readString();
        Sign =in.readString();
    }

    /**
     * Required by Parcelable so the framework can rebuild Person objects, and arrays of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }
        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };


    /**
     * Returns null for null or empty, otherwise the decoded value. setUserID stores its argument
     * unchanged, so a decoded ID passed back through the setter is decoded a second time on the
     * next get.
     */
    public String getUserID() {
        if (TextUtils.isEmpty(UserID)||UserID==null)
            return null;
        return NetUtils.decode(UserID);
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        if (TextUtils.isEmpty(UserName)||UserName==null)
            return null;
        return NetUtils.decode(UserName);
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getGender() {
        if (TextUtils.isEmpty(Gender)||Gender==null)
            return null;
        return NetUtils.decode(Gender);
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    /**
     * Unlike the decoded getters, the class ID and name come back as stored, and an empty string
     * stays empty instead of becoming null.
     */
    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getPhotoPath() {
        if (TextUtils.isEmpty(PhotoPath)||PhotoPath==null)
            return null;
        return NetUtils.decode(PhotoPath);
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    /**
     * Both int fields are 0 if never set.
     */
    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getUserClass() {
        return UserClass;
    }

    public void setUserClass(int userClass) {
        UserClass = userClass;
    }

    public String getSign() {
        if (TextUtils.isEmpty(Sign)||Sign==null)
            return null;
        return NetUtils.decode(Sign);
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getTelephone() {
        if (TextUtils.isEmpty(Telephone)||Telephone==null)
            return null;
        return NetUtils.decode(Telephone);
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getEmail() {
        if (TextUtils.isEmpty(Email)||Email==null)
            return null;
        return NetUtils.decode(Email);
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getQQ() {
        if (TextUtils.isEmpty(QQ)||QQ==null)
            return null;
        return NetUtils.decode(QQ);
    }

    public void setQQ(String qQ) {
        QQ = qQ;
    }

    public String getWeixin() {
        if (TextUtils.isEmpty(Weixin)||Weixin==null)
            return null;
        return NetUtils.decode(Weixin);
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public String getWeibo() {
        if (TextUtils.isEmpty(Weibo)||Weibo==null)
            return null;
        return NetUtils.decode(Weibo);
    }

    public void setWeibo(String weibo) {
        Weibo = weibo;
    }

    public String getRenren() {
        if (TextUtils.isEmpty(Renren)||Renren==null)
            return null;
        return NetUtils.decode(Renren);
    }

    public void setRenren(String renren) {
        Renren = renren;
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel carries no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw stored strings rather than the decoded getter values, so the receiving
        // copy decodes them the same way; the order must match the Parcel constructor.
        dest.writeString(UserID);
        dest.writeString(ClassID);
        dest.writeString(ClassName);
        dest.writeString(UserName);
        dest.writeInt(UserType);
        dest.writeString(PhotoPath);
        dest.writeInt(UserClass);
        dest.writeString(Gender);
        dest.writeString(Email);
        dest.writeString(Weixin);
        dest.writeString(Weibo);
        dest.writeString(Telephone);
        dest.writeString(Renren);
        dest.writeString(QQ);
        dest.writeString(Sign);
    }
}
