/*
 * Builds, shows and returns an AlertDialog in one call, so the caller can keep the result and
 * dismiss it later. Each button handler closes the dialog first and only then calls the optional
 * listener, so a null listener still gives a working dialog.
 */
package com.zenreren.cpbase.questionnaire.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.zenreren.cpbase.R;

/**
 * A message dialog. Type 1 has only the confirm button (text btnText); any other type also has
 * a cancel button (text cancelText, "取消" when null). The listener hears which button closed it.
 */
public class CommonDialog {

    /**
     * type decides only whether the negative button is added: any value other than 1, including 0
     * or negatives, gets both buttons. TextUtils.isEmpty treats null and "" alike, so both fall
     * back to the string resources.
     */
    public static AlertDialog showDialog(int type, Context context, String content, String cancelText, String btnText,
                                         final OnAlertClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content);
        builder.setPositiveButton(TextUtils.isEmpty(btnText) ? context.getString(R.string.naire_dialog_confirm) : btnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed whether or not a listener was given.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.confirm();
                        }
                    }
                });
        if (type != 1) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(R.string.naire_dialog_cancel) : cancelText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.cancel();
                            }
                        }
                    });
        }
        // show is already called here, so the returned dialog is visible when the caller gets it.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Button callbacks. cancel can only fire when type is not 1, because only then is there a
     * negative button. No cancel listener is set on the dialog, so closing it with the back key
     * calls neither method.
     */
    public interface OnAlertClickListener {
        void confirm();

        void cancel();
    }
}
