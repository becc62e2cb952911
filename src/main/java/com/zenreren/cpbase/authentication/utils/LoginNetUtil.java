/*
 * Network helpers for the authentication module: classify the active connection, find a local IPv4
 * address, build a method/params query string and run a blocking GET that parses a JSON body.
 * getIp runs getNetworkState first and scans interfaces only when it does not report 0.
 * changeParams yields only a query string starting with '?', to follow a base URL. The class holds
 * no state, and get blocks the calling thread for up to the timeout on connect and again on read.
 */
package com.zenreren.cpbase.authentication.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证模块的网络工具：网络状态、本机IP、参数拼装和同步 GET（JSON 应答）。
 */
public class LoginNetUtil {

	/**
	 * Used by get(String) as both the connect and the read timeout, in milliseconds.
	 */
	private static final int DEFAULT_TIME_OUT = 2000;

	public LoginNetUtil() {
	}

	/**
	 * @return 0：网络不可用；1：WiFi；2：移动网络；3：其它网络
	 */
	public int getNetworkState(Context context) {
		// A missing service and a disconnected or absent active network both map to 0, so 0 can be
		// read as offline.
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan == null) {
			return 0;
		}
		NetworkInfo info = conMan.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than WiFi or mobile (Ethernet, for example) falls through to 3.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 2;
		}
		return 3;
	}

	/**
	 * 本机IPv4地址：优先局域网地址，其次其它非回环地址，仅有回环地址时返回回环地址；都没有时为null
	 */
	public String getIPAddress() {
		// While scanning, other keeps the first public IPv4 address and loopback the last loopback
		// address; a site-local address returns at once.
		String other = null;
		String loopback = null;
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en != null && en.hasMoreElements()) {
				Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 and link-local (169.254.x.x) addresses are skipped entirely.
					if (!(address instanceof Inet4Address) || address.isLinkLocalAddress()) {
						continue;
					}
					if (address.isLoopbackAddress()) {
						loopback = address.getHostAddress();
					} else if (address.isSiteLocalAddress()) {
						return address.getHostAddress();
					} else if (other == null) {
						other = address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Enumeration errors are swallowed; whatever was collected before the error still
			// decides the result.
			e.printStackTrace();
		}
		// With no site-local address, a public address beats loopback; with neither, null.
		return other != null ? other : loopback;
	}

	/**
	 * 同 getIPAddress，无网络时返回null
	 */
	public String getIp(Context context) {
		if (getNetworkState(context) == 0) {
			return null;
		}
		return getIPAddress();
	}

	/**
	 * 拼装请求参数：?method=方法名&params=值1|值2&datatype=json，各值经 Uri.encode
	 */
	public String changeParams(String method, String[] params) {
		// Example: method "Login" with params {"a b", null, "x"} gives
		// ?method=Login&params=a%20b||x&datatype=json; the method is not encoded, and a null array
		// leaves params empty.
		StringBuilder sb = new StringBuilder();
		sb.append("?method=").append(method).append("&params=");
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				if (i > 0) {
					sb.append("|");
				}
				// A null entry becomes an empty string, so the separator count stays params.length
				// - 1; encoding also escapes any '|' inside a value, so the split stays
				// unambiguous.
				sb.append(Uri.encode(params[i] == null ? "" : params[i]));
			}
		}
		sb.append("&datatype=json");
		return sb.toString();
	}

	public JSONObject get(String url) throws SocketTimeoutException {
		return get(url, DEFAULT_TIME_OUT);
	}

	/**
	 * 同步GET请求
	 *
	 * @return 应答的JSON对象；服务器应答异常（非200或非JSON）时为null
	 * @throws SocketTimeoutException 超时或无法连接到服务器
	 */
	public JSONObject get(String url, int timeOut) throws SocketTimeoutException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			// Every status other than 200 yields null rather than an exception, the same result as
			// a body that is not JSON.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The whole body is buffered, decoded as UTF-8 and trimmed before parsing.
			String body = new String(bos.toByteArray(), "UTF-8").trim();
			return new JSONObject(body);
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (JSONException e) {
			return null;
		} catch (IOException e) {
			throw new SocketTimeoutException(e.getMessage());
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null return for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
