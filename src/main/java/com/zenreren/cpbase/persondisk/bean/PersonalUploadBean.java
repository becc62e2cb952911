/*
 * Describes one chunked file upload as a row for the xUtils database layer, keyed by FileID. The
 * total chunk count and the current chunk are both stored as longs, so an upload's progress can be
 * saved to the table and read back. FileState, FileType and UploadType are plain ints whose values
 * are chosen by callers. Only isUploadDown is volatile; every other field is an ordinary field
 * with no locking, so threads that share a bean need their own synchronisation.
 */
package com.zenreren.cpbase.persondisk.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table
public class PersonalUploadBean {

    @Id
    private String FileID;

    @Column
    private String FileName;

    /**
     * FileSize is a long here, unlike the string size in the download bean.
     */
    @Column
    private long FileSize;

    @Column
    private String LocalPath;

    /**
     * Chunks and CurrentChunk have independent setters, so nothing here keeps CurrentChunk within
     * zero to Chunks.
     */
    @Column
    private long Chunks;

    @Column
    private String Suffix;

    @Column
    private int FileState;

    @Column
    private int FileType;

    @Column
    private String Guid;

    @Column
    private String PID;

    @Column
    private String UserID;

    @Column
    private String httpPath;

    @Column
    private int UploadType;

    @Column
    private long CurrentChunk;

    /**
     * Declaring this field volatile makes a write from one thread visible to later reads in other
     * threads, but a read followed by a write is still not atomic.
     */
    @Column
    private volatile boolean isUploadDown;

    public int getUploadType() {
        return UploadType;
    }

    public void setUploadType(int uploadType) {
        UploadType = uploadType;
    }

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
     * Uses a bracketed Name [field=value] layout, unlike the other beans, and prints strings
     * without quotes, so a null field and the text null look the same.
     */
    @Override
    public String toString() {
        return "PersonalUploadBean [FileID=" + FileID + ", FileName="
                + FileName + ", FileSize=" + FileSize + ", LocalPath="
                + LocalPath + ", Chunks=" + Chunks + ", Suffix=" + Suffix
                + ", FileState=" + FileState + ", FileType=" + FileType
                + ", Guid=" + Guid + ", PID=" + PID + ", UserID=" + UserID
                + ", httpPath=" + httpPath + ", UploadType=" + UploadType + ", CurrentChunk=" + CurrentChunk + ", isUploadDown=" + isUploadDown +"]";
    }

}
