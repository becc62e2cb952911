/*
 * Holds the values for a note deletion request as mutable state: nine private fields, each with a
 * plain getter and setter pair, and only the default constructor. Callers fill the fields through
 * the setters and read them back through the getters. Nothing is validated, checked or derived, so
 * any value, null included, is stored exactly as given.
 */
package com.mellevia.stu.notetool.network.postbody;

public class DeleteNotePostBody {

    private String SchoolID;
    private String UserID;
    /**
     * Being a primitive, UserType reads as 0 until setUserType is called, while each String field
     * reads as null until its own setter runs.
     */
    private int UserType;
    private String NoteID;
    private String SysID;
    private String SubjectID;
    private String SecretKey;
    private String BackUpOne;
    private String BackUpTwo;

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

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getNoteID() {
        return NoteID;
    }

    public void setNoteID(String NoteID) {
        this.NoteID = NoteID;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String SysID) {
        this.SysID = SysID;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String SecretKey) {
        this.SecretKey = SecretKey;
    }

    public String getBackUpOne() {
        return BackUpOne;
    }

    public void setBackUpOne(String BackUpOne) {
        this.BackUpOne = BackUpOne;
    }

    public String getBackUpTwo() {
        return BackUpTwo;
    }

    public void setBackUpTwo(String BackUpTwo) {
        this.BackUpTwo = BackUpTwo;
    }
}
