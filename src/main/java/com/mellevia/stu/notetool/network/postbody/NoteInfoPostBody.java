/*
 * Gathers sixteen values for a note query: user identity, a Keycon string, note, system, subject,
 * resource and material identifiers, an IsKeyPoint flag, page number and size, start and end
 * times, a secret key and two spare strings. Each field is private, with a getter and setter that
 * store and return it unchanged. The class therefore applies no defaults beyond Java's own, no
 * ranges, and no check on how the two times relate.
 */
package com.mellevia.stu.notetool.network.postbody;

public class NoteInfoPostBody {

    private String UserID;
    private int UserType;
    private String Keycon;
    private String NoteID;
    private String SysID;
    private String SubjectID;
    private String ResourceID;
    private String MaterialID;
    /**
     * This is an int here, while the note detail response holds IsKeyPoint as a String, so a value
     * read from one must be converted before it is set on the other.
     */
    private int IsKeyPoint;
    /**
     * Page and Size are plain ints with no lower bound. Left unset, both read as 0, and negative
     * values are stored as given.
     */
    private int Page;
    private int Size;
    /**
     * Both times are kept as raw strings, so no parsing takes place here, and a StartTime later
     * than EndTime is stored without any error.
     */
    private String StartTime;
    private String EndTime;
    private String SecretKey;
    private String BackUpOne;
    private String BackUpTwo;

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

    public String getKeycon() {
        return Keycon;
    }

    public void setKeycon(String Keycon) {
        this.Keycon = Keycon;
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

    public String getResourceID() {
        return ResourceID;
    }

    public void setResourceID(String ResourceID) {
        this.ResourceID = ResourceID;
    }

    public String getMaterialID() {
        return MaterialID;
    }

    public void setMaterialID(String MaterialID) {
        this.MaterialID = MaterialID;
    }

    public int getIsKeyPoint() {
        return IsKeyPoint;
    }

    public void setIsKeyPoint(int IsKeyPoint) {
        this.IsKeyPoint = IsKeyPoint;
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int Size) {
        this.Size = Size;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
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
