/*
 * Holds one search result row: a user (ID, name, photo path, QQ) or a group (ID, name, face, type,
 * creator), plus UI flags for contact status, a sent invite and selection. It has only getters and
 * setters, with no logic.
 */
package com.zenreren.realtime.commumication.bean;

public class Search {
    private String UserID;
    private String UserName;
    private String PhotoPath;
    /**
     * Numeric contact flag, reached through getIsContact and setIsContact; it is stored apart from
     * the boolean isContact below, and neither setter updates the other.
     */
    private int IsContact;
    private String QQ;
    private int GroupType;
    private String GroupID;
    private String GroupName;
    private String GroupFace;
    private String CreatorID;
    /**
     * Defaults to true, so a new instance reads as a contact until setContact(false) is called,
     * whatever the numeric IsContact holds.
     */
    private boolean isContact = true;//是否是联系人
    /**
     * Starts false and changes only through setSendInvite.
     */
    private boolean isSendInvite = false;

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

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public int getIsContact() {
        return IsContact;
    }

    public void setIsContact(int isContact) {
        IsContact = isContact;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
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

    public boolean isContact() {
        return isContact;
    }

    public void setContact(boolean contact) {
        isContact = contact;
    }

    public boolean isSendInvite() {
        return isSendInvite;
    }

    public void setSendInvite(boolean sendInvite) {
        isSendInvite = sendInvite;
    }

    /**
     * Selection state, false until setSelected is called.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
