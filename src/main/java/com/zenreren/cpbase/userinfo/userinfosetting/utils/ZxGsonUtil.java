package com.zenreren.cpbase.userinfo.userinfosetting.utils;

/**
 * 个人信息模块使用的 ZxGsonUtil，同 com.zenreren.cpbase.utils.ZxGsonUtil
 */
public class ZxGsonUtil extends com.zenreren.cpbase.utils.ZxGsonUtil {
}
