/*
 * Two string helpers that absorb bad input: an int parse that yields Integer.MAX_VALUE on failure,
 * and a substring that yields "" when the indices don't fit.
 */
package com.zenreren.cpbase.teachinfo.stuscore.utils;

import android.text.TextUtils;

public class StringUtil {

	public static int safeToInt(String content) {
		int result = Integer.MAX_VALUE;
		try {
			result = Integer.valueOf(content);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	/**
	 * 封装String的substring方法，使其不会越界
	 * @param content
	 * @param start
	 * @param end
	 * @return
	 */
	public static String safeSubString(String content,int start,int end){
		String result = "";
		if(!TextUtils.isEmpty(content) && start >= 0 && start <= end && end <= content.length()){
			result = content.substring(start, end);
		}
		return result;
	}
	
	
}
