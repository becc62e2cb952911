/*
 * Request parameters that pair a user ID with a questionnaire ID. Both are stored raw and decoded
 * with Uri.decode on every getter call.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_GetQtnDetailBean
{
    private String UserID = null;

    private String QtnID = null;

    public Prm_GetQtnDetailBean(String userID,String qtnID)
    {
        this.UserID = userID;
        this.QtnID = qtnID;
    }


    public String getUserID()
    {
        return Uri.decode(UserID);
    }

    public void setUserID(String userID)
    {
        this.UserID = userID;
    }

    public String getQtnID()
    {
        return Uri.decode(QtnID);
    }

    public void setQtnID(String qtnID)
    {
        this.QtnID = qtnID;
    }
}
