/*
 * Carries the values that point at a single note for a user: user identifier and type, note
 * identifier, secret key and two spare strings. They are exposed through getter and setter pairs
 * with no validation, and unlike the system and subject request bodies it has no token field.
 */
package com.mellevia.stu.notetool.network.postbody;

public class NoteIDPostBody {

    private String UserID;
    private int UserType;
    private String NoteID;
    private String SecretKey;
    private String BackUpOne;
    private String BackUpTwo;

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String SecretKey) {
        this.SecretKey = SecretKey;
    }

    public String getUserID() {
        return UserID;
    }

    /**
     * The lower-case parameter name does not shadow the field, so the assignment reaches UserID
     * without needing this.
     */
    public void setUserID(String userID) {
        UserID = userID;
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
