/*
 * Holds one chat message as a row of the xUtils "message" table. Its three enums each carry an
 * integer code, and its content field holds a JSON array of {type, value} objects. The factory
 * methods set the send direction and the starting enums. setChatContent, setFileMessageContent and
 * setVoiceMessageContent each replace content with a fresh array, and getMsgContent parses that
 * array back. The type codes written here are 1 for text, 2 for non-text chat content, 3 for a
 * bracketed token, 4 for a file path and 6 for a voice path.
 */
package com.zenreren.realtime.entity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Table(name = "message")
public class LgMessage {
	
	@Id
	private int id;
	@Column
	public ChatType chatType;
	/**
	 * New messages start as CREATE with operateType CHAT; chatType has no default and stays null
	 * until it is set.
	 */
	@Column
	public Status status = Status.CREATE;
	@Column
	public OperateType operateType = OperateType.CHAT;
	@Column
	private boolean isSend = false;
	@Column
	private String msgTime;
	@Column
	private String msgId;		// 消息编号
	@Column
	private String content;		// 消息内容
	@Column
	private String senderId;	// 发送者ID
	@Column
	private String senderName;	// 发送者名称
	@Column
	private String senderFace; 	// 发送者头像
	@Column
	private String receiverId;	// 接收者ID
	@Column
	private String receiverName;// 接收者名称
	@Column
	private String receiverFace;// 接收者头像
	@Column
	private String groupType;	// 群组类型
	
	public static enum ChatType{
		SINGLE(0), GROUP(1);

		private int value;
		private ChatType(int value){
			this.value = value;
		}
		
		/**
		 * Inverse of value(); any code other than 0 or 1 returns null.
		 */
		public static ChatType valueOf(int value){
			return value == 0 ? SINGLE : value == 1 ? GROUP : null;
		}
		public int value(){
			return this.value;
		}
	}
	public static enum OperateType{
		CHAT(0), LINE(1), GROUP(2);

		private int value;
		private OperateType(int value){
			this.value = value;
		}
		
		public static OperateType valueOf(int value){
			// Inverse of value(); codes outside 0 to 2 return null.
			return value == 0 ? CHAT : value == 1 ? LINE : value == 2 ? GROUP : null;
		}
		public int value(){
			return this.value;
		}
	}
	public static enum Status{
		SUCCESS(0), FAIL(1), PROGRESS(2), CREATE(3);

		private int value;
		private Status(int value){
			this.value = value;
		}
		
		/**
		 * Inverse of value(); codes outside 0 to 3 return null.
		 */
		public static Status valueOf(int value){
			return value == 0 ? SUCCESS : value == 1 ? FAIL : value == 2 ? PROGRESS : value == 3 ? CREATE : null;
		}
		public int value(){
			return this.value;
		}
	}
	
	/**
	 * 创建发送消息
	 * @return LgMessage
	 */
	public static LgMessage createSendMessage(){
		LgMessage message = new LgMessage();
		// Marks the message as outgoing; the CREATE and CHAT values repeat the field defaults.
		message.setSend(true);
		message.status = Status.CREATE;
		message.operateType = OperateType.CHAT;
		return message;
	}
	
	/**
	 * 创建接收消息
	 * @return LgMessage
	 */
	public static LgMessage createReceiveMessage(OperateType operateType){
		LgMessage message = new LgMessage();
		message.setSend(false);
		// Status stays at its CREATE default, and operateType is taken as given, null included.
		message.operateType = operateType;
		return message;
	}
	
	/**
	 * Returns each element of the content array as an object, in order. Null results from empty
	 * content, content that is not an array, unparseable text, or any element that is not an
	 * object, because getAsJsonObject then throws and the catch swallows it.
	 */
	public List<JsonObject> getMsgContent(){
		if(!TextUtils.isEmpty(content)){
			try {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(content == null ? "" : content.trim());
				if(element.isJsonArray()){
					List<JsonObject> list = new ArrayList<JsonObject>();
					JsonArray array = element.getAsJsonArray();
					for (int i = 0; i < array.size(); i++){
						JsonObject object = array.get(i).getAsJsonObject();
						list.add(object);
					}
					return list;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * 设置发送聊天消息内容
	 * @param isText		C 是否纯文本消息
	 * @param message		C 消息内容
	 */
	public void setChatContent(boolean isText, String message){
		// For text, each match of the bracket pattern becomes a type 3 object and the text between
		// matches becomes type 1 objects, kept in the original order. The pattern is a [ followed
		// by one to five characters and ], or by exactly six.
		JsonArray array = new JsonArray();
		if(isText){
			String reg = "\\[.{1,5}]|\\[......]";
			String tmpType = "\t";
			String content = message;
			Pattern p = Pattern.compile(reg);
			List<JsonObject> list = new ArrayList<JsonObject>();
			Matcher m = p.matcher(content);
			while (m.find()) {
				JsonObject object = new JsonObject();
				object.addProperty("type", 3);
				object.addProperty("value", m.group());
				list.add(object);
			}
			// Each match is replaced by \r\t, so splitting on \r gives pieces where a leading tab
			// marks the place of the next match. Example: "hi[smile]ok" becomes "hi\r\tok", which
			// splits into "hi" and "\tok" and yields [{1,hi},{3,[smile]},{1,ok}].
			content = m.replaceAll("\r" + tmpType);
			String[] contentArray = content.split("\r");
			int index = 0;
			for (int i = 0; i < contentArray.length; i++) {
				String key = contentArray[i];
				// Empty pieces are skipped, such as the one in front of a leading match.
				if (!TextUtils.isEmpty(key)) {
					JsonObject object = new JsonObject();
					if (key.startsWith(tmpType)) {
						int j = index;
						// If there are more tab-led pieces than matches, as when the message
						// itself contains \r\t, the last match is reused.
						if ((j >= list.size())) {
							j = list.size() - 1;
						}
						array.add(list.get(j));
						index++;
						String separatorS = "\t";
						String[] chatSinArrays = key.split(separatorS);
						
						// When a match ends the message, the piece is just "\t". split drops
						// trailing empties, so the array is empty and no empty text object is
						// added.
						if (chatSinArrays.length != 0) {
							// Drops the marker tab and keeps the text that followed the match.
							String value = key.substring(1, key.length());
							object.addProperty("type", 1);
							object.addProperty("value", value);
							array.add(object);
						}
					} else {
						object.addProperty("type", 1);
						object.addProperty("value", key);
						array.add(object);
					}
				}
			}
		} else {
			// Non-text content is stored whole as a single type 2 object.
			JsonObject object = new JsonObject();
			object.addProperty("type", 2);
			object.addProperty("value", message);
			array.add(object);
		}
		// Replaces any earlier content.
		this.content = array.toString();
	}
	
	/**
	 * 设置发文件消息
	 * @param filePath		C 文件路径
	 */
	public void setFileMessageContent(String filePath){
		JsonArray array = new JsonArray();
		JsonObject object = new JsonObject();
		// File messages are one type 4 object whose value is the path.
		object.addProperty("type", 4);
		object.addProperty("value", filePath);
		array.add(object);
		this.content = array.toString();
	}
	
	/**
	 * 将本地录音文件设置为内容
	 * @param voicePath
	 */
	public void setVoiceMessageContent(String voicePath){
		JsonArray array = new JsonArray();
		JsonObject object = new JsonObject();
		// Voice messages are one type 6 object whose value is the local recording path.
		object.addProperty("type", 6);
		object.addProperty("value", voicePath);
		array.add(object);
		this.content = array.toString();
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public boolean isSend() {
		return isSend;
	}
	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}
	public String getSenderId() {
		return senderId;
	}
	public String getReceiverId() {
		return receiverId;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getSenderFace() {
		return senderFace;
	}
	public void setSenderFace(String senderFace) {
		this.senderFace = senderFace;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public String getReceiverFace() {
		return receiverFace;
	}
	public void setReceiverFace(String receiverFace) {
		this.receiverFace = receiverFace;
	}
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	@Override
	public String toString() {
		return "LgMessage [id=" + id + ", chatType=" + chatType + ", status=" + status + ", operateType="
				+ operateType + ", isSend=" + isSend + ", msgTime=" + msgTime + ", msgId=" + msgId + ", content="
				+ content + ", senderId=" + senderId + ", senderName=" + senderName + ", senderFace=" + senderFace
				+ ", receiverId=" + receiverId + ", receiverName=" + receiverName + ", receiverFace=" + receiverFace
				+ ", groupType=" + groupType + "]";
	}

}
