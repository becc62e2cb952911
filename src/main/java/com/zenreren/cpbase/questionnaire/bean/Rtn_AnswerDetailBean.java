/*
 * Pairs a TotalCount with a list of Rtn_AnswerDetail entries. The two are stored separately, so
 * TotalCount need not equal the list's size. The getter returns the list itself rather than a
 * copy, and neither value is checked.
 */
package com.zenreren.cpbase.questionnaire.bean;

import java.util.ArrayList;

public class Rtn_AnswerDetailBean
{
    private int TotalCount = 0;
    private ArrayList<Rtn_AnswerDetail> ContentList = null;

    public Rtn_AnswerDetailBean(int totalCount, ArrayList<Rtn_AnswerDetail> contentList)
    {
        this.TotalCount = totalCount;
        this.ContentList = contentList;
    }

    public int getTotalCount()
    {
        return TotalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.TotalCount = totalCount;
    }

    public ArrayList<Rtn_AnswerDetail> getContentList()
    {
        return ContentList;
    }

    public void setContentList(ArrayList<Rtn_AnswerDetail> contentList)
    {
        this.ContentList = contentList;
    }
}
