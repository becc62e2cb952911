// Stand-in for the QQ open SDK (com.tencent.open.utils.Global, not served): the context the SDK
// keeps once Tencent.createInstance has run; null before that.
package com.tencent.open.utils;

import android.content.Context;

public final class Global {

    private static Context sContext;

    private Global() {
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
