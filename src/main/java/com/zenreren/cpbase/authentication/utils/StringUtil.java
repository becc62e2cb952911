/*
 * Static helpers that validate account names and passwords with regular expressions, URL-decode
 * text, and parse or slice strings without throwing.
 */
package com.zenreren.cpbase.authentication.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {

	public static boolean checkUserAccount(String str) {
		//用户名的正则表达式
		String regEx = "^([0-9_a-zA-Z]){1,30}$";
		return Pattern.matches(regEx, str);
	}

	public static boolean checkUserPwd(String str) {
		// 密码的正则表达式
		String regEx = "^([0-9a-zA-Z`~!@#\\$%^&\\*\\(\\)_\\+-=\\{\\}\\|\\[\\]:\";'<>\\?,\\./\\\\]){6,20}$";
		return Pattern.matches(regEx, str);
	}

	public static String decode(String str) {
		// URL解码
		return Uri.decode(str);
	}
	
	/**
	 * 校验密码
	 * 6~20位
	 * 数字，字母，特殊字符：` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] : " ; ' < > ? , . / \
	 */
	public static boolean checkPassword(String password) {
		String regExp = "^([0-9a-zA-Z`~!@#\\$%^&\\*\\(\\)_\\+-=\\{\\}\\|\\[\\]:\";'<>\\?,\\./\\\\]){6,20}$";
		return Pattern.matches(regExp, password);
	}
	
	public static int safeToInt(String num){
		// Integer.MAX_VALUE marks input that is not an int, such as "12a", out-of-range
		// "3000000000" or null, which all throw NumberFormatException.
		int result = Integer.MAX_VALUE;
		try{
			result = Integer.valueOf(num);
		}catch(NumberFormatException e){
			
		}
		return result;
	}
	
	public static String safeSubString(String str, int beginIndex, int endIndex){
		String result = "";
		// Bad bounds or empty input give an empty string instead of an exception: ("abc", 1, 5)
		// gives "" while ("abc", 1, 3) gives "bc".
		if(TextUtils.isEmpty(str) || beginIndex < 0 || beginIndex > endIndex || endIndex > str.length()){
			return result;
		}else{
			result = str.substring(beginIndex, endIndex);
		}
		return result;
	}
}
