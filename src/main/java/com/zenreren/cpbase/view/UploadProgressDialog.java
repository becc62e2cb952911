/*
 * Two static factories build the same non-cancelable horizontal progress dialog with a title, a
 * message and a maximum. showDialog shows it at once, while getDialog returns it unshown for the
 * caller to show later.
 */
package com.zenreren.cpbase.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenreren.cpbase.notice.util.CommonProgressDialog;

public class UploadProgressDialog {

    public static CommonProgressDialog showDialog(Context context, int maxValue, String title, String message)
    {
        CommonProgressDialog pd = new CommonProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the caller holding the returned dialog is responsible for dismissing
        // it.
        pd.setCancelable(false);
        pd.setTitle(title);
        pd.setMessage(message);
        pd.setMax(maxValue);
        pd.show();
        return pd;
    }
    public static CommonProgressDialog getDialog(Context context, int maxValue, String title, String message)
    {
        CommonProgressDialog pd = new CommonProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.setTitle(title);
        pd.setMessage(message);
        pd.setMax(maxValue);

        // Unlike showDialog, this skips show(), so nothing appears until the caller calls it.
        return pd;
    }
}
