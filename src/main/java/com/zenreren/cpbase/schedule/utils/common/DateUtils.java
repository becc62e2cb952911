/*
 * Converts date strings between four separator styles ("-", "/", "." and 年/月/日) and parses them
 * into Date objects. One instance-level style code, SPLITSIGN, drives every method: setSplitSign
 * either sets it directly or detects it from a sample string. convertTime rewrites input into that
 * style, and getSimpleDateFormat builds the matching pattern. StringToDate chains these two, so
 * the style must be chosen before parsing.
 */
package com.zenreren.cpbase.schedule.utils.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Public style codes accepted by setSplitSign(int). The default style is 1, "yyyy-MM-dd".
     */
    public static final int SPLITSIGN_WHIPPLETREE = 1;
    public static final int SPLITSIGH_SLASH = 2;
    public static final int SPLITSIGH_MOON = 3;
    public static final int SPLITSIGH_CHINESE = 4;

    private static final String SPLITSIGN_STRING_WHIPPLETREE = "-";
    private static final String SPLITSIGH_STRING_SLASH = "/";
    private static final String SPLITSIGH_STRING_MOON = ".";

    private final String TEMPLATE_SLASH = "yyyy/MM/dd";
    private final String TEMPLATE_WHIPPLETREE = "yyyy-MM-dd";
    private final String TEMPLATE_MOON = "yyyy.MM.dd";
    private final String TEMPLATE_CHINESE = "yyyy年MM月dd日";

    /**
     * Current target style shared by convertTime, getSimpleDateFormat and StringToDate.
     */
    private int SPLITSIGN = SPLITSIGN_WHIPPLETREE;

    /**
     * 将时间字符串转换成Date对象
     * @param time
     * @return 按当前 SPLITSIGN 格式解析得到的Date
     * @throws ParseException
     */
    public Date StringToDate(String time) throws ParseException {

        // For example, with style 1, "2016/10/10" becomes "2016-10-10" and then parses. If
        // convertTime returns "" for unrecognised input, SimpleDateFormat.parse throws
        // ParseException.
        String s = convertTime(time);

        SimpleDateFormat sdf = getSimpleDateFormat();
        Date date = sdf.parse(s);

        return date;
    }

    /**
     * 将time转成指定符号分割的时间字符串，具体用什么分割，通过 SPLITSIGN 变量来确定(可以用set方法设置)
     */
    public String convertTime(String time) {

        String s;
        // Null or empty input yields "". Otherwise the buffer starts as a copy of the input, so
        // any branch that leaves it alone returns the input unchanged.
        if (!TextUtils.isEmpty(time)) {

            StringBuffer sb = new StringBuffer(time);
            if (SPLITSIGN == SPLITSIGN_WHIPPLETREE) {
                // Separators are tested in a fixed order: "-", then "/", then ".", then 年月日. An
                // input that already uses the target separator is returned as is.
                if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {

                }else{
                    if (time.contains(SPLITSIGH_STRING_SLASH)) {
                        clearSb(sb);
                        sb.append(time.replaceAll("/", SPLITSIGN_STRING_WHIPPLETREE));
                    } else if (time.contains(SPLITSIGH_STRING_MOON)) {
                        clearSb(sb);
                        // replaceAll takes a regex, and a bare "." would match every character, so
                        // the dot is escaped.
                        sb.append(time.replaceAll("\\.", SPLITSIGN_STRING_WHIPPLETREE));
                    } else {
                        // Input with none of the three separators must contain all of 年, 月 and 日,
                        // or the result is "".
                        if (!time.contains("年") || !time.contains("月") || !time.contains("日")) {
                            return "";
                        }
                        int yearnum = time.indexOf("年");
                        int monthnum = time.indexOf("月");
                        int daynum = time.indexOf("日");
                        clearSb(sb);
                        if (yearnum != -1 && monthnum != -1 && daynum != -1) {
                            // The year, month and day are cut out between the markers. For
                            // example, "2016年10月10日" becomes "2016-10-10". Any text after 日 is
                            // dropped.
                            sb.append(time.substring(0, yearnum)).append(SPLITSIGN_STRING_WHIPPLETREE)
                                    .append(time.substring(yearnum + 1, monthnum)).append(SPLITSIGN_STRING_WHIPPLETREE)
                                    .append(time.substring(monthnum + 1, daynum));
                            s = sb.toString();
                        }
                    }
                }

            } else if (SPLITSIGN == SPLITSIGH_SLASH) {
                if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {
                    clearSb(sb);
                    sb.append(time.replaceAll("-", "/"));
                } else if (time.contains(SPLITSIGH_STRING_SLASH)) {

                } else if (time.contains(SPLITSIGH_STRING_MOON)) {
                    clearSb(sb);
                    sb.append(time.replaceAll("\\.", SPLITSIGH_STRING_SLASH));
                } else {
                    if (!time.contains("年") || !time.contains("月") || !time.contains("日")) {
                        return "";
                    }
                    int yearnum = time.indexOf("年");
                    int monthnum = time.indexOf("月");
                    int daynum = time.indexOf("日");
                    clearSb(sb);
                    if (yearnum != -1 && monthnum != -1 && daynum != -1) {
                        sb.append(time.substring(0, yearnum)).append(SPLITSIGH_STRING_SLASH)
                                .append(time.substring(yearnum + 1, monthnum)).append(SPLITSIGH_STRING_SLASH)
                                .append(time.substring(monthnum + 1, daynum));
                        s = sb.toString();
                    }
                }

            } else if (SPLITSIGN == SPLITSIGH_MOON) {
                if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {
                    clearSb(sb);
                    sb.append(time.replaceAll("-", "."));
                } else if (time.contains(SPLITSIGH_STRING_SLASH)) {
                    clearSb(sb);
                    sb.append(time.replaceAll("/", "."));
                } else if (time.contains(SPLITSIGH_STRING_MOON)) {

                } else {
                    if (!time.contains("年") || !time.contains("月") || !time.contains("日")) {
                        return "";
                    }
                    int yearnum = time.indexOf("年");
                    int monthnum = time.indexOf("月");
                    int daynum = time.indexOf("日");
                    clearSb(sb);
                    if (yearnum != -1 && monthnum != -1 && daynum != -1) {
                        sb.append(time.substring(0, yearnum)).append(SPLITSIGH_STRING_MOON)
                                .append(time.substring(yearnum + 1, monthnum)).append(SPLITSIGH_STRING_MOON)
                                .append(time.substring(monthnum + 1, daynum));
                        s = sb.toString();
                    }
                }


            } else if (SPLITSIGN == SPLITSIGH_CHINESE) {
                if (time.contains(SPLITSIGN_STRING_WHIPPLETREE)) {
                    clearSb(sb);
                    // Splits on the separator and takes the first three parts as year, month and
                    // day. For example, "2016-10-10" becomes "2016年10月10日". With fewer than three
                    // parts the buffer stays cleared and the result is "".
                    String[] split = time.split("-");
                    int length = split.length;
                    String year;
                    String month;
                    String day;
                    if (length >= 3) {
                        year = split[0];
                        month = split[1];
                        day = split[2];
                        sb.append(year).append("年").append(month).append("月").append(day).append("日");
                    }
                } else if (time.contains(SPLITSIGH_STRING_SLASH)) {
                    clearSb(sb);
                    String split[] = time.split("/");
                    String year, month, day;
                    int length = split.length;
                    if (length >= 3) {
                        year = split[0];
                        month = split[1];
                        day = split[2];
                        sb.append(year).append("年").append(month).append("月").append(day).append("日");
                    }
                } else if (time.contains(SPLITSIGH_STRING_MOON)) {
                    clearSb(sb);
                    String[] split = time.split("\\.");
                    String year, month, day;
                    int length = split.length;
                    if (length >= 3) {
                        year = split[0];
                        month = split[1];
                        day = split[2];
                        sb.append(year).append("年").append(month).append("月").append(day).append("日");
                    }
                } else {
                    // Input that is already in 年月日 form is kept unchanged. Other input without a
                    // known separator gives "".
                    if (!time.contains("年") || !time.contains("月") || !time.contains("日")) {
                        return "";
                    }
                }

            }
            // Every branch that did not return early takes its result from the buffer here.
            s = sb.toString();

        } else {
            s = "";
        }
        return s;

    }

    private void clearSb(StringBuffer sb) {
        if (sb != null) {
            sb.delete(0, sb.length());
        }
    }

    /**
     * Builds the pattern that matches the current style, with style 1 as the fallback. A new
     * formatter is created on each call, so no formatter instance is shared between callers.
     */
    public SimpleDateFormat getSimpleDateFormat() {
        String regul = "yyyy-MM-dd";
        if (SPLITSIGN == SPLITSIGH_SLASH) {
            regul = "yyyy/MM/dd";
        } else if (SPLITSIGN == SPLITSIGH_MOON) {
            regul = "yyyy.MM.dd";
        } else if (SPLITSIGN == SPLITSIGH_CHINESE) {
            regul = "yyyy年MM月dd日";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(regul, Locale.CHINA);

        return sdf;
    }


    /**
     * Detects the style from a sample string, using the same separator priority as convertTime.
     * For example, "2016.10.10" sets and returns 3. An empty string returns 0 and leaves the style
     * alone. Text with no recognised separator keeps the previous style and returns it.
     */
    public int setSplitSign(String time) {

        if (!TextUtils.isEmpty(time)) {
            if (time.contains("-")) {
                SPLITSIGN = SPLITSIGN_WHIPPLETREE;
            } else if (time.contains("/")) {
                SPLITSIGN = SPLITSIGH_SLASH;
            } else if (time.contains(".")) {
                SPLITSIGN = SPLITSIGH_MOON;
            } else if (time.contains("年") && time.contains("月") && time.contains("日")) {
                SPLITSIGN = SPLITSIGH_CHINESE;
            }
        } else {
            return 0;
        }
        return SPLITSIGN;
    }

    /**
     * 设置 日期格式
     *
     * @param SPLITSIGN
     *         SPLITSIGN_WHIPPLETREE 1  默认yyyy-MM-dd ;
     *         <br>
     *         SPLITSIGH_SLASH 2    yyyy/MM/dd;
     *         <br>
     *         SPLITSIGH_MOON 3     yyyy.MM.dd;
     *         <br>
     *         SPLITSIGH_CHINESE 4  yyyy年MM月dd日;
     */
    public void setSplitSign(int SPLITSIGN) {
        // Codes outside 1..4 are ignored, so the style always stays one that getSimpleDateFormat
        // and convertTime handle.
        if (SPLITSIGN < 1 || SPLITSIGN > 4) {
            return;
        }
        this.SPLITSIGN = SPLITSIGN;
    }

    public int getSplitSign() {
        return SPLITSIGN;
    }
}
