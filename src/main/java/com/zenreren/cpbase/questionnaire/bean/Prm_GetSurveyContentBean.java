/*
 * Request parameters that pair a user ID with a survey ID. Both strings are stored as given and
 * returned through Uri.decode, so encoded input is read back decoded.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_GetSurveyContentBean
{
    private String UserID = null;

    private String SurveyID = null;

    public Prm_GetSurveyContentBean(String userID,String surveyID)
    {
        this.UserID = userID;
        this.SurveyID = surveyID;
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
