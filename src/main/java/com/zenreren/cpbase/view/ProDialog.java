/*
 * Subclass that passes the constant PADDING to the parent dialog's constructor and adds static
 * helpers that create, configure and show it in one call.
 */
package com.zenreren.cpbase.view;

import android.content.Context;

/**
 * 加载中的进度框，即 zenreren.cp.v10.usermgr.selector.ui.ProDialog（居中的圆形进度条，无背景变暗）
 */
public class ProDialog extends zenreren.cp.v10.usermgr.selector.ui.ProDialog {

    private static final int PADDING = 15;

    public ProDialog(Context context) {
        super(context, PADDING);
    }

    public static ProDialog show(Context context, boolean isCancel) {
        ProDialog dialog = new ProDialog(context);
        // Outside touches never close it; isCancel only decides whether the back key can cancel
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancel);
        dialog.show();
        return dialog;
    }

    public static ProDialog show(Context context) {
        // By default the back key can cancel it.
        return show(context, true);
    }
}
