package com.zenreren.cpbase.userinfo.userinfosetting.utils;

/**
 * 个人信息模块使用的 ToastUtil，同 com.zenreren.cpbase.utils.ToastUtil
 */
public class ToastUtil extends com.zenreren.cpbase.utils.ToastUtil {
}
