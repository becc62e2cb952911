package com.zenreren.cpbase.authentication.utils;

/**
 * 认证模块使用的 DimensionUtils，同 com.zenreren.cpbase.utils.DimensionUtils
 */
public class DimensionUtils extends com.zenreren.cpbase.utils.DimensionUtils {
}
