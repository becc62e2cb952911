/*
 * Paging parameters with no user or other identifier, only a page index and size. Because both
 * fields are ints, no getter decodes anything.
 */
package com.zenreren.cpbase.questionnaire.bean;

public class Prm_GetSharedQtnListBean
{
    private int PageIndex = 0;

    private int PageSize = 0;

    public Prm_GetSharedQtnListBean(int indexPage,int pageSize)
    {
        this.PageIndex = indexPage;
        this.PageSize = pageSize;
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
