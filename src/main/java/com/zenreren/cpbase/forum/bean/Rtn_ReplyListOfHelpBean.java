/*
 * Bundles the best-answer object with the list of reply entries for a help topic. Both are kept as
 * the references passed to the constructor or setters, and either may be null.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

//获取回复列表----------------------------------------------------------
public class Rtn_ReplyListOfHelpBean
{
    private Rtn_BestAnswer BestAnswer = null;    //最佳回复和总回复数
    private ArrayList<Rtn_TalkOfTopic> SpeechInfoList = null;//回复列表

    /**
     * No copy is made, so later edits to the passed list are visible through getSpeechInfoList.
     */
    public Rtn_ReplyListOfHelpBean(Rtn_BestAnswer bestAnswer,ArrayList<Rtn_TalkOfTopic> speechInfoList){
        this.BestAnswer = bestAnswer;
        this.SpeechInfoList = speechInfoList;
    }

    public Rtn_BestAnswer getBestAnswer() {
        return BestAnswer;
    }
    public void setBestAnswer(Rtn_BestAnswer bestAnswer) {
        BestAnswer = bestAnswer;
    }
    public ArrayList<Rtn_TalkOfTopic> getSpeechInfoList() {
        return SpeechInfoList;
    }
    public void setSpeechInfoList(ArrayList<Rtn_TalkOfTopic> speechInfoList) {
        SpeechInfoList = speechInfoList;
    }
}
