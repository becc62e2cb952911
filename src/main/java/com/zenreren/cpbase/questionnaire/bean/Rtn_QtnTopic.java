/*
 * Models one question of a questionnaire: its ID, order number, type code, text, options, answer
 * list and attachments. getTopicContent builds display text by appending SelectFile media markup
 * chosen from the first attachment's type, while getTopicContent1 gives only the Uri-decoded text.
 * Lists are stored and returned by reference, so callers share them.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.util.SelectFile;

import java.util.ArrayList;

public class Rtn_QtnTopic {
    //试题唯一标识
    private String TopicID = null;
    //排序号
    private int OrderNO = 0;
    //试题类型
    private int TopicType = 0;
    //试题内容
    private String TopicContent = null;
    //试题选项
    private ArrayList<Rtn_QtnOption> Options = null;
    //试题答案
    private ArrayList<Prm_TopicAnswerChild> TopicAnswerList = null;

    /**
     * Not set by the constructor, so it stays null until setTopicAttachment is called;
     * getTopicContent treats null and empty the same way.
     */
    private ArrayList<Attachment> TopicAttachment;

    public Rtn_QtnTopic(String topicID, int orderNO, int topicType,
                        String topicContent, ArrayList<Rtn_QtnOption> options,
                        ArrayList<Prm_TopicAnswerChild> topicAnswerList) {
        super();
        TopicID = topicID;
        OrderNO = orderNO;
        TopicType = topicType;
        TopicContent = topicContent;
        Options = options;
        TopicAnswerList = topicAnswerList;
    }

    public String getTopicID() {
        return Uri.decode(TopicID);
    }

    public void setTopicID(String topicID) {
        TopicID = topicID;
    }

    public int getOrderNo() {
        return OrderNO;
    }

    public void setOrderNo(int orderNO) {
        OrderNO = orderNO;
    }

    public int getTopicType() {
        return TopicType;
    }

    public void setTopicType(int topicType) {
        TopicType = topicType;
    }

    // Topic text followed by media markup built from its attachments
    public String getTopicContent() {
        String mediaString = "";
        // Only the first attachment's type picks the branch, so a list that mixes kinds is handled
        // as that first kind.
        if (getTopicAttachment() != null && !getTopicAttachment().isEmpty()) {
            String path = getTopicAttachment().get(0).getAttachmentUrl();
            int type = getTopicAttachment().get(0).getAttachmentType();
            // Photo case: each attachment's URL becomes markup with code 2, and the pieces are
            // joined with no separator and placed after the text and a newline. Example: text "Q"
            // with two photo URLs yields "Q\n" followed by both markups in list order.
            if (type == NaireGlobal.PHTOT1) {
                for (int i = 0; i < TopicAttachment.size(); i++) {
                    mediaString += SelectFile.getMediaString(2, getTopicAttachment().get(i).getAttachmentUrl());
                }
                mediaString = TopicContent + "\n" + mediaString;
            } else if (type == NaireGlobal.MUSIC1) {
                mediaString = TopicContent + SelectFile.getMediaString(3, path);
            } else {
                mediaString = TopicContent + SelectFile.getMediaString(4, path);
            }
        } else {
            // With no attachments, the stored text is returned as is.
            mediaString = TopicContent;
        }
        return mediaString;
    }

    public String getTopicContent1() {
        return Uri.decode(TopicContent);
    }

    public void setTopicContent(String topicContent) {
        TopicContent = topicContent;
    }


    public ArrayList<Rtn_QtnOption> getOptions() {
        return Options;
    }

    public void setOptions(ArrayList<Rtn_QtnOption> options) {
        Options = options;
    }

    public ArrayList<Prm_TopicAnswerChild> getTopicAnswerList() {
        return TopicAnswerList;
    }

    public void setTopicAnswerList(
            ArrayList<Prm_TopicAnswerChild> topicAnswerList) {
        TopicAnswerList = topicAnswerList;
    }

    public ArrayList<Attachment> getTopicAttachment() {
        return TopicAttachment;
    }

    public void setTopicAttachment(ArrayList<Attachment> topicAttachment) {
        TopicAttachment = topicAttachment;
    }
}
