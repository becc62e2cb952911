package com.zenreren.realtime.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zenreren.realtime.basic.activities.RealTimeActivity;
import com.zenreren.realtime.basic.fragment.RealTimeFragment;
import com.zenreren.realtime.commumication.utils.SendCallback;
import com.zenreren.realtime.db.ChatTypeColumnConverter;
import com.zenreren.realtime.db.OperateTypeColumnConverter;
import com.zenreren.realtime.db.StatusColumnConverter;
import com.zenreren.realtime.entity.LgMessage;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.io.File;
import java.io.Serializable;

public class RealTime implements Serializable {

	/**
	 * 会话地址和http地址默认为空
	 * 
	 * @param address
	 * @param token
	 * @param userID
	 * @param userName
	 * @param userHDPath
	 * @param userType
	 * @param onTokenExpiryListener
	 * @param isNeedShowReddot
	 */
	public RealTime(String address, String token, String userID,
			String userName, String userHDPath, int userType,
			OnTokenExpiryListener onTokenExpiryListener,
			IsNeedShowReddot isNeedShowReddot) {
		setAddress(address);
		setToken(token);
		setUserID(userID);
		setUserName(userName);
		setUserHDPath(userHDPath);
		setUserType(userType);
		setTokenExpiry(onTokenExpiryListener);
		setIsNeedShowReddot(isNeedShowReddot);
		setConverAddress("");
		sethttpAddress("");
	}

	public void setAddress(String address) {
		ChatManager.getInstance().setAddress(address);
	}

	public void setSocketIP(String socketIP) {
		ChatManager.getInstance().setSocketIP(socketIP);
	}

	public void setSocketPort(int socketPort) {
		ChatManager.getInstance().setSocketPort(socketPort);
	}

	public void setConverAddress(String converAddress) {
		ChatManager.getInstance().setConverAddress(converAddress);
	}

	public void setToken(String token) {
		ChatManager.getInstance().setToken(token);
	}

	public void setUserID(String userID) {
		ChatManager.getInstance().setUserID(userID);
	}

	public void setHeadPath(String headPath) {
		ChatManager.getInstance().setHeadPath(headPath);
	}

	public void setPicPath(String picPath) {
		ChatManager.getInstance().setPicPath(picPath);
	}

	public void setUserType(int userType) {
		ChatManager.getInstance().setUserType(userType);
	}

	public void setUserName(String userName) {
		ChatManager.getInstance().setUserName(userName);
	}

	public void setUserHDPath(String userHDPath) {
		ChatManager.getInstance().setUserHDPath(userHDPath);
	}

	public void setTokenExpiry(OnTokenExpiryListener listener) {
		ChatManager.getInstance().setOnTokenExpiryListener(listener);
	}

	public void setIsNeedShowReddot(IsNeedShowReddot isNeedShow) {
		ChatManager.getInstance().setIsNeedShowReddot(isNeedShow);
	}

	public void setSendCallback(SendCallback sendCallback) {
		ChatManager.getInstance().setSendCallback(sendCallback);
	}

	public void sethttpAddress(String httpAddress) {

		ChatManager.getInstance().setHttpAddress(httpAddress);
	}

	public void startChatService(Activity activity) {
		Intent intent = new Intent(activity, ChatService.class);
		activity.startService(intent);
	}

	public void stopChatService(Activity activity) {
		Intent intent = new Intent(activity, ChatService.class);
		activity.stopService(intent);
	}

	/**
	 * 用于获取是否需要显示小红点，传一个Activity用于启动一个http请求
	 * 
	 * @param activity
	 */
	public void getNeedShowReddot(Activity activity) {
		if (!TextUtils.isEmpty(ChatManager.getInstance().getConverAddress())
				&& ChatManager.getInstance().getConverAddress() != null) {
			final NetUtils netutils = new NetUtils();
			String userID = ChatManager.getInstance().getUserID();
			String url = ChatManager.getInstance().getConverAddress()
					+ "chatlog/getUnreadMsgCount?userID=" + userID;
			netutils.get(url, null, activity, false,
					new NetUtils.SimpleNetCallBack() {

						@Override
						public void success(String json) {
							super.success(json);
							try {
								JsonObject jObj = netutils.getResult(json)
										.getAsJsonObject();
								int status = jObj.get(STATUS).getAsInt();
								if (status == 1) {
									int count = jObj.get(DATA).getAsInt();
									if (count > 0) {
										ChatManager.getInstance()
												.isNeedShowReddot(true);
									} else {
										ChatManager.getInstance()
												.isNeedShowReddot(false);
									}
								} else {
									ChatManager.getInstance()
											.isNeedShowReddot(false);
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void fail(int code) {
							super.fail(code);
							ChatManager.getInstance().isNeedShowReddot(false);
						}

					});
		}
	}

	public void destory() {
		ChatManager.getInstance().destory();
	}

	public void goToRealActivity(Activity activity) {
		Intent intent = new Intent(activity, RealTimeActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 获取实时通讯Fragment
	 * 
	 * @return
	 */
	public Fragment getRealTimeFragment() {
		return new RealTimeFragment();
	}

	public static void registerDB() {
		ColumnConverterFactory.registerColumnConverter(LgMessage.ChatType.class, new ChatTypeColumnConverter());
		ColumnConverterFactory.registerColumnConverter(LgMessage.OperateType.class, new OperateTypeColumnConverter());
		ColumnConverterFactory.registerColumnConverter(LgMessage.Status.class, new StatusColumnConverter());
	}

	public static final String ROOT = Environment.getExternalStorageDirectory()
			+ File.separator + "zenreren" + File.separator;
	public static final String STUDY_APP_APK = RealTime.ROOT + "study"
			+ File.separator + "apk" + File.separator;
	public static final String MOVIES_PATH = RealTime.ROOT + "movies"
			+ File.separator;
	public static final String WS_APP_SUFFIX = "Base/WS/Service_BasicForMobile.asmx";
	public static final String WS_NAME_SPACE = "http://LGCPWS_Basic.org/";
	public static final String WS_METHOD_GET_APP = "WS_Base_GetAndroidPackageInfo";
	public static final String GET_PROPERTY_KEY = "WS_Base_GetAndroidPackageInfoResult";
	// User
	public static final String GetUserInfo = "GetUserInfo";
	public static final String GetUserInfoForInvite = "GetUserInfoForInvite";
	public static final String GetSearchData = "GetUserAndGroupInfo";
	// Group Relative
	public static final String GetCrowd = "GetGroupInfoByUserID";
	public static final String GetCrowdDetails = "GetGroupCountByGroupID";
	public static final String GetCrowdMember = "GetGroupUserByGroupID";
	public static final String GetCrowdMemberDetail = "GetGroupCountAndUserByGroupID";
	public static final String COUNT = "count";
	public static final String DATA = "data";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String DATE = "date";
	public static final String InviteFriendGroup = "InviteFriendGroup";
	public static final String DeleteGroupMember = "DeleteGroupMember";
	public static final String ReplyInvite = "ReplyFriendGroupInvite";
	public static final String INSERTFRIENDGROUPINFO = "insertFriendGroupInfo";
	public static final String DeleteFriendGroupInfo = "DeleteFriendGroupInfo";

	// SUFFIX
	public static final String SUFFIX_PERSONAL = "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx";
	public static final String SUFFIX_CONTACT = "Community/Chat/WebApi/ContactInfo.ashx";
	public static final String SUFFIX_CROWD = "Community/Chat/WebApi/GroupInfo.ashx";
	public static final String SUFFIX_UPPIC = "Community/Chat/WebApi/kindEditor/UploadGroup.ashx";
	public static final String SUFFIX_GETGROUPCHATLOG = "getGroupChatLog";
	public static final String SUFFIX_GETSINGLECHATLOG = "getSingleChatLog";

	public static final String SUFFIX_GetUnreadMsg = "getUnreadMsgCountAndLastContent";
	public static final String SUFFIX_GetUnreadMsgContent = "getUnreadMsgContent";
	public static final String SUFFIX_GetUnreadMsgContentForTest = "getUnreadMsgContentForTest";
	public static final String SUFFIX_GETGROUPCHATLOGBYPAGE = "getLastGroupChatLogByPage";
	public static final String SUFFIX_GETSINGLECHATLOGBYPAGE = "getLastSingleChatLogByPage";
	public static final String SUFFIX_GetGroupSysMsg = "getGroupSysMsg";
	public static final String SUFFIX_deleteRecentChatMsg = "deleteRecentChatMsg";
	public static final String SUFFIX_clearGroupSysMsg = "clearGroupSysMsg";
	public static final String SUFFIX_deleteGroupSysMsg = "deleteGroupSysMsg";
	public static final String SUFFIX_returnGroupSysMsg = "returnGroupSystemChatMsg";

	public static final String SUFFIX_RES_SHARE = "SysMgr/ResShare/Api/Service_ResShare.ashx";
	public static final String SUFFIX_PERSONAL_MGR = "UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx";

	// 联系人相关
	public static final String ADD_CONTACT = "contact/insertContactInfo";
	public static final String CREATE_GROUP = "contact/insertContactGroup";
	public static final String UPDATE_GROUP = "contact/updateContactGroup";
	public static final String DELETE_CONTACT = "contact/deleteContactInfo";
	public static final String UPDATE_CONTACT_GROUP = "contact/updateContactInfo";
	public static final String DELETE_GROUP = "contact/deleteContactGroup";

	public static final String GET_ALL_CONTACTS_BY_USERID = "contact/getAllContactInfoByUserID";
	public static final String GET_CONTACTS_DETAIL_BY_USERID = "contact/getUserDetailByUserID";
	public static final String GET_CONTACT_GROUP = "contact/getContactGroupInfoByUserID";
	public static final String SEARCH_CONTACT_OR_CROWD = "contact/getContactAndGroupInfoForSearch";
	public static final String GET_USER_FOR_ADD = "contact/getUserInfoForAdd";
	public static final String GET_GROUPMEMBER_BY_GROUPID = "contact/getGroupMembersInfoByGroupIDForAndroid";
	public static final String GET_USER_BELONG = "friendgroup/getUserBelongToGroup";
	public static final String GET_GROUP_AND_MEMBER = "contact/getGroupsInfoAndDefaultGroupMembers";
	public static final String GET_ISCONTACT_AND_GROUP = "contact/getUserIsContactAndContactGroupInfo";

	// 圈子相关
	public static final String INVITE_FRIEND = "friendgroup/inviteFriendGroup";
	public static final String RETURN_GROUPSYSMSG = "friendgroup/returnGroupSystemChatMsg";
	public static final String REPLY_CROWD_INVITE = "friendgroup/replyFriendGroupInvite";
	public static final String GET_CROWD_DETAIL = "friendgroup/getGroupDetailByGroupIDAndGroupType";
	public static final String KICK_MEMBER = "friendgroup/kickGroupMember";
	public static final String COMPILE_CROWD = "friendgroup/updateFriendGroupInfo";
	public static final String DELETE_CROWD = "friendgroup/deleteFriendGroup";
	public static final String EXIT_CROWD = "friendgroup/leaveFriendGroup";
	public static final String CREATE_CROWD = "friendgroup/insertFriendGroupInfo";
	public static final String NEW_SUFFIX_CROWD = "friendgroup/insertFriendGroupInfo";

	public static final String GET_CROWD_INFO_BY_USERID = "friendgroup/getGroupInfoByUserIDAndUserType";
	public static final String SEARCH_PEOPLE = "friendgroup/getUserInfoForInvite";

	// 消息相关
	public static final String GET_GROUP_CHATLOG = "chatlog/getGroupChatLog";
	public static final String GET_SINGLE_CHATLOG = "chatlog/getSingleChatLog";
	public static final String GET_UNREAD_MSG = "chatlog/getUnreadMsgCount";
	public static final String GET_SYS_MSG = "chatlog/getGroupSystemMessages";
	public static final String CLEAN_SYS_MSG = "chatlog/clearGroupSystemMessages";
	public static final String DELETE_SYS_MSG = "chatlog/deleteSingleGroupSystemMessage";
	public static final String CLEAN_SINGLE_CHATLOG = "chatlog/clearSingleChatLog";
	public static final String CLEAN_GROUP_CHATLOG = "chatlog/clearGroupChatLog";

	public static final String GET_CONVER = "recentchats/getUnreadMsgCountAndLastContent";
	public static final String REMOVE_CONVER = "recentchats/removeRecentMessage";
	public static final String UNSTICK_CONVER = "recentchats/unStickMessage";

	public static final String STICK_CONVER = "recentchats/stickMessage";

}
