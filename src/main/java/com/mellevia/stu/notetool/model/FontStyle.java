/*
 * Plain holder for text style flags plus colour and size, with preset sizes and ARGB colour
 * strings as constants; every field is public and unchecked.
 */
package com.mellevia.stu.notetool.model;

/**
 * 封装字体样式：
 *      1、是否加粗
 *      2、是否斜体
 *      3、是否下划线
 *      4、是否删除线
 *      5、字体颜色
 *      6、字体大小
 */

public class FontStyle {

    //字体大小
    public static final int BIG = 18;
    public static final int NORMAL = 16;
    public static final int SMALL = 14;

    //颜色
    public static final String BLACK = "#FF212121";
    public static final String GREY = "#FF878787";
    public static final String RED = "#FFF64C4C";
    public static final String BLUE = "#FF007AFF";

    //加粗、斜体、下划线、删除线、字体颜色、字体大小
    public boolean isBold;
    public boolean isItalic;
    public boolean isUnderline;
    public boolean isStreak;
    /**
     * This is an int, so the hex string constants above must be converted before they are stored
     * here.
     */
    public int color;   //记录颜色的值
    public int fontSize;    //记录字体大小
}
