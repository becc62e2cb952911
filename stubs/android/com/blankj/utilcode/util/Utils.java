// Stand-in for utilcode (com.blankj.utilcode.util.Utils); the served utilcode is AndroidX-built, so
// this support-library project uses this stand-in. Keeps the application context for the other
// utils.
package com.blankj.utilcode.util;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static Context getContext() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }
        return context;
    }
}
