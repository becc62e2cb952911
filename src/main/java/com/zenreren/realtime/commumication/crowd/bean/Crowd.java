/*
 * Holds one group's record so it can be saved as an xUtils table row keyed by GroupID and passed
 * through a Bundle as a Parcelable. writeToParcel and the Parcel constructor must write and read
 * the same nine fields in the same order and types. CREATOR routes unparcelling through that
 * constructor. The five-argument constructor leaves IsMonitor and CountAll at 0 and GroupDesc and
 * CreateTime null.
 */
package com.zenreren.realtime.commumication.crowd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 群组类
 */
@Table
public class Crowd implements Parcelable {

    /**
     * Bundle传递、全局变量id
     */
    public static final String FLAG_CROWD = "crowd";

    @Column
    private int GroupType; //类型 1=班级群组/讨论组/课程群组，7=自由群组

    @Id
    private String GroupID; //群组ID
    @Column
    private String GroupName; //名称
    @Column
    private String GroupFace; //群组头像路径
    @Column
    private String CreatorID; //群主
    @Column
    private int IsMonitor; //是否班级群组班长【0：否，1：是，-1：非班级群组】
    @Column
    private String GroupDesc; //描述
    @Column
    private int CountAll;     // 成员总数
    @Column
    private String CreateTime; //创建时间

    /**
     * 构造方法
     * @param groupType 类型 1=班级群组/讨论组/课程群组，7=自由群组
     * @param groupID 群组ID
     * @param groupName 名称
     * @param groupFace 群组头像路径
     * @param creatorID 群主
     */
    public Crowd(int groupType, String groupID, String groupName, String groupFace,String creatorID) {
        GroupType = groupType;
        GroupID = groupID;
        GroupName = groupName;
        GroupFace = groupFace;
        CreatorID = creatorID;
    }

    /**
     * Leaves every int at 0 and every String null until setters or the table fill them.
     */
    public Crowd() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: three ints and six strings interleaved exactly as the
        // Parcel constructor reads them back. Adding a field means changing both places at the
        // same position.
        dest.writeInt(GroupType);
        dest.writeString(GroupID);
        dest.writeString(GroupName);
        dest.writeString(GroupFace);
        dest.writeString(CreatorID);
        dest.writeInt(IsMonitor);
        dest.writeString(GroupDesc);
        dest.writeInt(CountAll);
        dest.writeString(CreateTime);

    }

    /**
     * Android looks up this public static field by name to rebuild Crowd objects from a Parcel,
     * and newArray supplies typed arrays of them.
     */
    public static final Parcelable.Creator<Crowd> CREATOR = new Parcelable.Creator<Crowd>() {
        //重写接口
        @Override
        public Crowd[] newArray(int size) {
            return new Crowd[size];
        }
        @Override
        public Crowd createFromParcel(Parcel source) {
            return new Crowd(source);
        }};

    // 反序列化
    public Crowd(Parcel in) {
        // Reads must mirror writeToParcel; a shifted order would silently place one string field's
        // value into another, for example GroupName into GroupID.
        GroupType = in.readInt();
        GroupID = in.readString();
        GroupName = in.readString();
        GroupFace = in.readString();
        CreatorID = in.readString();
        IsMonitor = in.readInt();
        GroupDesc = in.readString();
        CountAll = in.readInt();
        CreateTime = in.readString();
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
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

    public String getGroupFace() {
        return GroupFace;
    }

    public void setGroupFace(String groupFace) {
        GroupFace = groupFace;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        CreatorID = creatorID;
    }

    public int getIsMonitor() {
        return IsMonitor;
    }

    public void setIsMonitor(int isMonitor) {
        IsMonitor = isMonitor;
    }

    public String getGroupDesc() {
        return GroupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        GroupDesc = groupDesc;
    }

    public int getCountAll() {
        return CountAll;
    }

    public void setCountAll(int countAll) {
        CountAll = countAll;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
