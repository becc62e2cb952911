/*
 * Pairs the count of joined surveys with a list of Rtn_JoinSurvey items. Both are kept exactly as
 * passed, so the list is shared with the caller rather than copied, and TotalCount does not follow
 * the list's size.
 */
package com.zenreren.cpbase.questionnaire.bean;

import java.util.ArrayList;

public class Rtn_JoinSurveyBean {
    //已参与问卷数量
    private int TotalCount = 0;
    //问卷
    private ArrayList<Rtn_JoinSurvey> JoinedList = null;

    public Rtn_JoinSurveyBean(int totalCount,
                              ArrayList<Rtn_JoinSurvey> joinedList) {
        super();
        TotalCount = totalCount;
        JoinedList = joinedList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<Rtn_JoinSurvey> getJoinedList() {
        return JoinedList;
    }

    public void setJoinedList(ArrayList<Rtn_JoinSurvey> joinedList) {
        JoinedList = joinedList;
    }



}
