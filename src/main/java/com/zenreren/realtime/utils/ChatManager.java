/*
 * Process-wide singleton that holds the chat session state: server addresses, socket endpoint,
 * user identity, cached FTP and HTTP server info, the socket client, and UI callbacks. AddressUtil
 * fills the address fields on demand, and ChatService reads them to connect. Incoming LgMessage
 * objects pass through handlerLgMessage to every registered listener. A static activity list lets
 * finishAll close all tracked screens. destory ends the session by closing the socket, resetting
 * fields, and dropping the instance, so the next getInstance starts from a fresh object.
 */
package com.zenreren.realtime.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.contact.fragment.ContactsFragment;
import com.zenreren.realtime.commumication.crowd.activities.CrowdDetailsActivity;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;
import com.zenreren.realtime.commumication.utils.SendCallback;
import com.zenreren.realtime.conver.bean.Conver;
import com.zenreren.realtime.entity.LgMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChatManager {
	/**
	 * Computed once at class load from the external storage root, giving <storage>/zenreren/chat/
	 * as the base for the head and image folders.
	 */
	public static final String BASICPATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "zenreren"
			+ File.separator + "chat" + File.separator;
	public static final String HEAD_PATH = BASICPATH + "head"
			+ File.separator;
	public static final String PICTURE_PATH = BASICPATH + "image"
			+ File.separator;
	public static final String ROOT = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "zenreren" + File.separator;

	public static final String downloadPath = ROOT + "download" + File.separator;

	public static final String RES_SHARE_PATH = downloadPath + File.separator
			+ "extra" + File.separator + "resShare" + File.separator;

	public static final String Chat_FILE_PATH = downloadPath + "chatFile" + File.separator;

	public static final String CHAT_VOICE_PATH = downloadPath + "voiceFile" + File.separator;


	private static final String REALTIME_DB = "realtime";

	/**
	 * Created on first getInstance and set back to null by destory.
	 */
	private static ChatManager chatManager;

    /**
     * Static, so tracked activities survive destory, which resets only instance state.
     */
    private static List<Activity> listActivity = new ArrayList<Activity>();

	private List<LgMessageListenser> msgListenerList = new ArrayList<LgMessageListenser>();

	private SocketClient client;

	private SendCallback sendCallback;

	private String address;

	private String socketIP;

	/**
	 * -1 means no port is known yet; AddressUtil.getNodeJsCsPath fetches the endpoint while the
	 * port is -1 or the IP is empty.
	 */
	private int socketPort = -1;

	private String converAddress;

	private String token;

	private String userID;

	private int userType;

	private String userName;

	private String userHDPath;

	private String headPath = HEAD_PATH;

	private String picPath = PICTURE_PATH;

	private String[] ftpParams;

	private String httpAddress;

	private IsNeedShowReddot needShow;

	private OnTokenExpiryListener tokenListener;

	private HashMap<String, Integer> iconMap = new HashMap<String, Integer>();

	private ChatManager() {
		initMap();
	}

	/**
	 * Creates the instance lazily; after destory this returns a new object, so callers should not
	 * keep references across sessions.
	 */
	public static ChatManager getInstance() {
		if (chatManager == null) {
			chatManager = new ChatManager();
		}
		return chatManager;
	}

	/**
	 * After this call the old instance's listener list is null, so addMsgListener or
	 * handlerLgMessage on a kept reference throws a NullPointerException. The static isChange
	 * flags of the contact and crowd screens are reset so those screens reload for the next
	 * session.
	 */
	public void destory() {
		if (client != null) {
			client.closeClient();
		}
		msgListenerList = null;
		client = null;
		sendCallback = null;
		address = null;
		socketIP = null;
		socketPort = -1;
		converAddress = null;
		token = null;
		userID = null;
		// The reset value is -1, while a newly built instance starts with userType 0.
		userType = -1;
		userName = null;
		userHDPath = null;
		headPath = HEAD_PATH;
		picPath = PICTURE_PATH;
		ftpParams = null;
		httpAddress = null;

		chatManager = null;
		ContactsFragment.isChange = false;
		CrowdDetailsActivity.isChange = true;
		CrowdFragment.isChange = true;
	}

	/**
	 * Maps string codes to drawable icons. Several codes share the homework icon, and a code not
	 * listed here gives null from getIconMap().get.
	 */
	private void initMap() {
		iconMap.put("610", R.drawable.real_imooc_icon);
		iconMap.put("510", R.drawable.real_homework_icon);
		iconMap.put("530", R.drawable.real_homework_icon);
		iconMap.put("550", R.drawable.real_homework_icon);
		iconMap.put("561", R.drawable.real_homework_icon);
		iconMap.put("630", R.drawable.real_freeresources_icon);
	}

	public HashMap<String, Integer> getIconMap() {
		return iconMap;
	}

	public void addMsgListener(LgMessageListenser listenser) {
		msgListenerList.add(listenser);
	}

	public void removeMsgListener(LgMessageListenser listenser) {
		msgListenerList.remove(listenser);
	}

	/**
	 * Listeners run in registration order on the caller's thread, and null entries are skipped. A
	 * listener must not add or remove listeners inside onMessage, because changing the list during
	 * the for-each loop throws ConcurrentModificationException.
	 */
	public void handlerLgMessage(LgMessage message) {
		for (LgMessageListenser listenser : msgListenerList) {
			if (listenser != null) {
				listenser.onMessage(message);
			}
		}
	}

	public void setClient(SocketClient client) {
		this.client = client;
	}

	public SocketClient getClient() {
		return client;
	}

	/**
	 * The message is silently dropped when no socket client has been set.
	 */
	public void sendMessage(String eventType, JsonObject msg) {
		if (client != null) {
			client.sendMsg(eventType, msg);
		}
	}

	/**
	 * The database is per user: userID "abc" gives "realtime_abc.db". Before setUserID the raw
	 * field is null, and the name becomes "realtime_null.db".
	 */
	public String getDbName() {
		return REALTIME_DB + "_" + this.userID + ".db";
	}

	public void clearMsg(Context context) {
		DbUtils dbUtils = DbUtils.create(context, getDbName());
		try {
			// Removes conversations and messages where the current user is on either side. A
			// DbException is swallowed, so if the second delete fails the first one still stands.
			dbUtils.delete(Conver.class, WhereBuilder.b("senderID", "=", getInstance().userID).or("fromID", "=", getInstance().userID));
			dbUtils.delete(LgMessage.class, WhereBuilder.b("senderId", "=", getInstance().userID).or("receiverId", "=", getInstance().userID));
		} catch (DbException e) {

		}
	}

	public void setSendCallback(SendCallback sendCallback) {
		this.sendCallback = sendCallback;
	}

	public void sendOperate(int flag, String crowdType, String crowdID) {
		if (sendCallback != null) {
			sendCallback.send(flag, crowdType, crowdID);
		}
	}

	public void sendContactEmail(String userID) {
		if (sendCallback != null) {
			sendCallback.sendEmail(userID);
		}
	}


	public void setOnTokenExpiryListener(OnTokenExpiryListener listener) {
		tokenListener = listener;
	}

	/**
	 * Passes the error code to the registered listener; nothing happens if no listener is set.
	 */
	public void onTokenExpiry(int error){
		if(tokenListener != null){
			tokenListener.OnTokenExpiry(error);
		}
	}

	public void setIsNeedShowReddot(IsNeedShowReddot needShow) {
		this.needShow = needShow;
	}

	/**
	 * Forwards only once the conversation server address is known, so red-dot updates before the
	 * address lookup are ignored.
	 */
	public void isNeedShowReddot(boolean isNeed) {
		if (needShow != null && !TextUtils.isEmpty(getConverAddress())) {
			needShow.isNeedShowReddot(isNeed);
		}
	}

	public static void removeActivity(Activity activity) {
		if (listActivity.contains(activity)) {
			listActivity.remove(activity);
		}
	}

	public static void addActivity(Activity activity) {
		if (!listActivity.contains(activity)) {
			listActivity.add(activity);
		}
	}

	/**
	 * Finishes every tracked activity, then clears the list so finished activities are not kept.
	 */
	public static void finishAll() {
		for (Activity activity : listActivity) {
			activity.finish();
		}
		listActivity.clear();
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Never returns null: an unset ID gives an empty string, and a set ID is always lowercase.
	 */
	public String getUserID() {
		return userID == null ? "" : userID.toLowerCase();
	}

	/**
	 * Lowercases on store, so a null argument throws a NullPointerException.
	 */
	public void setUserID(String userID) {
		this.userID = userID.toLowerCase();
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHDPath() {
		return userHDPath;
	}

	public void setUserHDPath(String userHDPath) {
		this.userHDPath = userHDPath;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getSocketIP() {
		return socketIP;
	}

	public void setSocketIP(String socketIP) {
		this.socketIP = socketIP;
	}

	public int getSocketPort() {
		return socketPort;
	}

	public void setSocketPort(int socketPort) {
		this.socketPort = socketPort;
	}

	public String getConverAddress() {
		return converAddress;
	}

	public void setConverAddress(String converAddress) {
		this.converAddress = converAddress;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller also change the cached FTP
	 * parameters.
	 */
	public String[] getFtpParams() {
		return ftpParams;
	}

	public void setFtpParams(String[] ftpParams) {
		this.ftpParams = ftpParams;
	}

	public String getHttpAddress() {
		return httpAddress;
	}

	public void setHttpAddress(String httpAddress) {
		this.httpAddress = httpAddress;
	}

	@Override
	public String toString() {
		return "ChatManager [msgListenerList=" + msgListenerList + ", client="
				+ client + ", sendCallback=" + sendCallback + ", address="
				+ address + ", socketIP=" + socketIP + ", socketPort="
				+ socketPort + ", converAddress=" + converAddress + ", token="
				+ token + ", userID=" + userID + ", userType=" + userType
				+ ", userName=" + userName + ", userHDPath=" + userHDPath
				+ ", headPath=" + headPath + ", picPath=" + picPath
				+ ", ftpParams=" + Arrays.toString(ftpParams) + ", httpAddress="
				+ httpAddress + "]";
	}

}
