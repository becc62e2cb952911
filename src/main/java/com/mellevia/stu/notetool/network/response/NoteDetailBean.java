/*
 * Holds the full details of one note: its identifier, title, content and edit time, and the system
 * and subject it belongs to along with their names. It also holds a key-point flag and the linked
 * resource and material with their links, content, total and index. Twenty private fields sit
 * behind getter and setter pairs that store and return values unchanged, and toString renders all
 * of them in one string. The resource and material fields mirror those of the upload request body,
 * with MaterialIndex added.
 */
package com.mellevia.stu.notetool.network.response;

public class NoteDetailBean {

    private String NoteID;
    private String NoteTitle;
    private String NoteContent;
    private String SystemID;
    private String SystemName;
    private String SubjectID;
    private String SubjectName;
    /**
     * Kept as a String, so any text is accepted; the query request body holds a field of the same
     * name as an int.
     */
    private String IsKeyPoint;
    /**
     * The edit time is stored as an unparsed string, so no date checking happens when it is set.
     */
    private String NoteEditTime;
    private String ResourceID;
    private String MaterialID;
    /**
     * A detail can be copied into the upload request body field by field from ResourceID through
     * MaterialTotal. MaterialIndex is left behind because that request has no such field.
     */
    private String ResourceName;
    private String MaterialName;
    private String ResourcePCLink;
    private String ResourceIOSLink;
    private String ResourceAndroidLink;
    private String MaterialURL;
    private String MaterialContent;
    /**
     * MaterialTotal and MaterialIndex are the only int fields and read 0 when unset; nothing here
     * checks that the index stays below the total.
     */
    private int MaterialTotal;
    private int MaterialIndex;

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

    public String getIsKeyPoint() {
        return IsKeyPoint;
    }

    public void setIsKeyPoint(String IsKeyPoint) {
        this.IsKeyPoint = IsKeyPoint;
    }

    public String getNoteEditTime() {
        return NoteEditTime;
    }

    public void setNoteEditTime(String NoteEditTime) {
        this.NoteEditTime = NoteEditTime;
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

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String ResourceName) {
        this.ResourceName = ResourceName;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String MaterialName) {
        this.MaterialName = MaterialName;
    }

    public String getResourcePCLink() {
        return ResourcePCLink;
    }

    public void setResourcePCLink(String ResourcePCLink) {
        this.ResourcePCLink = ResourcePCLink;
    }

    public String getResourceIOSLink() {
        return ResourceIOSLink;
    }

    public void setResourceIOSLink(String ResourceIOSLink) {
        this.ResourceIOSLink = ResourceIOSLink;
    }

    public String getResourceAndroidLink() {
        return ResourceAndroidLink;
    }

    public void setResourceAndroidLink(String ResourceAndroidLink) {
        this.ResourceAndroidLink = ResourceAndroidLink;
    }

    public String getMaterialURL() {
        return MaterialURL;
    }

    public void setMaterialURL(String MaterialURL) {
        this.MaterialURL = MaterialURL;
    }

    public String getMaterialContent() {
        return MaterialContent;
    }

    public void setMaterialContent(String MaterialContent) {
        this.MaterialContent = MaterialContent;
    }

    public int getMaterialTotal() {
        return MaterialTotal;
    }

    public void setMaterialTotal(int MaterialTotal) {
        this.MaterialTotal = MaterialTotal;
    }

    public int getMaterialIndex() {
        return MaterialIndex;
    }

    public void setMaterialIndex(int MaterialIndex) {
        this.MaterialIndex = MaterialIndex;
    }

    /**
     * Builds one string listing all twenty fields in declaration order, wrapping String values in
     * single quotes and leaving the two ints bare. A null String prints as the text null inside
     * the quotes. For example, NoteID null with MaterialTotal 3 and MaterialIndex 1 yields
     * NoteID='null' at the start and MaterialTotal=3, MaterialIndex=1} at the end. Quotes inside
     * values are not escaped.
     */
    @Override
    public String toString() {
        return "NoteDetailBean{" +
                "NoteID='" + NoteID + '\'' +
                ", NoteTitle='" + NoteTitle + '\'' +
                ", NoteContent='" + NoteContent + '\'' +
                ", SystemID='" + SystemID + '\'' +
                ", SystemName='" + SystemName + '\'' +
                ", SubjectID='" + SubjectID + '\'' +
                ", SubjectName='" + SubjectName + '\'' +
                ", IsKeyPoint='" + IsKeyPoint + '\'' +
                ", NoteEditTime='" + NoteEditTime + '\'' +
                ", ResourceID='" + ResourceID + '\'' +
                ", MaterialID='" + MaterialID + '\'' +
                ", ResourceName='" + ResourceName + '\'' +
                ", MaterialName='" + MaterialName + '\'' +
                ", ResourcePCLink='" + ResourcePCLink + '\'' +
                ", ResourceIOSLink='" + ResourceIOSLink + '\'' +
                ", ResourceAndroidLink='" + ResourceAndroidLink + '\'' +
                ", MaterialURL='" + MaterialURL + '\'' +
                ", MaterialContent='" + MaterialContent + '\'' +
                ", MaterialTotal=" + MaterialTotal +
                ", MaterialIndex=" + MaterialIndex +
                '}';
    }
}
