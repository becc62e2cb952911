/*
 * Pairs the total number of sent surveys with a list of Rtn_SendSurvey items. Both are set as
 * given and returned unchanged, so TotalCount does not follow the list size, and the list is
 * shared by reference with the caller.
 */
package com.zenreren.cpbase.questionnaire.bean;

import java.util.ArrayList;

public class Rtn_SendSurveyBean {
    //已发起问卷数量
    private int TotalCount = 0;
    //已发起问卷
    private ArrayList<Rtn_SendSurvey> SendedList = null;



    public Rtn_SendSurveyBean(int totalCount,
                              ArrayList<Rtn_SendSurvey> sendedList) {
        super();
        TotalCount = totalCount;
        SendedList = sendedList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<Rtn_SendSurvey> getSendedList() {
        return SendedList;
    }

    public void setSendedList(ArrayList<Rtn_SendSurvey> sendedList) {
        SendedList = sendedList;
    }


}
