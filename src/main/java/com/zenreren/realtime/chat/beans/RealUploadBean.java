/*
 * Holds the state of one chat file transfer (file name and size, local and remote path, total and
 * current chunk, sender and target IDs, start time), stored as a row of the realUploadBean table
 * through the xUtils DbUtils annotations. Apart from toString, every method is a plain getter or
 * setter, so callers move the chunk counter and the finished flag themselves.
 */
package com.zenreren.realtime.chat.beans;

import com.zenreren.realtime.chat.adapter.LgMsgAdapter;
import com.zenreren.realtime.entity.LgMessage;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "realUploadBean")
public class RealUploadBean {

	/**
	 * Primary key; it has no getter or setter here, so its value comes only from the database
	 * layer when rows are saved or loaded.
	 */
	@Id
	private int id; // 自动生成id

	@Column
	private String FileName; // 完整文件名字含后缀

	@Column
	private long FileSize; // 文件总大小

	@Column
	private String LocalPath; // 文件绝对路径

	/**
	 * Total piece count; read together with CurrentChunk to give progress, e.g. CurrentChunk 3
	 * with Chunks 10. Nothing in this class checks that CurrentChunk stays within 0..Chunks.
	 */
	@Column
	private long Chunks; // 总片数

	@Column
	private String Suffix; // 后缀

	@Column
	private int FileState; // 文件状态

	@Column
	private int FileType; // 媒体类型

	@Column
	private String Guid;

	@Column
	private String UserID;

	@Column
	private String ToID; // To用户或者群ID

	@Column
	private String httpPath;

	@Column
	private int UploadType; // 发送类型

	@Column
	private long CurrentChunk;

	/**
	 * Timestamp of when the transfer started, set by callers through setMessageTime.
	 */
	@Column
	private long messageTime; // 启动传输的时间戳

	/**
	 * Volatile, so a write from one thread is seen by readers on other threads without locking; it
	 * is read through isUploadDown().
	 */
	@Column
	private volatile boolean isUploadDown; // 是否传输完毕

	/**
	 * Keeps a reference to the chat message object passed to setMessage, alongside the plain file
	 * columns.
	 */
	@Column
	private LgMessage message;

	@Column
	private LgMsgAdapter.ViewHolder holder;

	@Column
	private int voiceTime;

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

	public String getToID() {
		return ToID;
	}

	public void setToID(String toID) {
		ToID = toID;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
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

	public int getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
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

	public LgMessage getMessage() {
		return message;
	}

	public void setMessage(LgMessage message) {
		this.message = message;
	}

	public LgMsgAdapter.ViewHolder getHolder() {
		return holder;
	}

	public void setHolder(LgMsgAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	/**
	 * Builds a one-line dump of every field, id included. Message and holder appear through their
	 * own toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "PersonalUploadBean [id=" + id + ", FileName=" + FileName
				+ ", FileSize=" + FileSize + ", LocalPath=" + LocalPath
				+ ", Chunks=" + Chunks + ", Suffix=" + Suffix + ", FileState="
				+ FileState + ", FileType=" + FileType + ", Guid=" + Guid
				+ ", UserID=" + UserID + ", ToID=" + ToID + ", httpPath="
				+ httpPath + ", UploadType=" + UploadType + ", CurrentChunk="
				+ CurrentChunk + ", messageTime=" + messageTime
				+ ", isUploadDown=" + isUploadDown + ", message=" + message
				+ ", holder=" + holder + "]";
	}
}
