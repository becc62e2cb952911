/*
 * Confirmation dialogs built with AlertDialog and kept in one static field. Every show call first
 * dismisses and drops the previous dialog, then stores and shows the new one. The overloads turn a
 * type code or string resource into message text and end in show(Context, String, listener).
 * showConfirm is the one-button variant with an HTML message that cannot be cancelled. Button
 * presses call confirm or cancel on the listener.
 */
package com.zenreren.cpbase.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.zenreren.cpbase.R;

/**
 * 确认框（删除、退出等）。同一时间只有一个，dismiss() 关闭当前的确认框
 */
public class DeleteDialog {

    /**
     * An abstract class rather than an interface, so callers only implement confirm; cancel does
     * nothing unless overridden.
     */
    public static abstract class OnDeleteListener {
        public abstract void confirm();

        public void cancel() {
        }
    }

    /**
     * Holds the current dialog, and with it the Context it was built from, until dismiss clears
     * it.
     */
    private static AlertDialog dialog;

    /**
     * 删除确认
     */
    public static void show(Context context, OnDeleteListener listener) {
        show(context, R.string.delete_dialog_delete, listener);
    }

    /**
     * @param type 1 为撤回确认，其它为删除确认
     */
    public static void show(int type, Context context, OnDeleteListener listener) {
        show(context, type == 1 ? R.string.delete_dialog_recall : R.string.delete_dialog_delete, listener);
    }

    public static void show(Context context, int msgRes, OnDeleteListener listener) {
        show(context, context.getResources().getString(msgRes), listener);
    }

    /**
     * 确定、取消两个按钮
     */
    public static void show(Context context, String msg, final OnDeleteListener listener) {
        // Closing the previous dialog here keeps at most one on screen.
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.confirm();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // Runs only for the Cancel button; closing with the back key or an
                            // outside touch does not call cancel.
                            listener.cancel();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 只有确定按钮，消息为 HTML 文字
     */
    public static void showConfirm(Context context, String htmlMsg, final OnDeleteListener listener) {
        // Same replacement step as show, so a confirm-only dialog also replaces any open one.
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(htmlMsg))
                .setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.confirm();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Does nothing when there is no dialog. The field is cleared even if a button already closed
     * the dialog, so the next call starts fresh.
     */
    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
