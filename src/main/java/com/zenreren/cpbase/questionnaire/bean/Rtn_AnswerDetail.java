/*
 * Holds one text answer, stored as given and returned through Uri.decode, so encoded text such as
 * "a%20b" reads back as "a b".
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

public class Rtn_AnswerDetail
{
    private String ResultContent = null;

    public Rtn_AnswerDetail(String resultContent)
    {
        this.ResultContent = resultContent;
    }

    public String getResultContent()
    {
        return Uri.decode(ResultContent);
    }

    public void setResultContent(String resultContent)
    {
        this.ResultContent = resultContent;
    }
}
