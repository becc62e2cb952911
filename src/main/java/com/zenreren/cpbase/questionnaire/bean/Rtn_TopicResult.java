/*
 * Result-side model for one questionnaire topic: its ID, order, type, content, answer counts,
 * option results and attachments. getTopicContent builds display text in three steps: a label
 * picked from NaireGlobal.topicType by the topic type, the decoded content with the participant
 * count, then media strings built by SelectFile from the attachments. getTopicContent1 returns
 * only the decoded raw content.
 */
package com.zenreren.cpbase.questionnaire.bean;

import android.net.Uri;

import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.util.SelectFile;

import java.util.ArrayList;

public class Rtn_TopicResult {
	private String TopicID = null;
	private int OrderNO = 0;
	private int TopicType = 0;
	private String TopicContent = null;
	private int ShortAnswerCount = 0;
	private String PartAnswerContent = null;
	private ArrayList<Rtn_OptionResult> Options = null;
	/**
	 * The constructor does not set this; it stays 0 until setJoinNum is called, and
	 * getTopicContent prints it as the participant count.
	 */
	private int JoinNum;//参与作答人数
	private ArrayList<Attachment> TopicAttachment;

	public Rtn_TopicResult(String topicID, int orderNo, int topicType,
						   String topicContent, int shortAnswerCount, String partAnswerContent,
						   ArrayList<Rtn_OptionResult> options) {
		super();
		TopicID = topicID;
		OrderNO = orderNo;
		TopicType = topicType;
		TopicContent = topicContent;
		ShortAnswerCount = shortAnswerCount;
		PartAnswerContent = partAnswerContent;
		Options = options;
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

	public void setOrderNo(int orderNo) {
		OrderNO = orderNo;
	}

	public int getTopicType() {
		return TopicType;
	}

	public void setTopicType(int topicType) {
		TopicType = topicType;
	}

	public void setTopicContent(String topicContent) {
		TopicContent = topicContent;
	}

	public int getShortAnswerCount() {
		return ShortAnswerCount;
	}

	public void setShortAnswerCount(int shortAnswerCount) {
		ShortAnswerCount = shortAnswerCount;
	}

	public String getPartAnswerContent() {
		return Uri.decode(PartAnswerContent);
	}

	public void setPartAnswerContent(String partAnswerContent) {
		PartAnswerContent = partAnswerContent;
	}

	public ArrayList<Rtn_OptionResult> getOptions() {
		return Options;
	}

	public void setOptions(ArrayList<Rtn_OptionResult> options) {
		Options = options;
	}

	public ArrayList<Attachment> getTopicAttachment() {
		return TopicAttachment;
	}

	public void setTopicAttachment(ArrayList<Attachment> topicAttachment) {
		TopicAttachment = topicAttachment;
	}

	public String getTopicContent() {
		String resultText;
		// TopicType is used as an array index here, so it must lie within NaireGlobal.topicType.
		// With content "Q" and JoinNum 5, the text is the type label followed by "Q   [参与作答:5人]".
		String TopicContent = NaireGlobal.topicType[getTopicType()] + Uri.decode(this.TopicContent) + "   [参与作答:"+ getJoinNum() +"人]";
		Uri.decode(TopicContent);
		if (getTopicAttachment()==null || getTopicAttachment().isEmpty()){
			resultText = TopicContent;
		}else {
			String mTopicAttachment_path = getTopicAttachment().get(0).getAttachmentUrl();
			int attachmentType = getTopicAttachment().get(0).getAttachmentType();
			// Only the first attachment's type picks the branch. PHTOT1 appends every attachment
			// after a newline, MUSIC1 appends only the first, and any other type falls to the
			// video case, which also uses only the first.
			switch (attachmentType) {
				case NaireGlobal.PHTOT1://图片
					String mImagePath = "";
					for (int i = 0; i < TopicAttachment.size(); i++){
						mImagePath += SelectFile.getMediaString(2, getTopicAttachment().get(i).getAttachmentUrl());
					}
					resultText = TopicContent + "\n" + mImagePath;
					break;
				case NaireGlobal.MUSIC1://音频
					resultText = TopicContent + SelectFile.getMediaString(3, mTopicAttachment_path);
					break;
				default://视频
					resultText = TopicContent + SelectFile.getMediaString(4, mTopicAttachment_path);
			}
		}
		return resultText;
	}

	/**
	 * Unlike getTopicContent, this returns the stored content decoded, with no type label, count
	 * or media text.
	 */
	public String getTopicContent1() {
		return Uri.decode(TopicContent);
	}

	public int getJoinNum() {
		return JoinNum;
	}

	public void setJoinNum(int joinNum) {
		JoinNum = joinNum;
	}

}
