package com.mellevia.stu.notetool.utils;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * The clipboard of the note editor: pasted text goes through it.
 */
public class ClipBoardUtil {

    private static ClipboardManager clipboardManager;

    public static void init(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
