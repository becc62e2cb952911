package com.zenreren.cpbase.userinfo.userinfosetting.utils;

/**
 * 个人信息模块使用的 WebApiUtil，同 com.zenreren.cpbase.utils.WebApiUtil
 */
public class WebApiUtil extends com.zenreren.cpbase.utils.WebApiUtil {
}
