/*
 * Carries six request values as private fields behind getter and setter pairs: user identifier,
 * user type, token, secret key and two spare strings. Its fields match the subject request body in
 * the same package except that it has no school identifier, and it likewise stores values without
 * any checks.
 */
package com.mellevia.stu.notetool.network.postbody;

public class GetSystemInfro {

    private String UserID;
    /**
     * Stays 0 until setUserType is called.
     */
    private int UserType;
    private String Token;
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
