package com.zenreren.cpbase.userinfo.userinfosetting.utils;

/**
 * 个人信息模块使用的 NetworkStateUtil，同 com.zenreren.cpbase.utils.NetworkStateUtil
 */
public class NetworkStateUtil extends com.zenreren.cpbase.utils.NetworkStateUtil {
}
