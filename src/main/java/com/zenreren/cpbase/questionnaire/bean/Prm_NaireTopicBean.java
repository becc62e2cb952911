/*
 * Groups a questionnaire name and a user ID with a Prm_NaireTopic stored in ResultList. Only
 * getQtnName decodes its value; getUserID and getResultList return what was stored.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.zenreren.cpbase.questionnaire.create.bean.Prm_NaireTopic;

public class Prm_NaireTopicBean {

    private String QtnName;
    private String UserID;
    Prm_NaireTopic ResultList;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getQtnName()
    {
        return Uri.decode(QtnName);
    }

    /**
     * The parameter named SurveyName writes QtnName.
     */
    public void setQtnName(String SurveyName)
    {
        this.QtnName = SurveyName;
    }

    public Prm_NaireTopic getResultList() {
        return ResultList;
    }

    public void setResultList(Prm_NaireTopic resultList) {
        ResultList = resultList;
    }
}
