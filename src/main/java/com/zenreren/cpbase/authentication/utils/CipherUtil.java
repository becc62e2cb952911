/*
 * Instance wrappers over EncryptUtil's static encryptText and decryptText. They pass the key and
 * text on unchanged and let any exception reach the caller.
 */
package com.zenreren.cpbase.authentication.utils;

/**
 * 认证文件的加解密，算法同 EncryptUtil.EncryptCode/DecryptCode（AES，密钥取 key 的 MD5 摘要，Base64），
 * 失败时抛出异常。
 */
public class CipherUtil {

	public String encrypt(String key, String text) throws Exception {
		return EncryptUtil.encryptText(key, text);
	}

	public String decrypt(String key, String text) throws Exception {
		return EncryptUtil.decryptText(key, text);
	}
}
