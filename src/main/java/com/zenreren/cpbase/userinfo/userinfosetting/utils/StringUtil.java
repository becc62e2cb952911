/*
 * Static validators for personal-info fields, each a full-string regex match. The nickname check
 * returns 0 on success; the others return true.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 个人信息各字段的格式校验（另有认证模块的 checkPassword、safeSubString 等）。
 * 电话、QQ、微信、微博、人人可以为空（清空该项）；邮箱、昵称、密保问题不能为空。
 */
public class StringUtil extends com.zenreren.cpbase.authentication.utils.StringUtil {

    /**
     * 昵称：1~20个汉字、字母、数字或下划线
     *
     * @return 1 不合格，0 合格
     */
    public static int checkShortName(String str) {
        if (str != null && Pattern.matches("^[_a-zA-Z0-9\\u4e00-\\u9fa5]{1,20}$", str)) {
            return 0;
        }
        return 1;
    }

    /**
     * 手机号（11位，1开头）或固定电话（0开头的区号，可带 -）
     */
    public static boolean checkTelephone(String str) {
        // Empty text passes. A 1 followed by ten digits passes, and so does a 0-prefixed area code
        // with 7 or 8 more digits, with or without "-". "12345" fails.
        return TextUtils.isEmpty(str) || Pattern.matches("^1\\d{10}$", str)
                || Pattern.matches("^0\\d{2,3}-?\\d{7,8}$", str);
    }

    public static boolean checkEmail(String str) {
        // Length is capped at 50, and the last domain label needs two or more letters, so a
        // one-letter ending fails.
        return str != null && str.length() <= 50
                && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", str);
    }

    /**
     * QQ号：5~12位数字，不以0开头
     */
    public static boolean checkQQ(String str) {
        // "12345" passes, while "01234" and "1234" fail.
        return TextUtils.isEmpty(str) || Pattern.matches("^[1-9]\\d{4,11}$", str);
    }

    /**
     * 微信号：字母开头的6~20位字母、数字、下划线或减号，或手机号
     */
    public static boolean checkWeiXin(String str) {
        // "abc123" passes, while "abc12" is one character short and fails.
        return TextUtils.isEmpty(str) || Pattern.matches("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$", str)
                || Pattern.matches("^1\\d{10}$", str);
    }

    /**
     * 微博账号：邮箱、手机号或1~30位的名称（汉字、字母、数字、下划线、减号）
     */
    public static boolean checkSina(String str) {
        return TextUtils.isEmpty(str) || checkEmail(str) || Pattern.matches("^1\\d{10}$", str)
                || Pattern.matches("^[-_a-zA-Z0-9\\u4e00-\\u9fa5]{1,30}$", str);
    }

    /**
     * 人人账号：规则同微博
     */
    public static boolean checkRenren(String str) {
        return checkSina(str);
    }

    /**
     * 密保问题：1~30个字，不含 "|"，不能全是空白
     */
    public static boolean checkSecQue(String str) {
        // Text made only of spaces fails the trim check, the length limit counts every character
        // so 31 characters fail, and any "|" fails.
        return str != null && str.trim().length() > 0 && Pattern.matches("^[^|]{1,30}$", str);
    }
}
