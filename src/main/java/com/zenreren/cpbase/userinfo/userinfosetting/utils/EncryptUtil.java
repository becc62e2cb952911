package com.zenreren.cpbase.userinfo.userinfosetting.utils;

/**
 * 个人信息模块使用的 EncryptUtil，同 com.zenreren.cpbase.utils.EncryptUtil
 */
public class EncryptUtil extends com.zenreren.cpbase.utils.EncryptUtil {
}
