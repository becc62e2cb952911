package com.zenreren.cpbase.authentication.utils;

/**
 * 认证模块使用的 PermissionUtils，同 com.zenreren.cpbase.utils.PermissionUtils
 */
public class PermissionUtils extends com.zenreren.cpbase.utils.PermissionUtils {
}
