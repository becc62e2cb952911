/*
 * Request parameters for a paged list keyed by a user ID. The constructor sets the ID, the page
 * index and the page size. getUserID returns the stored ID through Uri.decode, and the two page
 * numbers are returned unchanged.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_GetJoinSurveyListBean
{
    private String UserID = null;

    private int PageIndex = 0;

    private int PageSize = 0;

    /**
     * indexPage goes into PageIndex; no range is checked.
     */
    public Prm_GetJoinSurveyListBean(String userID, int indexPage,int pageSize)
    {
        this.UserID = userID;
        this.PageIndex = indexPage;
        this.PageSize = pageSize;
    }



    public String getUserID()
    {
        return Uri.decode(UserID);
    }

    public void setUserID(String userID)
    {
        this.UserID = userID;
    }

    public int getPageIndex()
    {
        return PageIndex;
    }

    public void setPageIndex(int indexPage)
    {
        this.PageIndex = indexPage;
    }

    public int getPageSize()
    {
        return PageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.PageSize = pageSize;
    }
}
