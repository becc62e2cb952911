/*
 * Request parameters for a paged list keyed by one user ID. The constructor sets all three fields.
 * getUserID decodes the stored ID with Uri.decode, and the page index and size pass through as
 * plain ints.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_GetPersonalQtnListBean
{
    private String UserID = null;

    private int PageIndex = 0;

    private int PageSize = 0;

    /**
     * indexPage is stored in PageIndex; neither number is checked.
     */
    public Prm_GetPersonalQtnListBean(String userID, int indexPage, int pageSize)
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
