/*
 * Turns server time strings into yyyy-MM-dd HH:mm by trying a fixed list of strict patterns in
 * turn, and returns the input unchanged when none fits.
 */
package com.zenreren.cpbase.forum.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 论坛时间格式化：服务器时间（yyyy-MM-dd HH:mm:ss、yyyy/MM/dd HH:mm:ss 或带 T 的形式）显示为 yyyy-MM-dd HH:mm
 */
public class DateUtil {

    /**
     * Longest pattern first: parse accepts a matching prefix and ignores the rest, so a shorter
     * pattern placed first would drop the time part.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 无法解析的时间原样返回，已格式化的时间再次格式化结果不变
     */
    public static String formateDate(String date) {
        if (date == null) {
            return null;
        }
        // For example, a value shaped yyyy/MM/ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss after
        // this step and the cut below, and then matches the first pattern.
        String value = date.trim().replace('/', '-').replace('T', ' ');
        int dot = value.indexOf('.');
        if (dot > 0) {
            value = value.substring(0, dot);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                Date d = format.parse(value);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        // Returns the original string, not the trimmed one.
        return date;
    }
}
