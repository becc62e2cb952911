/*
 * Returns the application's package name taken from the given Context.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;

/**
 * 应用信息
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
