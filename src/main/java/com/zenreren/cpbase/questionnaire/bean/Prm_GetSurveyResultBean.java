/*
 * Request parameters that pair a user ID with a survey ID. Each is stored raw and decoded with
 * Uri.decode whenever its getter is called.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_GetSurveyResultBean
{

    private String UserID = null;
    private String SurveyID = null;

    public Prm_GetSurveyResultBean(String userID,String surveyID)
    {
        this.UserID = userID;
        this.SurveyID =surveyID;
    }

    public String getUserID()
    {
        return Uri.decode(UserID);
    }

    public void setUserID(String userID)
    {
        this.UserID = userID;
    }

    public String getSurveyID()
    {
        return Uri.decode(SurveyID);
    }

    public void setSurveyID(String surveyID)
    {
        this.SurveyID = surveyID;
    }
}
