/*
 * Holds one option answer as an option ID and its content, along with ResultOptionID and
 * ResultContent, which the shown code never assigns. Each getter uses the Result field when
 * TextUtils reports it non-empty, falls back to the Option field otherwise, and decodes whichever
 * it uses with Uri.decode.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;
import android.text.TextUtils;

public class Prm_TopicAnswerChild
{
    private String RpdID;
    private String TopicID;

    private String OptionID = null;
    private String OptionContent = null;
    private String ResultOptionID = null;
    private String ResultContent = null;

    public Prm_TopicAnswerChild(String resultOption,String resultContent)
    {

        this.OptionID = resultOption;
        this.OptionContent = resultContent;
    }

    public String getResultOption()
    {
        return TextUtils.isEmpty(ResultOptionID)?Uri.decode(OptionID):Uri.decode(ResultOptionID);
    }

    /**
     * Writes OptionID, so getResultOption returns the new value only while ResultOptionID is
     * empty.
     */
    public void setResultOption(String resultOption)
    {
        this.OptionID = resultOption;
    }

    public String getResultContent()
    {
        return TextUtils.isEmpty(ResultContent)?Uri.decode(OptionContent):Uri.decode(ResultContent);
    }

    public void setResultContent(String resultContent)
    {
        this.OptionContent = resultContent;
    }
}
