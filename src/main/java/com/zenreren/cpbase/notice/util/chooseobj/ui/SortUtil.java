package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.os.Build;

import java.io.UnsupportedEncodingException;

/**
 * Spelling of names for the A-Z index: Chinese characters become their pinyin (ICU's Han-Latin
 * transliteration on Android 10 and later; before that the initial letter, found from the
 * character's GB2312 code), other characters stay as they are.
 */
public class SortUtil {

    private static SortUtil instance;

    /** GB2312 codes where the level-1 characters of each initial letter start (A ... Z, end). */
    private static final int[] GB_START = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698,
            52980, 53689, 54481, 55290};
    private static final char[] GB_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private Object transliterator;

    private SortUtil() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (RuntimeException e) {
                transliterator = null;
            }
        }
    }

    public static synchronized SortUtil getInstance() {
        if (instance == null) {
            instance = new SortUtil();
        }
        return instance;
    }

    /**
     * The spelling of chs, lower case, without spaces; "" for null.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (transliterator != null) {
            String s = ((android.icu.text.Transliterator) transliterator).transliterate(chs);
            return s.replace(" ", "").toLowerCase();
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            buffer.append(initialOf(c));
        }
        return buffer.toString();
    }

    private char initialOf(char c) {
        if (c < 128) {
            return Character.toLowerCase(c);
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length < 2) {
                return c;
            }
            int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            for (int i = 0; i < GB_LETTER.length; i++) {
                if (code >= GB_START[i] && code < GB_START[i + 1]) {
                    return GB_LETTER[i];
                }
            }
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        return c;
    }
}
