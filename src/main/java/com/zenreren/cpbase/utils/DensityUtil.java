/*
 * Gives screen width and height in pixels and converts dp to pixels without a caller-supplied
 * Context, by reading display metrics from the application context that YunApplication holds.
 */
package com.zenreren.cpbase.utils;

import com.zenreren.cpbase.YunApplication;

/**
 * 屏幕尺寸工具（取应用上下文）
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        return DimensionUtils.dip2px(YunApplication.getAppContext(), dpValue);
    }

    public static int getScreenWidth() {
        return YunApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return YunApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
