/*
 * Turns server date strings into display text. All three public methods share parse, which
 * normalises the text and tries fixed patterns, and each method falls back when parse returns
 * null.
 */
package com.zenreren.cpbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间文字的格式化
 */
public class DateFormatUtil {

    /**
     * "2018-05-06T08:30:00(.123)" 或 "2018/5/6 8:30:00" 转为 "2018-05-06 08:30"；无法识别时原样返回
     */
    public static String complexFormat(String time) {
        if (time == null) {
            return "";
        }
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 去掉秒，"/" 换为 "-"
     */
    public static String format(String time) {
        if (time == null) {
            return "";
        }
        Date date = parse(time);
        if (date != null) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        }
        // Fallback for text that cannot be parsed: "/" becomes "-", and when there are more than
        // two colon-separated pieces the text from the last colon on is dropped, so "x 10:20:30"
        // becomes "x 10:20".
        String t = time.replace("/", "-");
        if (t.split(":").length > 2) {
            t = t.substring(0, t.lastIndexOf(":"));
        }
        return t;
    }

    /**
     * 只取日期部分 yyyy-MM-dd
     */
    public static String getDate(String time) {
        if (time == null) {
            return "";
        }
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        // "T" becomes a space, "/" becomes "-", and everything from the first '.' is cut, so an
        // ISO value with a .123 fraction is reduced to the plain date-time form.
        String t = time.trim().replace("T", " ").replace("/", "-");
        int dot = t.indexOf('.');
        if (dot > 0) {
            t = t.substring(0, dot);
        }
        // The longest pattern comes first because parsing accepts a match on a prefix, so
        // "yyyy-MM-dd" tried first would drop the time; non-lenient mode rejects values such as
        // month 13.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                return f.parse(t);
            } catch (Exception e) {
                // 下一种格式
            }
        }
        return null;
    }
}
