package com.zenreren.realtime.view;

import android.content.Context;

/**
 * The loading box under the name some screens import; it is
 * zenreren.cp.v10.usermgr.selector.ui.ProDialog (the chat screens use that one directly).
 */
public class ProDialog extends zenreren.cp.v10.usermgr.selector.ui.ProDialog {

    private static final int PADDING = 15;

    public ProDialog(Context context) {
        super(context, PADDING);
    }

    public static ProDialog show(Context context) {
        ProDialog dialog = new ProDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
}
