package com.zenreren.cpbase.authentication.utils;

/**
 * 认证模块使用的加密工具，与 com.zenreren.cpbase.utils.EncryptUtil 相同
 * （MD5、reverseMD5、EncryptCode、DecryptCode）。
 */
public class EncryptUtil extends com.zenreren.cpbase.utils.EncryptUtil {
}
