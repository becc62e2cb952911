package com.mellevia.stu.notetool.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the note tool ("yyyy-MM-dd HH:mm:ss").
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getNowDate() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * The time as milliseconds since 1970, as text.
     */
    public static String dateToStamp(String time) throws ParseException {
        Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        return String.valueOf(date.getTime());
    }
}
