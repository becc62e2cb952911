/*
 * Parameter object for adding a survey. The constructor fills every field except objuniqidlist,
 * which only setObjuniqidlist assigns. Setters store raw strings, and every getter returns
 * Uri.decode of the stored value. For example, "x%2Cy" reads back as "x,y" while the field keeps
 * the encoded form.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Prm_AddSurveyBean
{
    private String objuniqidlist;
    private String SecCode = null;
    private String SysID = null;
    /**
     * Reached only through getPublisherID and setPublisherID; no accessor uses the name userID.
     */
    private String  userID = null;//PublisherID

    private String QtnID = null;

    private String SurveyName = null;

    private String ExpireDate = null;

    private String SurveyDesc = null;

    private String ObjIDList = null;

    private String ObjTypeList = null;

    /**
     * Arguments are stored in the order given, with no decoding or checks; decoding happens only
     * when a getter is called.
     */
    public Prm_AddSurveyBean(String secCode, String sysID,String userID,String qtnID,String surveyName,String expireDate,String surveyDesc,String objIDList,String objTypeList)
    {
        this.SecCode = secCode;
        this.SysID = sysID;
        this.userID = userID;
        this.QtnID = qtnID;
        this.SurveyName = surveyName;
        this.ExpireDate= expireDate;
        this.SurveyDesc = surveyDesc;
        this.ObjIDList = objIDList;
        this.ObjTypeList = objTypeList;
    }

    public String getObjuniqidlist()
    {
        return Uri.decode(objuniqidlist);
    }

    public void setObjuniqidlist(String objuniqidlist)
    {
        this.objuniqidlist = objuniqidlist;
    }

    public String getSecCode()
    {
        return Uri.decode(SecCode);
    }

    public void setSecCode(String secCode)
    {
        this.SecCode = secCode;
    }

    public String getSysID()
    {
        return Uri.decode(SysID);
    }

    public void setSysID(String sysID)
    {
        this.SysID = sysID;
    }

    /**
     * Reads the userID field, so setPublisherID and the constructor's userID argument write the
     * same value.
     */
    public String getPublisherID()
    {
        return Uri.decode(userID);
    }

    public void setPublisherID(String publisherID)
    {
        this.userID = publisherID;
    }

    public String getQtnID()
    {
        return Uri.decode(QtnID);
    }

    public void setQtnID(String qtnID)
    {
        this.QtnID = qtnID;
    }

    public String getSurveyName()
    {
        return Uri.decode(SurveyName);
    }

    public void setSurveyName(String surveyName)
    {
        this.SurveyName = surveyName;
    }

    public String getExpireDate()
    {
        return Uri.decode(ExpireDate);
    }

    public void setExpireDate(String expireDate)
    {
        this.ExpireDate = expireDate;
    }

    public String getSurveyDesc()
    {
        return Uri.decode(SurveyDesc);
    }

    public void setSurveyDesc(String surveyDesc)
    {
        this.SurveyDesc = surveyDesc;
    }

    public String getObjIDList()
    {
        return Uri.decode(ObjIDList);
    }

    public void setObjIDList(String objIDList)
    {
        this.ObjIDList = objIDList;
    }

    public String getObjTypeList()
    {
        return Uri.decode(ObjTypeList);
    }

    public void setObjTypeList(String objTypeList)
    {
        this.ObjTypeList = objTypeList;
    }
}
