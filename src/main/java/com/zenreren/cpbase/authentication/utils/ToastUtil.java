package com.zenreren.cpbase.authentication.utils;

/**
 * 认证模块使用的 ToastUtil，同 com.zenreren.cpbase.utils.ToastUtil
 */
public class ToastUtil extends com.zenreren.cpbase.utils.ToastUtil {
}
