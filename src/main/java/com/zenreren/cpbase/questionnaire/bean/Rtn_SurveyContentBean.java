/*
 * Holds what is needed to fill in a survey: name, description, response record ID and the list of
 * Rtn_QtnTopic questions. The constructor sets the description, response ID and topic list but not
 * the name, which stays null until setSurveyName. String getters decode with Uri.decode, and the
 * topic list is shared by reference.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import java.util.ArrayList;

public class Rtn_SurveyContentBean {
    //问卷名称
    private String SurveyName = null;
    //问卷说明
    private String SurveyDesc = null;
    //参与反馈记录ID
    private String RpdID = null;

    private String SurveyID;

    //问卷内容
    private ArrayList<Rtn_QtnTopic> surveycontent = null;

    public Rtn_SurveyContentBean(String surveyDesc,
                                 String rpdID, ArrayList<Rtn_QtnTopic> surveyContent) {
        super();
        this.SurveyDesc = surveyDesc;
        this.RpdID = rpdID;
        this.surveycontent = surveyContent;
    }

    public String getSurveyName() {
        return Uri.decode(SurveyName);
    }

    public void setSurveyName(String surveyName) {
        SurveyName = surveyName;
    }

    public String getSurveyDesc() {
        return Uri.decode(SurveyDesc);
    }

    public void setSurveyDesc(String surveyDesc) {
        SurveyDesc = surveyDesc;
    }

    public String getRpdID() {
        return Uri.decode(RpdID);
    }

    public void setRpdID(String rpdID) {
        RpdID = rpdID;
    }

    public ArrayList<Rtn_QtnTopic> getSurveyContent() {
        return surveycontent;
    }

    public void setSurveyContent(ArrayList<Rtn_QtnTopic> surveyContent) {
        surveycontent = surveyContent;
    }

}
