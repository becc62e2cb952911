package com.zenreren.cpbase.userinfo.userinfosetting.utils;

/**
 * 个人信息模块使用的 NetParamsUtils，同 com.zenreren.cpbase.utils.NetParamsUtils
 */
public class NetParamsUtils extends com.zenreren.cpbase.utils.NetParamsUtils {
}
