/*
 * A plain holder of two string IDs passed to the constructor. Both fields start null and can be
 * replaced later through the setters.
 */
package com.zenreren.cpbase.email.bean;

/**
 * Request of one mail's content: the reading user and the mail.
 */
public class Prm_GetEmailContentBean {
    private String UserID = null;
    private String EmailID = null;

    public Prm_GetEmailContentBean(String userID, String emailID) {
        UserID = userID;
        EmailID = emailID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }
}
