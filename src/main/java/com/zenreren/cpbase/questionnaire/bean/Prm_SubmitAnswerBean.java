/*
 * Parameter object for submitting answers, carrying identifiers, a finished flag, a list of
 * Prm_TopicAnswer entries and a completion rate. Accessor names differ from field names:
 * isIsRpdFisished and setIsRpdFisished use IsFinished, and getResultList and setResultList use
 * datalist. String getters return Uri.decode of the stored text.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import java.util.ArrayList;

public class Prm_SubmitAnswerBean {
    private String SecCode = null;

    private String SysID = null;

    private String UserID = null;

    private String SurveyID = null;

    private String RpdID = null;

    private boolean IsFinished = false;

    private ArrayList<Prm_TopicAnswer> datalist = null;
    /**
     * Not a constructor argument, so it stays null until setCompletionRate is called.
     */
    private String completionRate;

    /**
     * The list is kept by reference, so later changes to the caller's list show through
     * getResultList.
     */
    public Prm_SubmitAnswerBean(String secCode, String sysID, String userID, String surveyID, String rpdID, boolean isRpdFisished, ArrayList<Prm_TopicAnswer> ResultList) {
        this.SecCode = secCode;
        this.SysID = sysID;
        this.UserID = userID;
        this.SurveyID = surveyID;
        this.RpdID = rpdID;
        this.IsFinished = isRpdFisished;
        this.datalist = ResultList;
    }

    public String getCompletionRate() {
        return Uri.decode(completionRate);
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public String getSecCode() {
        return Uri.decode(SecCode);
    }

    public void setSecCode(String secCode) {
        this.SecCode = secCode;
    }

    public String getSysID() {
        return Uri.decode(SysID);
    }

    public void setSysID(String sysID) {
        this.SysID = sysID;
    }

    public String getUserID() {
        return Uri.decode(UserID);
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getSurveyID() {
        return Uri.decode(SurveyID);
    }

    public void setSurveyID(String surveyID) {
        this.SurveyID = surveyID;
    }

    public String getRpdID() {
        return Uri.decode(RpdID);
    }

    public void setRpdID(String rpdID) {
        this.RpdID = rpdID;
    }

    public boolean isIsRpdFisished() {
        return this.IsFinished;
    }

    public void setIsRpdFisished(boolean isRpdFisished) {
        this.IsFinished = isRpdFisished;
    }

    /**
     * Returns the stored list itself, not a copy, and does not decode its entries.
     */
    public ArrayList<Prm_TopicAnswer> getResultList() {
        return this.datalist;
    }

    public void setResultList(ArrayList<Prm_TopicAnswer> ResultList) {
        this.datalist = ResultList;
    }
}
