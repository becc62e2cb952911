/*
 * Serialized as the JSON request body of OperateNote, it carries the note, its owner and the
 * operation to perform. Every member is a plain accessor that stores what it is given, with no
 * checks, trimming or defaults, so the request sends exactly what the caller set.
 */
package com.mellevia.stu.notetool.network.postbody;

/**
 * Body of OperateNote: the note and whom it belongs to. OperateFlag 1 adds the note, 2 saves the
 * changes of note NoteID, 3 deletes it.
 */
public class NotePostBody {

    /**
     * SchoolID, UserID and UserName identify the owner rather than the note.
     */
    private String SchoolID;
    private String UserID;
    private String UserName;
    /**
     * This is the note that flags 2 and 3 act on.
     */
    private String NoteID;
    private String NoteTitle;
    private String NoteContent;
    private String SystemID;
    private String SystemName;
    private String SubjectID;
    private String SubjectName;
    private String ResourceID;
    private String ResourceName;
    private String MaterialID;
    /**
     * MaterialIndex and IsKeyPoint are ints, so they are 0 when never set; EditNoteActivity
     * reduces its key point value to 0 or 1 before saving.
     */
    private int MaterialIndex;
    private int IsKeyPoint;
    /**
     * It defaults to 0, which is none of 1, 2 or 3, so every request must set it; saving from
     * EditNoteActivity reports 2.
     */
    private int OperateFlag;

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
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

    public String getNoteID() {
        return NoteID;
    }

    public void setNoteID(String NoteID) {
        this.NoteID = NoteID;
    }

    public String getNoteTitle() {
        return NoteTitle;
    }

    public void setNoteTitle(String NoteTitle) {
        this.NoteTitle = NoteTitle;
    }

    public String getNoteContent() {
        return NoteContent;
    }

    public void setNoteContent(String NoteContent) {
        this.NoteContent = NoteContent;
    }

    public String getSystemID() {
        return SystemID;
    }

    public void setSystemID(String SystemID) {
        this.SystemID = SystemID;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String SystemName) {
        this.SystemName = SystemName;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getResourceID() {
        return ResourceID;
    }

    public void setResourceID(String ResourceID) {
        this.ResourceID = ResourceID;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String ResourceName) {
        this.ResourceName = ResourceName;
    }

    public String getMaterialID() {
        return MaterialID;
    }

    public void setMaterialID(String MaterialID) {
        this.MaterialID = MaterialID;
    }

    public int getMaterialIndex() {
        return MaterialIndex;
    }

    public void setMaterialIndex(int MaterialIndex) {
        this.MaterialIndex = MaterialIndex;
    }

    public int getIsKeyPoint() {
        return IsKeyPoint;
    }

    public void setIsKeyPoint(int IsKeyPoint) {
        this.IsKeyPoint = IsKeyPoint;
    }

    public int getOperateFlag() {
        return OperateFlag;
    }

    public void setOperateFlag(int OperateFlag) {
        this.OperateFlag = OperateFlag;
    }
}
