/*
 * Holds the current user's counts of notices, emails, unanswered questionnaires and topics posted
 * today. The counts are public fields with matching getters and setters that read and write the
 * same fields, so a direct field write and a setter call have the same effect. Unlike the other
 * forum entities here, it does not implement Serializable, and every count starts at 0.
 */
package com.zenreren.cpbase.forum.entity;

public class Rtn_InteractEntity {

    /**
     * 消息总数
     */
    public int NoticeTotalCount;

    /**
     * 消息未读数
     */
    public int NoticeUnReadCount;

    /**
     * 邮件总数
     */
    public int EmailTotalCount;

    /**
     * 邮件未读数
     */
    public int EmailUnReadCount;

    /**
     * 问卷未答数
     */
    public int QuestionnaireUnReadCount;

    /**
     * 当日发帖数
     */
    public int ForumTodayTopicsCount;

    /**
     * Each accessor is a plain pass-through with no checks, so negative or inconsistent counts,
     * such as unread above total, are stored as given.
     */
    public int getNoticeTotalCount() {
        return NoticeTotalCount;
    }

    public void setNoticeTotalCount(int noticeTotalCount) {
        NoticeTotalCount = noticeTotalCount;
    }

    public int getNoticeUnReadCount() {
        return NoticeUnReadCount;
    }

    public void setNoticeUnReadCount(int noticeUnReadCount) {
        NoticeUnReadCount = noticeUnReadCount;
    }

    public int getEmailTotalCount() {
        return EmailTotalCount;
    }

    public void setEmailTotalCount(int emailTotalCount) {
        EmailTotalCount = emailTotalCount;
    }

    public int getEmailUnReadCount() {
        return EmailUnReadCount;
    }

    public void setEmailUnReadCount(int emailUnReadCount) {
        EmailUnReadCount = emailUnReadCount;
    }

    public int getQuestionnaireUnReadCount() {
        return QuestionnaireUnReadCount;
    }

    public void setQuestionnaireUnReadCount(int questionnaireUnReadCount) {
        QuestionnaireUnReadCount = questionnaireUnReadCount;
    }

    public int getForumTodayTopicsCount() {
        return ForumTodayTopicsCount;
    }

    public void setForumTodayTopicsCount(int forumTodayTopicsCount) {
        ForumTodayTopicsCount = forumTodayTopicsCount;
    }


}
