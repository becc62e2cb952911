/*
 * A Serializable holder for one entry of the personal disk listing, so whole instances can be
 * written with Java serialization. It has only getters and setters and no logic.
 */
package com.zenreren.cpbase.persondisk.bean;

import java.io.Serializable;

/**
 * 个人网盘中的一项：文件夹（FileType 为 null）或文件；expand 表示列表中该项的操作栏是否展开。
 */
public class PersonalEntityBean implements Serializable {
    /**
     * It is fixed at 1L so serialized copies stay readable after edits that keep the fields
     * compatible. Change it only when the stored form must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String FileID;
    private String FileName;
    private String PID;
    private String RecordCount;
    private String UpdateTime;
    private String FileSize;
    private String FilePath;
    private String FileType;
    /**
     * The field is not transient, so this UI flag is serialized along with the file data and a
     * copy keeps the expanded state it had.
     */
    private boolean expand;

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String FileID) {
        this.FileID = FileID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setRecordCount(String RecordCount) {
        this.RecordCount = RecordCount;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
