package com.zenreren.cpbase.schedule.utils.common;

import com.zenreren.cpbase.teachinfo.stuscore.utils.StringUtil;

/**
 * 字符串工具：与 {@link StringUtil} 同一套方法（safeSubString 由其继承），
 * safeStringToInt 即 StringUtil.safeToInt，非数字时返回 Integer.MAX_VALUE。
 */
public class StringUtils extends StringUtil {

	public static int safeStringToInt(String content) {
		return safeToInt(content);
	}
}
