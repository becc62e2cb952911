/*
 * Request parameters for paging through answer details of one ID. IDType is an integer whose
 * values the shown code does not interpret. Only getID applies Uri.decode; the three int fields
 * are returned unchanged.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_GetAnswerDetailBean
{
    private String ID = null;

    private int IDType = 0;

    private int PageIndex = 0;

    private int PageSize = 0;

    /**
     * The argument named indexPage is stored in PageIndex; setPageIndex uses the same parameter
     * name.
     */
    public Prm_GetAnswerDetailBean(String iD,int iDType,int indexPage,int pageSize)
    {
        this.ID = iD;
        this.IDType = iDType;
        this.PageIndex = indexPage;
        this.PageSize = pageSize;
    }

    public String getID()
    {
        return Uri.decode(ID);
    }

    public void setID(String iD)
    {
        this.ID = iD;
    }

    public int getIDType()
    {
        return IDType;
    }

    public void setIDType(int iDType)
    {
        this.IDType = iDType;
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
