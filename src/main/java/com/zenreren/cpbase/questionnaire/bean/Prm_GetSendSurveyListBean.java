/*
 * Request parameters for a paged list keyed by a user ID. Values are stored as given. Only
 * getUserID decodes, through Uri.decode, and the page index and size are returned unchanged.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_GetSendSurveyListBean
{
    private String UserID = null;

    private int PageIndex = 0;

    private int PageSize = 0;

    /**
     * indexPage is stored in PageIndex; no bounds are enforced.
     */
    public Prm_GetSendSurveyListBean(String userID, int indexPage,int pageSize)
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
