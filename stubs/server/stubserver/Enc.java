/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * The encodings the protocol needs, mirrored from the app's EncryptUtil (see the start part's
 * note on encodings): MD5, reverseMD5 (security codes and login passwords), and the cipher of the
 * server-address replies (EncryptCode/DecryptCode with a key).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Enc {
    private Enc() {
    }

    /** MD5 of the UTF-8 bytes, 32 hex digits. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** reverseMD5 of the app. */
    public static String reverseMD5(String s) {
        return new StringBuilder(md5(s)).reverse().toString();
    }

    /** reverseMD5 computed from an MD5 the client sent (passwords changed through MD5 calls). */
    public static String reverseFromMd5(String md5) {
        return new StringBuilder(md5.toLowerCase()).reverse().toString();
    }

    /** EncryptCode(key, text) of the app: Base64 of AES/ECB/PKCS5Padding, AES key = raw MD5 of the key. */
    public static String encryptCode(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, aesKey(key));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DecryptCode(key, text) of the app: the inverse of encryptCode; "" on any failure. */
    public static String decryptCode(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aesKey(key));
            return new String(c.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8)), "AES");
    }

    public static boolean same(String a, String b) {
        return a != null && b != null && !a.isEmpty() && a.equalsIgnoreCase(b);
    }
}
