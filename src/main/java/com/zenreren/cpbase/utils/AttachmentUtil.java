/*
 * Formats a byte count as text, stepping by 1024 and showing at most two decimals.
 */
package com.zenreren.cpbase.utils;

import java.text.DecimalFormat;

/**
 * 附件工具
 */
public class AttachmentUtil {

    /**
     * 字节数转为 B/KB/MB/GB 文字
     */
    public static String getSizeStrWithByte(int size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Sizes below 1024, negative values included, print as whole bytes; 1536 prints as "1.5KB"
        // and 1048576 as "1MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
