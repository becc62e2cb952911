/*
 * Carries seven request values as private fields exposed only through getter and setter pairs: the
 * school and user identifiers, the user type, a token, a secret key and two spare strings. The
 * setters store their argument unchanged with no checks, so the object holds whatever the caller
 * last set, null included.
 */
package com.mellevia.stu.notetool.network.postbody;

public class GetNoteSubjectPostBody {

    private String SchoolID;
    private String UserID;
    /**
     * Defaults to 0 when never set, unlike the String fields, which default to null.
     */
    private int UserType;
    private String Token;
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

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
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
