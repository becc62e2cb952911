/*
 * Parcelable record of one training class, with IDs, teacher, dates, enrolment counts, a state
 * code and a course name. Most string getters return the stored text passed through
 * NetUtils.decode, while the setters store what they are given. The one exception is
 * setCourseName, which URL-encodes first. Instances cross between Android components by way of
 * writeToParcel and the Parcel constructor, which must agree on field order.
 */
package com.zenreren.cpbase.teachinfo.teachingclass.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenreren.cpbase.utils.NetUtils;

public class Course  implements Parcelable {
	private  String ClassID; //班级ID
	private  String ClassName; // 班级名称
	private  String CourseID; // 课程ID
	private  String TeacherName; // 老师名字
	private  String TeacherPhoto; // 老师头像
	private  String Remark; // 班级描述
	private  String StartDate; // 开始日期
	private  String EndDate; // 结束日期
	/**
	 * Signed-up count and the cap, kept side by side so the two can be compared. Neither is
	 * checked against the other here.
	 */
	private  int StuCount; // 报名数
	private  int LimitedNum; // 限制人数
	/**
	 * Holds the int passed to setState, such as one of TeachClass's STATE_ codes.
	 */
	private  int State; // 状态
	private  String CourseName; // 课程名称

	/**
	 * ClassID and CourseID are returned raw, unlike the decoded text fields.
	 */
	public String getClassID() {
		return ClassID;
	}
	public void  setClassID(String classID) {
		this.ClassID = classID;
	}
	public String getClassName() {
		return NetUtils.decode(ClassName);
	}
	public void  setClassName(String className) {
		this.ClassName = className;
	}

	public String getCourseID() {
		return CourseID;
	}
	public void setCourseID(String courseID) {
		this.CourseID = courseID;
	}
	public String getTeacherName() {
		return NetUtils.decode(TeacherName);
	}
	public void setTeacherName(String teacherName) {
		this.TeacherName = teacherName;
	}
	public String getTeacherPhoto() {
		return NetUtils.decode(TeacherPhoto);
	}
	public void setTeacherPhoto(String teacherPhoto) {
		this.TeacherPhoto = teacherPhoto;
	}
	public String getRemark() {
		return NetUtils.decode(Remark);
	}
	public void setRemark(String remark) {
		this.Remark = remark;
	}
	public String getStartDate() {
		return NetUtils.decode(StartDate);
	}
	public void setStartDate(String startDate) {
		this.StartDate = startDate;
	}
	public String getEndDate() {
		return NetUtils.decode(EndDate);
	}
	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}

	public int getStuCount() {
		return StuCount;
	}
	public void setStuCount(int stuCount) {
		this.StuCount = stuCount;
	}

	public int getLimitedNum() {
		return LimitedNum;
	}
	public void setLimitedNum(int limitedNum) {
		this.LimitedNum = limitedNum;
	}
	public int getState() {
		return State;
	}

	public void setState(int joinedState) {
		this.State = joinedState;
	}
	public String getCourseName() {
		return NetUtils.decode(CourseName);
	}
	public void setCourseName(String courseName) {
		// Uri.encode is applied on the way in, and getCourseName runs NetUtils.decode on the way
		// out, so the field itself holds encoded text.
		this.CourseName = Uri.encode(courseName);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eight strings, then three ints, then CourseName. The Parcel constructor reads in exactly
		// this order, so any change to one must be mirrored in the other.
		dest.writeString(ClassID);
		dest.writeString(ClassName);
		dest.writeString(CourseID);
		dest.writeString(TeacherName);
		dest.writeString(TeacherPhoto);
		dest.writeString(Remark);
		dest.writeString(StartDate);
		dest.writeString(EndDate);
		dest.writeInt(StuCount);
		dest.writeInt(LimitedNum);
		dest.writeInt(State);
		dest.writeString(CourseName);
	}
	/**
	 * Android uses CREATOR to rebuild Course objects, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {

		@Override
		public Course createFromParcel(Parcel source) {
			return new Course(source);
		}
		@Override
		public Course[] newArray(int size) {
			return new Course[size];
		}

	};
	/**
	 * Reads the fields back in the order writeToParcel wrote them. CourseName arrives already
	 * encoded, so it is not encoded a second time.
	 */
	public Course(Parcel source) {
		ClassID = source.readString();
		ClassName = source.readString();
		CourseID = source.readString();
		TeacherName = source.readString();
		TeacherPhoto = source.readString();
		Remark = source.readString();
		StartDate = source.readString();
		EndDate = source.readString();
		StuCount = source.readInt();
		LimitedNum = source.readInt();
		State = source.readInt();
		CourseName = source.readString();
	}

	/**
	 * The no-argument constructor lets code build an empty Course and fill it through the setters.
	 */
	public Course() {

	}


	@Override
	public String toString() {
		// Prints the raw stored values of four fields, without decoding.
		return "Course [ClassID=" + ClassID + ", ClassName=" + ClassName
				+ ", CourseID=" + CourseID + ", TeacherName=" + TeacherName
				+ "]";
	}

}
