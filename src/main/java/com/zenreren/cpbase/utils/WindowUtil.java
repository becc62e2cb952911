/*
 * Creates popup windows and shows platform-style AlertDialogs. Each dialog helper builds, shows
 * and then returns the dialog, so the caller can dismiss it later.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zenreren.cpbase.R;

/**
 * 弹出窗口与系统对话框工具
 */
public class WindowUtil {

    /**
     * 可获得焦点、点击外部关闭的弹出窗口
     */
    public static PopupWindow createWindow(View contentView, int width, int height) {
        // The last argument makes the window focusable, so it receives key events such as back.
        PopupWindow window = new PopupWindow(contentView, width, height, true);
        // A fully transparent background means only contentView's own drawing shows. Together with
        // outside-touchable, touches outside the window dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        return window;
    }

    /**
     * 标题、消息，左侧（否定）与右侧（肯定）按钮
     */
    public static AlertDialog showSysAlertDialog(Context context, String title, String msg,
                                                 String negative, DialogInterface.OnClickListener negativeListener,
                                                 String positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title leaves the dialog without a title area.
        if (title != null) {
            builder.setTitle(title);
        }
        // Each button dismisses the dialog after its listener runs, and a null listener just
        // dismisses it.
        AlertDialog dialog = builder.setMessage(msg)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 消息、确定（回调）与取消按钮
     */
    public static AlertDialog showSysAlertDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // Cancel takes the negative slot with no listener, so it only closes the dialog; the sure
        // button carries the given listener.
        return showSysAlertDialog(context, null, msg, context.getString(R.string.cancel), null,
                context.getString(R.string.sure), listener);
    }

    /**
     * 只有确定按钮
     */
    public static AlertDialog showSureAlertDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.sure, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 以给定布局为内容的对话框
     */
    public static AlertDialog showCustomLayoutDialog(Context context, int layoutId) {
        // Inflating with a null parent means the layout parameters of the layout's root are not
        // applied, so the dialog sizes the view itself.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        return dialog;
    }
}
