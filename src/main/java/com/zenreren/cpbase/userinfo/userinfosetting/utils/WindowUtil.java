package com.zenreren.cpbase.userinfo.userinfosetting.utils;

/**
 * 个人信息模块使用的 WindowUtil，同 com.zenreren.cpbase.utils.WindowUtil
 */
public class WindowUtil extends com.zenreren.cpbase.utils.WindowUtil {
}
