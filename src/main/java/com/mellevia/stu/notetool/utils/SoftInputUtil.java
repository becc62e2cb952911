/*
 * Hides the soft keyboard for the window that the given view belongs to. It does nothing when the
 * view is null or the input method service is unavailable.
 */
package com.mellevia.stu.notetool.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class SoftInputUtil {

    public static void hideSystemKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
