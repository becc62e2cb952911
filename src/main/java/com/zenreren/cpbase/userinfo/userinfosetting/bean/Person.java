/*
 * Models one user's profile both as a row for the xUtils database layer and as an Android
 * Parcelable, with one getter and setter per field. Two ints and 24 strings are written to a
 * Parcel and read back in one fixed order, which writeToParcel and the Parcel constructor share.
 * decode URL-decodes every string field of a given Person in place.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table
public class Person implements Parcelable {

    /**
     * UserType and UserClass are the only int fields; decode leaves them alone, and the Parcel
     * carries them fifth and sixth.
     */
    @Column
    private int UserType;
    @Column
    private int UserClass;

    @Column
    private String UserID;
    @Column
    private String UserName;
    @Column
    private String Gender;
    @Column
    private String PhotoPath;
    @Column
    private String SchoolID;
    @Column
    private String SchoolName;
    @Column
    private String GradeID;
    @Column
    private String GradeName;
    @Column
    private String GroupID;
    @Column
    private String GroupName;
    @Column
    private String ShortName;
    @Column
    private String Sign;
    @Column
    private String Telephone;
    @Column
    private String Email;
    @Column
    private String QQ;
    @Column
    private String Weixin;
    @Column
    private String Weibo;
    @Column
    private String Renren;
    @Column
    private String SubjectNames;
    @Column
    private String StudentID;
    @Column
    private String StudentName;
    @Column
    private String PowerNames;
    @Column
    private String AllowUpLoad;
    @Column
    private String RoleNames;

    /**
     * Reads fields in exactly writeToParcel's order: four strings, the two ints, then 20 strings
     * ending with RoleNames. Parcel values carry no names, so adding, removing or reordering a
     * field on one side but not the other shifts every later value into the wrong field.
     */
    public Person(Parcel source) {
        this.UserID = source.readString();
        this.UserName = source.readString();
        this.Gender = source.readString();
        this.PhotoPath = source.readString();
        this.UserType = source.readInt();
        this.UserClass = source.readInt();
        this.SchoolID = source.readString();
        this.SchoolName = source.readString();
        this.GradeID = source.readString();
        this.GradeName = source.readString();
        this.GroupID = source.readString();
        this.GroupName = source.readString();
        this.ShortName = source.readString();
        this.Sign = source.readString();
        this.Telephone = source.readString();
        this.Email = source.readString();
        this.QQ = source.readString();
        this.Weixin = source.readString();
        this.Weibo = source.readString();
        this.Renren = source.readString();
        this.SubjectNames = source.readString();
        this.StudentID = source.readString();
        this.StudentName = source.readString();
        this.PowerNames = source.readString();
        this.AllowUpLoad = source.readString();
        // RoleNames is read last, matching the last writeString; a new field must be appended at
        // the same place on both sides.
        this.RoleNames = source.readString();
    }

    public String getRoleNames() {
        return RoleNames;
    }

    public void setRoleNames(String RoleNames) {
        this.RoleNames = RoleNames;
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes Java's implicit
     * no-argument one; code that creates an empty Person and then fills it through setters depends
     * on it.
     */
    public Person() {
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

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

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String gradeID) {
        GradeID = gradeID;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String qQ) {
        QQ = qQ;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public String getWeibo() {
        return Weibo;
    }

    public void setWeibo(String weibo) {
        Weibo = weibo;
    }

    public String getRenren() {
        return Renren;
    }

    public void setRenren(String renren) {
        Renren = renren;
    }

    /**
     * Returns 0 because no field is a file descriptor; every field is a string or an int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubjectNames() {
        return SubjectNames;
    }

    public void setSubjectNames(String subjectNames) {
        SubjectNames = subjectNames;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String studentID) {
        StudentID = studentID;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getPowerNames() {
        return PowerNames;
    }

    public void setPowerNames(String powerNames) {
        PowerNames = powerNames;
    }

    public String getAllowUpLoad() {
        return AllowUpLoad;
    }

    public void setAllowUpLoad(String allowUpLoad) {
        AllowUpLoad = allowUpLoad;
    }

    /**
     * flags is not consulted. Any string field may be null, since writeString accepts null and
     * readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserID);
        dest.writeString(this.UserName);
        dest.writeString(this.Gender);
        dest.writeString(this.PhotoPath);
        dest.writeInt(this.UserType);
        dest.writeInt(this.UserClass);
        dest.writeString(this.SchoolID);
        dest.writeString(this.SchoolName);
        dest.writeString(this.GradeID);
        dest.writeString(this.GradeName);
        dest.writeString(this.GroupID);
        dest.writeString(this.GroupName);
        dest.writeString(this.ShortName);
        dest.writeString(this.Sign);
        dest.writeString(this.Telephone);
        dest.writeString(this.Email);
        dest.writeString(this.QQ);
        dest.writeString(this.Weixin);
        dest.writeString(this.Weibo);
        dest.writeString(this.Renren);
        dest.writeString(this.SubjectNames);
        dest.writeString(this.StudentID);
        dest.writeString(this.StudentName);
        dest.writeString(this.PowerNames);
        dest.writeString(this.AllowUpLoad);
        dest.writeString(this.RoleNames);
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild a Person, for instance
     * from an Intent extra; newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    /**
     * Works on the argument, not on this: the Person passed in is changed in place and the same
     * reference is returned, so p.decode(p) updates p. A null argument comes back unchanged. Each
     * of the 24 strings goes through Uri.decode, so "a%20b" becomes "a b". Percent escapes are
     * decoded as UTF-8, while '+' is left as it is.
     */
    public Person decode(Person person) {
        if (null != person) {
            // Decoding twice is not harmless. "50%2525" becomes "50%25" after one call and "50%"
            // after a second, so each object should be decoded only once.
            person.setUserID(decode(person.getUserID()));
            person.setUserName(decode(person.getUserName()));
            person.setGender(decode(person.getGender()));
            person.setPhotoPath(decode(person.getPhotoPath()));
            person.setSchoolID(decode(person.getSchoolID()));
            person.setSchoolName(decode(person.getSchoolName()));
            person.setGradeID(decode(person.getGradeID()));
            person.setGradeName(decode(person.getGradeName()));
            person.setGroupID(decode(person.getGroupID()));
            person.setGroupName(decode(person.getGroupName()));
            person.setShortName(decode(person.getShortName()));
            person.setSign(decode(person.getSign()));
            person.setTelephone(decode(person.getTelephone()));
            person.setEmail(decode(person.getEmail()));
            person.setQQ(decode(person.getQQ()));
            person.setWeixin(decode(person.getWeixin()));
            person.setWeibo(decode(person.getWeibo()));
            person.setRenren(decode(person.getRenren()));
            person.setPowerNames(decode(person.getPowerNames()));
            person.setStudentID(decode(person.getStudentID()));
            person.setStudentName(decode(person.getStudentName()));
            person.setSubjectNames(decode(person.getSubjectNames()));
            person.setAllowUpLoad(decode(person.getAllowUpLoad()));
            person.setRoleNames(decode(person.getRoleNames()));
        }
        return person;
    }

    /**
     * Inside the public method, Java picks this private overload by its String argument type, so
     * the two decode methods do not clash.
     */
    private String decode(String str) {
        return Uri.decode(str);
    }
}
