package com.zenreren.cpbase.email.bean;

/**
 * Request of a draft's content (to continue it, or to mark a replied mail): the user and the
 * mail.
 */
public class Prm_GetTempEmailContentBean {
    private String UserID = null;
    private String EmailID = null;

    public Prm_GetTempEmailContentBean(String userID, String emailID) {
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
