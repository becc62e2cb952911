/*
 * Serializable model of one choice question: title, single- or multiple-choice flag, question
 * number, attached media paths and their type, and its option list. It renders itself as display
 * text through getTitleWithType and getTitleWithExtra.
 */
package com.zenreren.cpbase.questionnaire.create.bean;

import com.zenreren.cpbase.notice.util.SelectFile;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseTopicBean implements Serializable {

    private String title = "";
    private boolean isMultChoose;
    private int extraType;//100 图片  200视频 300音频
    private int TopicNum;

    public int getTopicNum() {
        return TopicNum;
    }

    public void setTopicNum(int topicNum) {
        this.TopicNum = topicNum;
    }

    //本地图片或视频的路劲集合
    private ArrayList<String> extraPathList;

    private ArrayList<ChooseOptionBean> optionList;

    /**
     * Builds display text from the numbered title plus media markup from
     * SelectFile.getMediaString. With no paths the result is just the title. For photos, every
     * path is appended after a newline using code 2. For music, only the first path is added, with
     * code 3 and no newline. Any other type likewise uses only the first path, with code 4.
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
        // Example: number 3, multiple choice and title Color give 3.【多选题】Color, while single
        // choice gives 3.【单选题】Color.
        return isMultChoose ? (getTopicNum() + ".【多选题】" + title) : (getTopicNum() + ".【单选题】" + title);
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMultChoose() {
        return isMultChoose;
    }

    public void setMultChoose(boolean multChoose) {
        isMultChoose = multChoose;
    }

    public ArrayList<String> getExtraPathList() {
        return extraPathList;
    }

    public void setExtraPathList(ArrayList<String> extraPathList) {
        this.extraPathList = extraPathList;
    }

    public ArrayList<ChooseOptionBean> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<ChooseOptionBean> optionList) {
        this.optionList = optionList;
    }
}
