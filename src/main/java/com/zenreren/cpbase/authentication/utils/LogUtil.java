package com.zenreren.cpbase.authentication.utils;

/**
 * 认证模块使用的 LogUtil，同 com.zenreren.cpbase.utils.LogUtil
 */
public class LogUtil extends com.zenreren.cpbase.utils.LogUtil {
}
