/*
 * Shows a titled list of operations and reports to one listener the action code of the chosen
 * item, then the dialog's closing. Each call replaces the dialog kept in mDialog, so one instance
 * shows at most one dialog at a time.
 */
package com.zenreren.cpbase.forum.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixlefen.bean.OperateBean;

import java.util.ArrayList;

/**
 * 操作选择对话框：列出各项操作，选中一项时回调其操作码，对话框关闭时回调dismiss
 */
public class DialogUtil {

    private Context mContext;
    private AlertDialog mDialog;

    public DialogUtil(Context context) {
        this.mContext = context;
    }

    public void dialog(Context context, String title, final ArrayList<OperateBean> dataList,
                       final OnOperateListener listener) {
        // Closing the previous dialog here fires its own dismiss listener, so the earlier caller
        // gets dismiss before the new dialog appears.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Items keep dataList order, so the clicked index which maps straight back to the same
        // OperateBean.
        String[] items = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            items[i] = dataList.get(i).getActionText();
        }
        // A passed context wins; the constructor's context is used only when null is passed.
        mDialog = new AlertDialog.Builder(context != null ? context : mContext)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.operate(dataList.get(which).getActionCode());
                        }
                    }
                })
                .create();
        // A plain item list closes the dialog after a click, so operate is followed by dismiss;
        // backing out of the dialog calls dismiss alone.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        mDialog.show();
    }

    public interface OnOperateListener {
        void operate(int actionCode);

        void dismiss();
    }
}
