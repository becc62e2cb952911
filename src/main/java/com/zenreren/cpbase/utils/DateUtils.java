/*
 * Formats a millisecond epoch time as "yyyy-MM-dd HH:mm:ss" text in the device's default time
 * zone, making a new formatter on each call.
 */
package com.zenreren.cpbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class DateUtils {

    /**
     * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
     */
    public static String longToTimeStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
