package com.zenreren.cpbase.utils;

import android.net.Uri;

/**
 * 接口参数 params 的拼装：各值经 Uri.encode 后以 "|" 连接。
 */
public class NetParamsUtils {

	public static String getRequestPm(String[] params) {
		return getRequestPm(params, true);
	}

	/**
	 * @param params 参数值
	 * @param encode 是否对每个值做 Uri.encode
	 */
	public static String getRequestPm(String[] params, boolean encode) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				if (i > 0) {
					sb.append("|");
				}
				String value = params[i] == null ? "" : params[i];
				sb.append(encode ? Uri.encode(value) : value);
			}
		}
		return sb.toString();
	}
}
