/*
 * Carries one note between the list and the edit screen: the server's fields plus three fields the
 * list fills itself. It is Serializable so that EditNoteActivity can take it whole from the
 * "NoteBean" intent extra. Every member is a plain accessor with no checks.
 */
package com.mellevia.stu.notetool.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One note of the list (GetNotesInformation). The JSON keys are the field names; normal,
 * imageUrls and timeFlag are kept by the list itself: a bean that is not normal is a time header
 * row showing timeFlag.
 */
public class NoteBean implements Serializable {

    private String NoteID;
    private String NoteTitle;
    private String NoteContent;
    private String SystemID;
    private String SystemName;
    private String SubjectID;
    private String SubjectName;
    /**
     * This is an int here, while the detail response carries the flag as text; EditNoteActivity
     * treats only 1 as a key point.
     */
    private int IsKeyPoint;
    private String NoteEditTime;
    private String ResourceID;
    private String ResourceName;
    private String MaterialID;
    /**
     * It defaults to 0 when it is never set.
     */
    private int MaterialIndex;

    /**
     * It defaults to false, so a bean counts as a time header row until the list marks it normal.
     */
    private boolean normal;
    /**
     * It is declared as ArrayList, a Serializable type, so the bean serializes along with it; it
     * is null until set.
     */
    private ArrayList<String> imageUrls;
    /**
     * It is null until set; only header rows show it.
     */
    private String timeFlag;

    public String getNoteID() {
        return NoteID;
    }

    public void setNoteID(String noteID) {
        NoteID = noteID;
    }

    public String getNoteTitle() {
        return NoteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        NoteTitle = noteTitle;
    }

    public String getNoteContent() {
        return NoteContent;
    }

    public void setNoteContent(String noteContent) {
        NoteContent = noteContent;
    }

    public String getSystemID() {
        return SystemID;
    }

    public void setSystemID(String systemID) {
        SystemID = systemID;
    }

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String systemName) {
        SystemName = systemName;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public int getIsKeyPoint() {
        return IsKeyPoint;
    }

    public void setIsKeyPoint(int isKeyPoint) {
        IsKeyPoint = isKeyPoint;
    }

    public String getNoteEditTime() {
        return NoteEditTime;
    }

    public void setNoteEditTime(String noteEditTime) {
        NoteEditTime = noteEditTime;
    }

    public String getResourceID() {
        return ResourceID;
    }

    public void setResourceID(String resourceID) {
        ResourceID = resourceID;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String resourceName) {
        ResourceName = resourceName;
    }

    public String getMaterialID() {
        return MaterialID;
    }

    public void setMaterialID(String materialID) {
        MaterialID = materialID;
    }

    public int getMaterialIndex() {
        return MaterialIndex;
    }

    public void setMaterialIndex(int materialIndex) {
        MaterialIndex = materialIndex;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(String timeFlag) {
        this.timeFlag = timeFlag;
    }
}
