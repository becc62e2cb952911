/*
 * Holds an attachment's identifier, numeric type and URL. Setters store values as given, and the
 * two string getters pass them through Uri.decode, so a stored "a%20b" reads back as "a b".
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Attachment {

    private String AttachmentID;
    private int AttachmentType;
    private String AttachmentUrl;


    public String getAttachmentID()
    {
        return Uri.decode(AttachmentID);
    }

    public void setAttachmentID(String attachmentID)
    {
        this.AttachmentID = attachmentID;
    }

    public int getAttachmentType()
    {
        return AttachmentType;
    }

    public void setAttachmentType(int attachmentType)
    {
        this.AttachmentType = attachmentType;
    }

    public String getAttachmentUrl()
    {
        return Uri.decode(AttachmentUrl);
    }

    public void setAttachmentUrl(String attachmentUrl)
    {
        this.AttachmentUrl = attachmentUrl;
    }


}
