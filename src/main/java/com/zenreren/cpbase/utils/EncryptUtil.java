/*
 * Hashes strings with MD5 and encrypts or decrypts text with AES, using a key derived from the MD5
 * of a passphrase; the Code wrappers turn every exception into an empty string.
 */
package com.zenreren.cpbase.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具：MD5、逆序MD5（接口安全码与密码摘要），以及带密钥的对称加解密（服务器地址、找回密码的问答等）。
 * <p>MD5(s)：s 的 UTF-8 字节的 MD5，32位小写十六进制；null 按空串。</p>
 * <p>reverseMD5(s)：MD5(s) 的字符串逆序。</p>
 * <p>EncryptCode(key, text)：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节的 MD5 摘要（16字节），
 * 结果为标准 Base64（不换行）；DecryptCode 为其逆运算，失败时返回空串。</p>
 */
public class EncryptUtil {

	public static String MD5(String str) {
		if (str == null) {
			str = "";
		}
		try {
			// Each byte is masked with 0xff and printed as two lowercase hex digits, so leading
			// zeros are kept and the 16-byte digest always gives 32 characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String reverseMD5(String str) {
		return new StringBuilder(MD5(str)).reverse().toString();
	}

	private static SecretKeySpec keyOf(String key) throws Exception {
		// Any passphrase, including null or empty, maps to a 16-byte MD5 digest, which serves as
		// an AES-128 key.
		byte[] k = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
		return new SecretKeySpec(k, "AES");
	}

	public static String encryptText(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
		byte[] out = cipher.doFinal((text == null ? "" : text).getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decryptText(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
		// The input must be the unwrapped Base64 that encryptText produces; a wrong key or altered
		// text normally fails the padding check in doFinal and throws.
		byte[] out = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}

	/**
	 * 加密
	 *
	 * @param key  密钥
	 * @param text 明文
	 * @return 密文，失败时为空串
	 */
	public static String EncryptCode(String key, String text) {
		try {
			return encryptText(key, text);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 解密
	 *
	 * @param key  密钥（可为空串）
	 * @param text 密文
	 * @return 明文，失败时为空串
	 */
	public static String DecryptCode(String key, String text) {
		if (text == null) {
			return "";
		}
		try {
			// Whitespace around the text, such as a trailing newline, is trimmed before Base64
			// decoding.
			return decryptText(key, text.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
