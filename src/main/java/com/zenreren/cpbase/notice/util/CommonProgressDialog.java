package com.zenreren.cpbase.notice.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of the attachment uploads (notice, mail and forum create screens), set up
 * through view.UploadProgressDialog: horizontal bar from 0 to the number of chunks.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }

    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
