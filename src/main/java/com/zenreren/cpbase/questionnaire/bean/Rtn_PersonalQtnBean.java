/*
 * Wraps the user's own questionnaires: TotalCount and PersonalQtnList are independent fields set
 * as given, so the count may differ from the list size. The list reference is shared with whoever
 * passed it in and is null by default.
 */
package com.zenreren.cpbase.questionnaire.bean;

import java.util.ArrayList;

public class Rtn_PersonalQtnBean {
    //个人问卷数量
    private int TotalCount = 0;

    //个人问卷
    private ArrayList<Rtn_PersonalQtn> PersonalQtnList = null;

    public Rtn_PersonalQtnBean(int totalCount,
                               ArrayList<Rtn_PersonalQtn> personalQtnList) {
        super();
        TotalCount = totalCount;
        PersonalQtnList = personalQtnList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<Rtn_PersonalQtn> getPersonalQtnList() {
        return PersonalQtnList;
    }

    public void setPersonalQtnList(
            ArrayList<Rtn_PersonalQtn> personalQtnList) {
        PersonalQtnList = personalQtnList;
    }


}
