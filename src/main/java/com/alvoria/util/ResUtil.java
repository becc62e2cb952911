package com.alvoria.util;

import android.content.Context;

/**
 * Looks up the application's resources by name (the names in com.alvoria.res), since this library
 * has no R class of its own. Returns 0 when the name does not exist.
 */
public class ResUtil {

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }
}
