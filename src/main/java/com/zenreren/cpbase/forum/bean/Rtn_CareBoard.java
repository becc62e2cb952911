/*
 * Describes one board the user follows and maps it to a database row through xUtils annotations:
 * an @Id int key plus @Column fields for the board's ID, name, description, moderator and four
 * counts. Most accessors use names that differ from their fields. For example, getBoardDescription
 * reads BoardDesc, getMasterID reads ModeratorID and getBoardCareCount reads FocusCount.
 */
package com.zenreren.cpbase.forum.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

/**
 * 我关注的版块
 */
public class Rtn_CareBoard {
    /**
     * This has no accessor, so only code with direct field access, such as reflection, can read or
     * set it. Both constructors leave it at 0.
     */
    @Id
    private int id;
    @Column
    private String BoardID = null;
    @Column
    private String BoardName = null;
    @Column
    private String BoardDesc = null;
    @Column
    private String ModeratorID = null;
    @Column
    private String ModeratorName = null;
    @Column
    private int TodayNewTopicCount = 0;
    @Column
    private int TotalTopicCount = 0;
    @Column
    private int ReplyCount = 0;
    @Column
    private int FocusCount = 0;

    /**
     * Leaves every field at its declared default: null strings and zero counts.
     */
    public Rtn_CareBoard() {

    }

    /**
     * The parameter names follow the accessor names, not the fields. boardDescription goes to
     * BoardDesc, masterID and masterName go to the moderator fields, todayTopicCount goes to
     * TodayNewTopicCount, topicCount goes to TotalTopicCount and boardCareCount goes to
     * FocusCount.
     */
    public Rtn_CareBoard(String boardID, String boardName,
                         String boardDescription, String masterID, String masterName,
                         int todayTopicCount, int topicCount, int replyCount, int boardCareCount) {
        this.BoardID = boardID;
        this.BoardName = boardName;
        this.BoardDesc = boardDescription;
        this.ModeratorID = masterID;
        this.ModeratorName = masterName;
        this.TodayNewTopicCount = todayTopicCount;
        this.TotalTopicCount = topicCount;
        this.ReplyCount = replyCount;
        this.FocusCount = boardCareCount;
    }

    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String boardID) {
        this.BoardID = boardID;
    }

    public String getBoardName() {
        return BoardName;
    }

    public void setBoardName(String boardName) {
        this.BoardName = boardName;
    }

    public String getBoardDescription() {
        return BoardDesc;
    }

    public void setBoardDescription(String boardDescription) {
        this.BoardDesc = boardDescription;
    }

    public String getMasterID() {
        return ModeratorID;
    }

    public void setMasterID(String masterID) {
        this.ModeratorID = masterID;
    }

    public String getMasterName() {
        return ModeratorName;
    }

    public void setMasterName(String masterName) {
        this.ModeratorName = masterName;
    }

    public int getTodayTopicCount() {
        return TodayNewTopicCount;
    }

    public void setTodayTopicCount(int todayTopicCount) {
        this.TodayNewTopicCount = todayTopicCount;
    }

    public int getTopicCount() {
        return TotalTopicCount;
    }

    public void setTopicCount(int topicCount) {
        this.TotalTopicCount = topicCount;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        this.ReplyCount = replyCount;
    }

    public int getBoardCareCount() {
        return FocusCount;
    }

    public void setBoardCareCount(int boardCareCount) {
        this.FocusCount = boardCareCount;
    }

}
