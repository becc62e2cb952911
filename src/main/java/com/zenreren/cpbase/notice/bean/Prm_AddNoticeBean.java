/*
 * Carries the parameters for saving a notice: login code, subsystem, publisher, title and content,
 * receivers given as comma-separated lists, publish and schedule flags, an extra-data string and
 * optional attachment fields. Three constructors fill different subsets of these fields, and any
 * field a constructor skips keeps its declared default. PublisherName, PublisherIdentity, SchoolID
 * and the attachment fields can only be set through setters. Two getter/setter pairs,
 * LastModifyTime and LastModifiedTime, read and write the same field.
 */
package com.zenreren.cpbase.notice.bean;

public class Prm_AddNoticeBean {
    private String SecCode = null;//登录验证码
    private String SysID = null;//待获取资源所在的子系统ID
    private String PublisherID = null;//发送者ID(用户ID)
    private String PublisherName = null;//发送者姓名
    private String PublisherIdentity = null;//发送者身份,Admin 管理员|Teacher|Student...
    private String NoticeID = null;//通知ID,如果为新建时为null
    private String NoticeTitle = null;//通知标题
    private String NoticeContent = null;//通知内容
    /**
     * The four Obj lists are stored exactly as passed: nothing here splits them or checks that
     * they hold the same number of entries.
     */
    private String ObjIDList = null;//接收者ID列表,格式示例1,2,3...
    private String ObjUniqIDList = null;//接收者唯一ID标识列表,格式示例1,2,3...
    private String ObjTypeList = null;//接收者类型列表,格式示例2,4,8...
    private String ObjNameList = null;//接收者姓名列表,逗号隔开
    /**
     * IsPublished and IsDelayPublish are stored independently; this class never checks them
     * against each other or against PublishTime.
     */
    private boolean IsPublished = false;//是否立即发布
    /**
     * Defaults to an empty string rather than null, so the constructor that does not take it
     * leaves it empty.
     */
    private String PublishTime = "";//定时发送时间,如果是立即发送,可为空
    private boolean IsDelayPublish = false;//是否定时发送
    private String LastModifiedTime = "";//最后一次修改时间

    /**
     * No constructor or setter writes this field, so every instance carries "3", the mobile value.
     */
    private String SaveFrom = "3";//存贮来源： 1=PC客户端; 2=Web端; 3=移动端
    private String NoticeExtra = null;//扩展类型
    /**
     * None of the three attachment fields is set by a constructor, so they stay null or 0 until
     * their setters are called.
     */
    private String AttachmentUrl;
    private String AttachmentName;
    private long AttachmentSize;

    private String SchoolID; //学校id

    /**
     * This is the only constructor that sets ObjNameList and IsDelayPublish. Note that
     * IsDelayPublish comes before IsPublished: both are booleans, so passing them in the wrong
     * order still compiles and silently swaps their meaning.
     */
    public Prm_AddNoticeBean(String SecCode,
                             String SysID,
                             String PublisherID,
                             String NoticeID,
                             String NoticeTitle,
                             String NoticeContent,
                             String ObjIDList,
                             String ObjUniqIDList,
                             String ObjTypeList,
                             String ObjNameList,
                             boolean IsDelayPublish,
                             boolean IsPublished, String PublishTime,
                             String LastModifiedTime,
                             String NoticeExtra) {
        this.SecCode = SecCode;
        this.SysID = SysID;
        this.PublisherID = PublisherID;
        this.NoticeID = NoticeID;
        this.NoticeTitle = NoticeTitle;
        this.NoticeContent = NoticeContent;
        this.ObjIDList = ObjIDList;
        this.ObjUniqIDList = ObjUniqIDList;
        this.ObjTypeList = ObjTypeList;
        this.ObjNameList = ObjNameList;
        this.IsDelayPublish = IsDelayPublish;
        this.IsPublished = IsPublished;
        this.PublishTime = PublishTime;
        this.LastModifiedTime = LastModifiedTime;
        this.NoticeExtra = NoticeExtra;
    }

    /**
     * The shortest constructor. It leaves ObjNameList null and IsDelayPublish false, and it leaves
     * PublishTime and LastModifiedTime as empty strings. With 11 parameters against 13, it cannot
     * be confused with the next constructor.
     */
    public Prm_AddNoticeBean(String SecCode,
                             String SysID,
                             String PublisherID,
                             String NoticeID,
                             String NoticeTitle,
                             String NoticeContent,
                             String ObjIDList,
                             String ObjUniqIDList,
                             String ObjTypeList,
                             boolean IsPublished,
                             String NoticeExtra) {
        this.SecCode = SecCode;
        this.SysID = SysID;
        this.PublisherID = PublisherID;
        this.NoticeID = NoticeID;
        this.NoticeTitle = NoticeTitle;
        this.NoticeContent = NoticeContent;
        this.ObjIDList = ObjIDList;
        this.ObjUniqIDList = ObjUniqIDList;
        this.ObjTypeList = ObjTypeList;
        this.IsPublished = IsPublished;
        this.NoticeExtra = NoticeExtra;
    }

    /**
     * Like the shortest constructor, but it also takes a publish time and a last-modified time;
     * the LastModifyTime argument is stored in LastModifiedTime. ObjNameList stays null and
     * IsDelayPublish stays false.
     */
    public Prm_AddNoticeBean(String SecCode,
                             String SysID,
                             String PublisherID,
                             String NoticeID,
                             String NoticeTitle,
                             String NoticeContent,
                             String ObjIDList,
                             String ObjUniqIDList,
                             String ObjTypeList,
                             boolean IsPublished,
                             String PublishTime,
                             String LastModifyTime,
                             String NoticeExtra) {
        this.SecCode = SecCode;
        this.SysID = SysID;
        this.PublisherID = PublisherID;
        this.NoticeID = NoticeID;
        this.NoticeTitle = NoticeTitle;
        this.NoticeContent = NoticeContent;
        this.ObjIDList = ObjIDList;
        this.ObjUniqIDList = ObjUniqIDList;
        this.ObjTypeList = ObjTypeList;
        this.IsPublished = IsPublished;
        this.PublishTime = PublishTime;
        this.LastModifiedTime = LastModifyTime;
        this.NoticeExtra = NoticeExtra;
    }

    public String getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        AttachmentUrl = attachmentUrl;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        AttachmentName = attachmentName;
    }

    public long getAttachmentSize() {
        return AttachmentSize;
    }

    public void setAttachmentSize(long attachmentSize) {
        AttachmentSize = attachmentSize;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    /**
     * Returns the same field as getLastModifiedTime, and the setter below writes that field too,
     * so the two pairs can never disagree.
     */
    public String getLastModifyTime() {
        return LastModifiedTime;
    }

    public void setLastModifyTime(String LastModifyTime) {
        this.LastModifiedTime = LastModifyTime;
    }

    public String getSecCode() {
        return SecCode;
    }

    public void setSecCode(String SecCode) {
        this.SecCode = SecCode;
    }

    public String getSysID() {
        return SysID;
    }

    public void setSysID(String SysID) {
        this.SysID = SysID;
    }

    public String getPublisherID() {
        return PublisherID;
    }

    public void setPublisherID(String PublisherID) {
        this.PublisherID = PublisherID;
    }

    public String getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(String NoticeID) {
        this.NoticeID = NoticeID;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String NoticeTitle) {
        this.NoticeTitle = NoticeTitle;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String NoticeContent) {
        this.NoticeContent = NoticeContent;
    }

    public String getObjIDList() {
        return ObjIDList;
    }

    public void setObjIDList(String ObjIDList) {
        this.ObjIDList = ObjIDList;
    }

    public String getObjUniqIDList() {
        return ObjUniqIDList;
    }

    public void setObjUniqIDList(String ObjUniqIDList) {
        this.ObjUniqIDList = ObjUniqIDList;
    }

    public String getObjTypeList() {
        return ObjTypeList;
    }

    public void setObjTypeList(String ObjTypeList) {
        this.ObjTypeList = ObjTypeList;
    }

    public boolean isIsPublished() {
        return IsPublished;
    }

    public void setIsPublished(boolean IsPublished) {
        this.IsPublished = IsPublished;
    }

    public String getNoticeExtra() {
        return NoticeExtra;
    }

    public void setNoticeExtra(String NoticeExtra) {
        this.NoticeExtra = NoticeExtra;
    }

    public String getObjNameList() {
        return ObjNameList;
    }

    public void setObjNameList(String ObjNameList) {
        this.ObjNameList = ObjNameList;
    }

    /**
     * Uses the get prefix for a boolean, unlike isIsPublished above, so bean-style tools map the
     * two flags with different naming rules.
     */
    public boolean getIsDelayPublish() {
        return IsDelayPublish;
    }

    public void setIsDelayPublish(boolean IsDelayPublish) {
        this.IsDelayPublish = IsDelayPublish;
    }

    public String getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(String LastModifiedTime) {
        this.LastModifiedTime = LastModifiedTime;
    }

    public String getPublisherName() {
        return PublisherName;
    }

    public void setPublisherName(String publisherName) {
        PublisherName = publisherName;
    }

    public String getPublisherIdentity() {
        return PublisherIdentity;
    }

    public void setPublisherIdentity(String publisherIdentity) {
        PublisherIdentity = publisherIdentity;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }
}
