/*
 * Resolves the server endpoints the app talks to: FTP parameters, the HTTP resource root, a NodeJS
 * BS address and the NodeJS CS socket IP and port. Each public getter first reads the value cached
 * on the ChatManager singleton and calls its private SOAP fetcher only when that value is missing.
 * It then caches a usable result so later calls skip the network. Every fetcher sends the userID
 * to one method of the same service, reads the first property of the SOAP reply and decrypts it
 * with the userID, returning null when the reply is not a SoapObject.
 */
package com.zenreren.cpbase.utils;

import android.text.TextUtils;

import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.realtime.utils.ChatManager;

import org.ksoap2.serialization.SoapObject;

public class AddressUtil {
	/**
	 * Namespace and service path shared by all four SOAP calls; each service URL is baseAddress +
	 * this path + "?op=" + the method name.
	 */
	private static final String WS_NAME_SPACE = "http://LGCPWS_Basic.org/";
	private static final String WS_SERVER_BASE_URL = "Base/WS/Service_BasicForMobile.asmx";
	private static final String WS_GET_NODEJS_BS_METHOD_NAME = "WS_Base_GetNodeJSBsServerForMobile";
	private static final String WS_GET_NODEJS_CS_METHOD_NAME = "WS_Base_GetNodeJSCsServerForMobile";
	private static final String WS_GET_HTTP_SERVER_METHOD_NAME = "WS_Base_GetResHttpServerForMobile";
	private static final String WS_GET_FTP_SERVER_METHOD_NAME = "WS_Base_GetResFtpServerForMobile";

	/**
	 * 获取ftp参数，从服务器获取
	 * @param baseAddress 服务基础地址
	 * @param userID 用户id
	 * @return 解密后分割得到的参数数组，如果获取失败，则返回null
	 */
	private static String[] getFtpServerInfoByWS(String baseAddress, String userID) {
		String[] params = new String[] { "userID" };
		String[] values = new String[] { userID };
		String serviceUrl = baseAddress + WS_SERVER_BASE_URL + "?op=" + WS_GET_FTP_SERVER_METHOD_NAME;
		// Timeout handed to WebServiceUtil; every fetcher in this class passes the same 10000.
		int timeOut = 10000;
		Object result = WebServiceUtil.getWSDataWithObject(WS_NAME_SPACE, WS_GET_FTP_SERVER_METHOD_NAME,
				params, values, serviceUrl, timeOut);
		String[] strings = null;
		if (result != null && result instanceof SoapObject) {
			SoapObject object = (SoapObject) result;
			String str = object.getPropertyAsString(0);

			String ftpStr = EncryptUtil.DecryptCode(userID, str);
			// The pattern [|] is a character class matching a literal pipe; a bare "|" is regex
			// alternation of two empty patterns and would split between every character.
			strings = ftpStr.split("[|]"); //只能用[|], 否则分割不理想
		}
		return strings;
	}
	
	public static String[] getFtpServerPath(){
		ChatManager cm = ChatManager.getInstance();
		String[] strs = cm.getFtpParams();
		// Cached parameters count only when there are exactly five fields; null or any other
		// length triggers a fresh fetch.
		if (strs == null || strs.length != 5) {
			//如果没有从缓存获取到，那么从服务器获取
			strs = getFtpServerInfoByWS(cm.getAddress(), cm.getUserID());
			// Only a five-field result is cached, but whatever came back, including null or an
			// array of another length, is still returned to the caller.
			if (strs != null && strs.length == 5) {
				//缓存从服务器获取的结果
				cm.setFtpParams(strs);
			}
		} 
		return strs;
	}
	
	/**
	 * 获取Http服务器地址
	 * @param baseAddress 服务基础地址
	 * @param userID 用户id
	 * @return
	 */
	private static String getHttpServerInfoByWS(String baseAddress, String userID) {
		String[] params = new String[] { "userID" };
		String[] values = new String[] { userID };
		String serviceUrl = baseAddress + WS_SERVER_BASE_URL + "?op=" + WS_GET_HTTP_SERVER_METHOD_NAME;
		int timeOut = 10000;
		Object result = WebServiceUtil.getWSDataWithObject(WS_NAME_SPACE, WS_GET_HTTP_SERVER_METHOD_NAME,
				params, values, serviceUrl, timeOut);
		String address = null;
		if (result != null && result instanceof SoapObject) {
			SoapObject object = (SoapObject) result;
			String str = object.getPropertyAsString(0);

			address = EncryptUtil.DecryptCode(userID, str);
		}
		return address;
	}
	
	/**
	 * 获取http的根目录地址
	 * @return 如：http://203.0.113.39:8002/
	 */
	public static String getHttpServerPath(){
		ChatManager cm = ChatManager.getInstance();
		String str = cm.getHttpAddress(); 
		// Unlike the other getters, the HTTP address is fetched with CommonGlobal.mWebBaseUrl and
		// CurrentUser.UserID rather than the base address and user ID held by ChatManager.
		if (TextUtils.isEmpty(str)) {
			str = getHttpServerInfoByWS(CommonGlobal.mWebBaseUrl,
					CurrentUser.UserID);
			if (!TextUtils.isEmpty(str)) {
				cm.setHttpAddress(str);
			}
		}
		System.out.println("获取资源服务器地址："+str);
		return str;
	}

	/**
	 * 获取NodeJS Bs Server地址
	 *
	 * @return
	 */
	private static String getNodeJsBsServerByWS(String baseAddress, String userID) {
		String[] params = new String[] { "userID" };
		String[] values = new String[] { userID };
		String serviceUrl = baseAddress + WS_SERVER_BASE_URL + "?op="
				+ WS_GET_NODEJS_BS_METHOD_NAME;
		int timeOut = 10000;

		Object result = WebServiceUtil.getWSDataWithObject(WS_NAME_SPACE,
				WS_GET_NODEJS_BS_METHOD_NAME, params, values, serviceUrl, timeOut);
		String address = null;
		if (result != null && result instanceof SoapObject) {
			SoapObject object = (SoapObject) result;
			String str = object.getPropertyAsString(0);

			address = EncryptUtil.DecryptCode(userID, str);
		}
		return address;
	}

	/**
	 * 获取转码服务的地址
	 *
	 * @return
	 */
	public static String getNodeJsBsPath() {
		ChatManager cm = ChatManager.getInstance();
		String str = cm.getConverAddress();
		// A null or empty cached address means not yet resolved; an empty fetch result leaves the
		// cache untouched, so the next call tries the service again.
		if (TextUtils.isEmpty(str)) {
			str = getNodeJsBsServerByWS(cm.getAddress(), cm.getUserID());
			if (!TextUtils.isEmpty(str)) {
				cm.setConverAddress(str);
			}
		}
		return str;
	}

	/**
	 * 获取NodeJS Cs Server地址
	 *
	 * @return
	 */
	private static String getNodeJsCsServerByWS(String baseAddress, String userID) {
		String[] params = new String[]{"userID"};
		String[] values = new String[]{userID};
		String serviceUrl = baseAddress + WS_SERVER_BASE_URL + "?op=" + WS_GET_NODEJS_CS_METHOD_NAME;
		int timeOut = 10000;

		Object result = WebServiceUtil.getWSDataWithObject(WS_NAME_SPACE, WS_GET_NODEJS_CS_METHOD_NAME,
				params, values, serviceUrl, timeOut);
		String address = null;
		if (result != null && result instanceof SoapObject) {
			SoapObject object = (SoapObject) result;
			String str = object.getPropertyAsString(0);

			address = EncryptUtil.DecryptCode(userID, str);
		}
		return address;
	}

	/**
	 * 获取聊天服务的地址,包含IP和端口
	 *
	 * @return
	 */
	public static boolean getNodeJsCsPath() {
		ChatManager cm = ChatManager.getInstance();
		String socketIp = cm.getSocketIP();
		int socketPort = cm.getSocketPort();
		// Port -1 marks the port as unset; either a missing IP or this value forces a fetch.
		if (TextUtils.isEmpty(socketIp) || socketPort == -1) {
			String str = getNodeJsCsServerByWS(cm.getAddress(), cm.getUserID());
			if (!TextUtils.isEmpty(str)) {
				// The decrypted reply holds IP and port separated by a pipe, so "a|8000" caches IP
				// "a" and port 8000.
				String[] strArr = str.split("\\|");
				cm.setSocketIP(strArr[0]);
				cm.setSocketPort(Integer.parseInt(strArr[1]));
			} else {
				// Returns false only when the fetch yields nothing; true means the cache already
				// held both values or was just filled.
				return false;
			}
		}
		return true;
	}
}
