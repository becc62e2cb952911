/*
 * Gathers the parameters for publishing a post: title, target board, kind of content, author, body
 * text, an attachment's address, name and size, and an image value. The constructor assigns all
 * ten fields. Each field also has a getter and setter that simply store and return the value.
 */
package com.zenreren.cpbase.forum.bean;

/*发布帖子*/
public class Prm_CreateCardBean {
    private String Method = null;//String 接口名称
    private String TopicTitle = null;//String 话题标题
    private String BoardID = null;//String 版块ID
    /**
     * The field starts at 0 until the constructor sets it. setTopicType accepts any int, with no
     * check against the listed kinds.
     */
    private int TopicType = 0;//Int 话题类型  1视频、2文本、3附件
    private String CreatorID = null;//String 创建人的ID
    private String TopicContent = null;//String 话题内容
    private String AttachUrl = null;//String 附件地址
    private String AttachmentName = null;
    /**
     * This is the only public field in the class, so other code can read or write it directly,
     * without going through getContentImg or setContentImg.
     */
    public String ContentImg;
    /**
     * Has no initializer, so it is 0 until the constructor or setAttachmentSize assigns it. Being
     * an int, it cannot hold a value above Integer.MAX_VALUE.
     */
    private int AttachmentSize;

    /**
     * The parameter order differs from the field order: attachmentName, attachmentSize and
     * contentImg come last. A call that matches arguments to fields by position alone would
     * therefore put values in the wrong fields.
     */
    public Prm_CreateCardBean(String method, String topicTitle, String boardID, int topicType, String creatorID, String topicContent, String attachUrl, String attachmentName, int attachmentSize, String contentImg) {
        Method = method;
        TopicTitle = topicTitle;
        BoardID = boardID;
        TopicType = topicType;
        CreatorID = creatorID;
        ContentImg = contentImg;
        TopicContent = topicContent;
        AttachUrl = attachUrl;
        AttachmentName = attachmentName;
        AttachmentSize = attachmentSize;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String boardID) {
        BoardID = boardID;
    }

    public int getTopicType() {
        return TopicType;
    }

    public void setTopicType(int topicType) {
        TopicType = topicType;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String creatorID) {
        CreatorID = creatorID;
    }

    public String getTopicContent() {
        return TopicContent;
    }

    public void setTopicContent(String topicContent) {
        TopicContent = topicContent;
    }

    public String getAttachUrl() {
        return AttachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        AttachUrl = attachUrl;
    }

    public void setAttachmentName(String attachmentName) {
        AttachmentName = attachmentName;
    }

    public void setAttachmentSize(int attachmentSize) {
        AttachmentSize = attachmentSize;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public int getAttachmentSize() {
        return AttachmentSize;
    }

    public String getContentImg() {
        return ContentImg;
    }

    public void setContentImg(String contentImg) {
        ContentImg = contentImg;
    }

}
