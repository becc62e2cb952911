/*
 * Parameter object for deleting surveys, holding a security code, a system ID, a user ID and one
 * SurveyIDs string. Values are stored exactly as passed to the constructor or the setters. Each
 * getter call applies Uri.decode to the stored text, so repeated reads give the same result.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_DeleteSurveyBean
{
    private String SecCode = null;
    private String SysID = null;
    private String UserID = null;
    private String SurveyIDs = null;

    public Prm_DeleteSurveyBean(String secCode, String sysID,String userID,String surveyIDs)
    {
        this.SecCode = secCode;
        this.SysID = sysID;
        this.UserID = userID;
        this.SurveyIDs = surveyIDs;
    }

    public String getSecCode()
    {
        return Uri.decode(SecCode);
    }

    public void setSecCode(String secCode)
    {
        this.SecCode = secCode;
    }

    public String getSysID()
    {
        return Uri.decode(SysID);
    }

    public void setSysID(String sysID)
    {
        this.SysID = sysID;
    }

    public String getUserID()
    {
        return Uri.decode(UserID);
    }

    public void setUserID(String userID)
    {
        this.UserID = userID;
    }

    /**
     * SurveyIDs is a single string; the shown code does not split it.
     */
    public String getSurveyIDs()
    {
        return Uri.decode(SurveyIDs);
    }

    public void setSurveyIDs(String surveyIDs)
    {
        this.SurveyIDs = surveyIDs;
    }
}
