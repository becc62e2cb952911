package com.mellevia.stu.notetool.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest and cipher of the note requests.
 */
public class EncryptUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits (the request signature).
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 (no line breaks) of AES/ECB/PKCS5Padding over the UTF-8 text; the AES key is the raw
     * MD5 of key.
     */
    public static String encrypt(String key, String text) {
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
