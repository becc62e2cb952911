/*
 * Serializable model of one short-answer question: title, number, and attached media paths with
 * their type, rendered as display text the same way as ChooseTopicBean.
 */
package com.zenreren.cpbase.questionnaire.create.bean;

import com.zenreren.cpbase.notice.util.SelectFile;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortTopicBean implements Serializable {

    private String title = "";

    private int extraType;//100 图片  200视频 300音频
    private int TopicNum;
    //本地图片或视频的路劲集合
    private ArrayList<String> extraPathList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getExtraPathList() {
        return extraPathList;
    }

    public void setExtraPathList(ArrayList<String> extraPathList) {
        this.extraPathList = extraPathList;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public int getTopicNum() {
        return TopicNum;
    }

    public void setTopicNum(int topicNum) {
        this.TopicNum = topicNum;
    }

    /**
     * Builds the title plus media markup. No paths gives the bare title, and photos append every
     * path after a newline with code 2. Music appends only the first path with code 3, and any
     * other type appends only the first path with code 4.
     */
    public String getTitleWithExtra() {
        String str;
        if (extraPathList == null || extraPathList.isEmpty()) {
            return getTitleWithType();
        }

        String urlStr = "";

        if (extraType == SelectFile.PHTOT) {
            for (int i = 0; i < extraPathList.size(); i++) {
                urlStr += SelectFile.getMediaString(2, extraPathList.get(i));
            }
            str = getTitleWithType() + "\n" + urlStr;
        } else if (extraType == SelectFile.MUSIC) {
            str = getTitleWithType() + SelectFile.getMediaString(3, extraPathList.get(0));
        } else {
            str = getTitleWithType() + SelectFile.getMediaString(4, extraPathList.get(0));
        }

        return str;
    }

    public String getTitleWithType() {
        // Unlike a choice question, the label here is fixed; for example, number 2 and title Why
        // give 2.【简答题】Why.
        return getTopicNum() + ".【简答题】" + title;
    }
}
