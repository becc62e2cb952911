/*
 * Resolves per-user server addresses (FTP, HTTP, and two NodeJS endpoints) from a SOAP web service
 * and caches them in the ChatManager singleton. Each private lookup builds the service URL from
 * the base address, calls WebServiceUtil with a 10 second timeout, and reads property 0 of a
 * SoapObject reply. That text is decrypted with EncryptUtil, using the user ID as the key. Each
 * public method first checks ChatManager's cached value and calls the service only when that value
 * is missing or unusable. It writes back only results that pass the same check, so failed lookups
 * are retried on the next call.
 */
package com.zenreren.realtime.utils;

import com.zenreren.cpbase.utils.EncryptUtil;

import android.text.TextUtils;

import org.ksoap2.serialization.SoapObject;

public class AddressUtil {


    private static final String WS_GET_HTTP_SERVER_METHOD_NAME = "WS_Base_GetResHttpServerForMobile";
    private static final String WS_GET_FTP_SERVER_METHOD_NAME = "WS_Base_GetResFtpServerForMobile";
    private static final String WS_GET_NODEJS_BS_METHOD_NAME = "WS_Base_GetNodeJSBsServerForMobile";
    private static final String WS_GET_NODEJS_CS_METHOD_NAME = "WS_Base_GetNodeJSCsServerForMobile";
    private static final String WS_NAME_SPACE = "http://LGCPWS_Basic.org/";

    private static final String WS_SERVER_BASE_URL = "Base/WS/Service_BasicForMobile.asmx";

    /**
     * Returns null when the reply is not a SoapObject; otherwise returns the decrypted text split
     * into its pipe-separated fields.
     */
    private static String[] getFtpServerInfoByWS(String baseAddress, String userID) {
        String[] ftpParams = null;
        String[] paramNames = new String[]{"userID"};
        String[] paramValues = new String[]{userID};
        // No separator is added, so baseAddress needs its own trailing slash: base +
        // "Base/WS/Service_BasicForMobile.asmx?op=" + method name.
        String serviceUrl = baseAddress + WS_SERVER_BASE_URL + "?op=" + WS_GET_FTP_SERVER_METHOD_NAME;
        int connTimeout = 10000;
        Object soapObject = WebServiceUtil.getWSDataWithObject(WS_NAME_SPACE, WS_GET_FTP_SERVER_METHOD_NAME, paramNames, paramValues,
                serviceUrl, connTimeout);
        if (soapObject != null && soapObject instanceof SoapObject) {
            SoapObject soap = (SoapObject) soapObject;
            String str = soap.getPropertyAsString(0);
            String src = EncryptUtil.DecryptCode(userID, str);
            // Inside a character class the pipe is literal, so "a|b|c|d|e|f" splits into six
            // entries; a plain "|" pattern would be read as regex alternation.
            ftpParams = src.split("[|]");
        }
        return ftpParams;
    }

    /**
     * A cached array counts as valid only with exactly six entries. A fetched array of any other
     * length is still returned but not cached, so the next call fetches again. Returns null when
     * the service gives no SoapObject.
     */
    public static String[] getFtpServerPath() {
        ChatManager cm = ChatManager.getInstance();
        String[] strs = cm.getFtpParams();
        if (strs == null || strs.length != 6) {
            // The decryption key is the lowercased user ID, matching the value used for the
            // service parameter.
            strs = getFtpServerInfoByWS(cm.getAddress(), cm.getUserID().toLowerCase());
            if (strs != null && strs.length == 6) {
                cm.setFtpParams(strs);
            }
        }

        return strs;
    }

    private static String getHttpServerInfoByWS(String baseAddress, String userID) {
        String httpServerAddress = null;
        String[] paramNames = new String[]{"userID"};
        String[] paramValues = new String[]{userID};
        String serviceUrl = baseAddress + WS_SERVER_BASE_URL + "?op=" + WS_GET_HTTP_SERVER_METHOD_NAME;
        int connTimeout = 10000;
        Object soapObject = WebServiceUtil.getWSDataWithObject(WS_NAME_SPACE, WS_GET_HTTP_SERVER_METHOD_NAME, paramNames,
                paramValues, serviceUrl, connTimeout);
        if (soapObject != null && soapObject instanceof SoapObject) {
            SoapObject soap = (SoapObject) soapObject;
            String str = soap.getPropertyAsString(0);
            httpServerAddress = EncryptUtil.DecryptCode(userID, str);
        }

        return httpServerAddress;

    }

    /**
     * Caches only a non-empty address, so an empty or null result is returned to the caller and
     * the lookup repeats on the next call.
     */
    public static String getHttpServerPath() {
        ChatManager cm = ChatManager.getInstance();
        String httpServerAddress = cm.getHttpAddress();
        if (TextUtils.isEmpty(httpServerAddress)) {
            httpServerAddress = getHttpServerInfoByWS(cm.getAddress(), cm.getUserID());

            if (!TextUtils.isEmpty(httpServerAddress)) {
                cm.setHttpAddress(httpServerAddress);
            }
        }

        return httpServerAddress;
    }


    private static String getNodeJsBsServerByWS(String baseAddress, String userID) {
        String nodeJsserverAddress = null;
        String[] paramNames = new String[]{"userID"};
        String[] paramValues = new String[]{userID};
        String serviceUrl = baseAddress + WS_SERVER_BASE_URL + "?op=" + WS_GET_NODEJS_BS_METHOD_NAME;
        int connTimeout = 10000;
        Object soapObject = WebServiceUtil.getWSDataWithObject(WS_NAME_SPACE, WS_GET_NODEJS_BS_METHOD_NAME, paramNames,
                paramValues, serviceUrl, connTimeout);
        if (soapObject != null && soapObject instanceof SoapObject) {
            SoapObject soap = (SoapObject) soapObject;
            String str = soap.getPropertyAsString(0);
            nodeJsserverAddress = EncryptUtil.DecryptCode(userID, str);
        }

        return nodeJsserverAddress;
    }

    /**
     * Reads and fills ChatManager's converAddress, the same field ChatService.fresh checks before
     * connecting.
     */
    public static String getNodeJsBsPath() {
        ChatManager cm = ChatManager.getInstance();
        String nodeJsAddress = cm.getConverAddress();
        if (TextUtils.isEmpty(nodeJsAddress)) {
            nodeJsAddress = getNodeJsBsServerByWS(cm.getAddress(), cm.getUserID().toLowerCase());

            if (!TextUtils.isEmpty(nodeJsAddress)) {
                cm.setConverAddress(nodeJsAddress);
            }
        }

        return nodeJsAddress;
    }

    private static String getNodeJsCsServerByWS(String baseAddress, String userID) {
        String nodeJsserverAddress = null;
        String[] paramNames = new String[]{"userID"};
        String[] paramValues = new String[]{userID};
        String serviceUrl = baseAddress + WS_SERVER_BASE_URL + "?op=" + WS_GET_NODEJS_CS_METHOD_NAME;
        int connTimeout = 10000;
        Object soapObject = WebServiceUtil.getWSDataWithObject(WS_NAME_SPACE, WS_GET_NODEJS_CS_METHOD_NAME, paramNames,
                paramValues, serviceUrl, connTimeout);
        if (soapObject != null && soapObject instanceof SoapObject) {
            SoapObject soap = (SoapObject) soapObject;
            String str = soap.getPropertyAsString(0);
            nodeJsserverAddress = EncryptUtil.DecryptCode(userID, str);
        }

        return nodeJsserverAddress;
    }

    /**
     * Returns true when the socket IP and port were already known or were just fetched; returns
     * false only when the service gave no address. A port of -1 is ChatManager's unset marker, so
     * it triggers a fetch even when an IP is cached.
     */
    public static boolean getNodeJsCsPath() {
        ChatManager cm = ChatManager.getInstance();
        String socketIp = cm.getSocketIP();
        int port = cm.getSocketPort();
        boolean isEmpty = TextUtils.isEmpty(socketIp);
        if (isEmpty || port == -1) {
            // the server answers "ip|port"
            String nodeJsAddress = getNodeJsCsServerByWS(cm.getAddress(), cm.getUserID());
            if (!TextUtils.isEmpty(nodeJsAddress)) {
                // The reply must contain at least two pipe-separated parts with a numeric second
                // part, e.g. "host|8080" gives IP "host" and port 8080. Otherwise strs[1] or
                // Integer.parseInt throws, and nothing is stored.
                String[] strs = nodeJsAddress.split("\\|");
                cm.setSocketIP(strs[0]);
                cm.setSocketPort(Integer.parseInt(strs[1]));
            } else {
                return false;
            }
        }
        return true;
    }

}
