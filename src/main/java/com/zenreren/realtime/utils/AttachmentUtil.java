/*
 * Formats a byte count with binary units, 1024 per step, and two decimals above plain bytes.
 */
package com.zenreren.realtime.utils;

import java.text.DecimalFormat;

/**
 * File sizes for display.
 */
public class AttachmentUtil {

	/**
	 * 512 gives "512B", 2048 "2.00KB", 3145728 "3.00MB".
	 */
	public static String getSizeStrWithByte(int size) {
		// DecimalFormat takes the default locale's symbols, so the decimal separator may be a
		// comma.
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024.0)) + "MB";
		}
		// An int tops out just under 2 GiB, so this branch gives at most about "2.00GB"; a
		// negative size falls into the B branch, so -5 gives "-5B".
		return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
	}
}
