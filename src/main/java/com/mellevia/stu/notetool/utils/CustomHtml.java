package com.mellevia.stu.notetool.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * HTML of the notes to styled text (bold, underline, line breaks, pictures through the
 * ImageGetter); null HTML gives empty text.
 */
public class CustomHtml {

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        if (source == null) {
            source = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, flags, imageGetter, tagHandler);
        }
        return Html.fromHtml(source, imageGetter, tagHandler);
    }
}
