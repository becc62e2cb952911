/*
 * Adds static helpers that build, configure and show the loading dialog in one call.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.view;

import android.content.Context;

/**
 * 加载中的进度框，同 com.zenreren.cpbase.view.ProDialog
 */
public class ProDialog extends com.zenreren.cpbase.view.ProDialog {

    public ProDialog(Context context) {
        super(context);
    }

    public static ProDialog show(Context context, boolean isCancel) {
        ProDialog dialog = new ProDialog(context);
        // Touching outside the dialog never dismisses it, isCancel decides only whether the back
        // key can cancel it, and the one-argument show passes true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancel);
        dialog.show();
        return dialog;
    }

    public static ProDialog show(Context context) {
        return show(context, true);
    }
}
