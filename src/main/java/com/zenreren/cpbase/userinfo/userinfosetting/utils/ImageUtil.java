package com.zenreren.cpbase.userinfo.userinfosetting.utils;

/**
 * 个人信息模块使用的 ImageUtil，同 com.zenreren.cpbase.utils.ImageUtil
 */
public class ImageUtil extends com.zenreren.cpbase.utils.ImageUtil {
}
