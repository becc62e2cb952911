/*
 * Holds a user ID and a last time point, both strings. It is Serializable, so it can be placed in
 * an Intent or Bundle.
 */
package com.zenreren.cpbase.message.bean;

import java.io.Serializable;

//信息轮询
public class Prm_PollInfoBean implements Serializable{
    private String UserID;
    private String LastTimePoint;

    public Prm_PollInfoBean(String userID, String lastTimePoint) {
        UserID = userID;
        LastTimePoint = lastTimePoint;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getLastTimePoint() {
        return LastTimePoint;
    }

    public void setLastTimePoint(String lastTimePoint) {
        LastTimePoint = lastTimePoint;
    }
}
