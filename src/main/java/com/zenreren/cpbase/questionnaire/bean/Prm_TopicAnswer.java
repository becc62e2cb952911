/*
 * One answered topic in a submission: its topic ID, order, type, an IsAnswer flag and a list of
 * Prm_TopicAnswerChild values. IsAnswer is derived from the type: it becomes 1 for types 3 and 5
 * and 0 for any other type. OrderNo and TopicType carry the GsonUtil.NotToJson annotation, which
 * the other fields lack.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.zenreren.cpbase.utils.GsonUtil;

import java.util.ArrayList;

public class Prm_TopicAnswer
{
    private String SaveTopicID = null;

    @GsonUtil.NotToJson
    private int OrderNo = 0;

    @GsonUtil.NotToJson
    private int TopicType = 0;
    private int IsAnswer= 0;

    private ArrayList<Prm_TopicAnswerChild> SaveContent = null;

    public Prm_TopicAnswer(String topicID,int orderNo,int topicType,ArrayList<Prm_TopicAnswerChild> topicAnswerList)
    {
        this.SaveTopicID = topicID;
        this.OrderNo = orderNo;
        this.TopicType = topicType;
        this.SaveContent = topicAnswerList;

        // The constructor sets IsAnswer to 1 for types 3 and 5, the same as setTopicType.
        if (topicType == 3 || topicType == 5)
            setIsAnswer(1);
        else
            setIsAnswer(0);

    }

    public int getIsAnswer() {
        return IsAnswer;
    }

    /**
     * A value set here is overwritten by any later setTopicType call, so set the type first when
     * IsAnswer has to differ from the derived value.
     */
    public void setIsAnswer(int isAnswer) {
        IsAnswer = isAnswer;
    }

    public String getTopicID()
    {
        return Uri.decode(SaveTopicID);
    }

    public void setTopicID(String topicID)
    {
        this.SaveTopicID = topicID;
    }

    public int getOrderNo()
    {
        return OrderNo;
    }

    public void setOrderNo(int orderNo)
    {
        this.OrderNo = orderNo;
    }

    public int getTopicType()
    {
        return TopicType;
    }

    /**
     * For example, setTopicType(5) sets IsAnswer to 1 and setTopicType(4) sets it back to 0,
     * whatever setIsAnswer stored before.
     */
    public void setTopicType(int topicType)
    {
        this.TopicType = topicType;


        if (topicType == 3|| topicType == 5)
            setIsAnswer(1);
        else
            setIsAnswer(0);
    }

    /**
     * Returns SaveContent by reference, so changes to the returned list change this answer.
     */
    public ArrayList<Prm_TopicAnswerChild> getTopicAnswerList()
    {
        return SaveContent;
    }

    public void setTopicAnswerList(ArrayList<Prm_TopicAnswerChild> topicAnswerList)
    {
        this.SaveContent = topicAnswerList;
    }
}
