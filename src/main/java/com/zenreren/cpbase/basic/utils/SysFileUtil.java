package com.zenreren.cpbase.basic.utils;

/**
 * 同 com.zenreren.cpbase.utils.SysFileUtil
 */
public class SysFileUtil extends com.zenreren.cpbase.utils.SysFileUtil {
}
