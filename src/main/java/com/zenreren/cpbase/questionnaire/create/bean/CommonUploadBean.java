/*
 * Database-stored record of one file upload, mapped with xUtils annotations: the class is a table,
 * FileID is its primary key and every other field is a column. It carries the file's identity,
 * size, local and network paths, chunk counts, state, type, owner identifiers, upload type and a
 * flag for the in-progress list, and exposes them through plain accessors.
 */
package com.zenreren.cpbase.questionnaire.create.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 文件描述  </br> 个人空间上传文件bean,用于数据库保存
 */
@Table
public class CommonUploadBean {

    /**
     * FileID	string(36位的GUID)  是	文件ID
     */
    @Id
    private String FileID;
    /**
     * FileName	string	是	文件名称
     */
    @Column
    private String FileName;
    /**
     * FileSize	long	是	文件大小，字节
     */
    @Column
    private long FileSize;
    /**
     * LocalPath	 string	是	本地路径，主要存储空间用，含文件名称
     */
    @Column
    private String LocalPath;
    /**
     * Chunks	long	是	文件总的分片数量
     */
    @Column
    private long Chunks;
    /**
     * Suffix	string	是	文件后缀名
     */
    @Column
    private String Suffix;
    /**
     * FileState	int	是	文件状态， 1-草稿 2-客户端审核 3-管理后台审核 4-审核不通过 5-正常
     */
    @Column
    private int FileState;

    /**
     * 文件类型	1:图片  2:视频 3:音频 4:文档
     */
    @Column
    private int FileType;
    /**
     * Guid	string	是	用户标识GUID
     */
    @Column
    private String Guid;
    /**
     * PID	string	是	父级标识
     */
    @Column
    private String PID;
    /**
     * UserID	string	是	用户标识
     */
    @Column
    private String UserID;
    /**
     * httpPath	string	是	网络路径
     */
    @Column
    private String httpPath;
    /**
     * 文件上传类型
     */
    @Column
    private int UploadType;
    /**
     * 文件当前位置
     */
    @Column
    private long CurrentChunk;
    /**
     * 是否需要在"正在下载"中显示
     * true 就不显示 FALSE 显示
     */
    @Column
    private boolean isUploadDown;


    /**
     * Upload type is stored as a raw int; no values for it are defined in this class.
     */
    public int getUploadType() {
        return UploadType;
    }

    public void setUploadType(int uploadType) {
        UploadType = uploadType;
    }

    /**
     * httpPath holds the network path, kept separate from LocalPath, whose field note says it
     * includes the file name.
     */
    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String pID) {
        PID = pID;
    }

    /**
     * FileID is the primary key and is described as a 36-character GUID, so two records with the
     * same ID map to one row.
     */
    public String getFileID() {
        return FileID;
    }

    public void setFileID(String fileID) {
        FileID = fileID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    /**
     * Size is a long count of bytes, so files over 2 GB do not overflow as they would in an int.
     */
    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        FileSize = fileSize;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    /**
     * Chunks is the total number of pieces of the file; CurrentChunk, a separate column, holds the
     * current position, so together the two describe how far an upload has gone.
     */
    public long getChunks() {
        return Chunks;
    }

    public void setChunks(long chunks) {
        Chunks = chunks;
    }

    public String getSuffix() {
        return Suffix;
    }

    public void setSuffix(String suffix) {
        Suffix = suffix;
    }

    /**
     * FileState takes the values 1 to 5 listed on its field, from draft to normal; nothing here
     * checks the range.
     */
    public int getFileState() {
        return FileState;
    }

    public void setFileState(int fileState) {
        FileState = fileState;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public long getCurrentChunk() {
        return CurrentChunk;
    }

    public void setCurrentChunk(long currentChunk) {
        CurrentChunk = currentChunk;
    }

    public boolean isUploadDown() {
        return isUploadDown;
    }

    public void setUploadDown(boolean isUploadDown) {
        this.isUploadDown = isUploadDown;
    }

    /**
     * Lists every persisted field in declaration order; the label at the start is a fixed string,
     * not derived from the class name.
     */
    @Override
    public String toString() {
        return "PersonalUploadBean [FileID=" + FileID + ", FileName=" + FileName + ", FileSize="
                + FileSize + ", LocalPath=" + LocalPath + ", Chunks=" + Chunks + ", Suffix=" + Suffix
                + ", FileState=" + FileState + ", FileType=" + FileType + ", Guid=" + Guid
                + ", PID=" + PID + ", UserID=" + UserID + ", httpPath=" + httpPath + ", UploadType="
                + UploadType + ", CurrentChunk=" + CurrentChunk + ", isUploadDown=" + isUploadDown
                + "]";
    }

}
