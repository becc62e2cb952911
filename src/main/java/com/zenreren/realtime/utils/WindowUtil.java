package com.zenreren.realtime.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenreren.realtime.R;

/**
 * Confirmation dialogs of the chat screens.
 */
public class WindowUtil {

	/**
	 * A dialog with the message, OK (runs onOk) and Cancel.
	 */
	public static AlertDialog showSysAlertDialog(Context context, String msg,
			DialogInterface.OnClickListener onOk) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.real_dialog_title)
				.setMessage(msg)
				.setPositiveButton(R.string.real_dialog_ok, onOk)
				.setNegativeButton(R.string.real_dialog_cancel, null)
				.create();
		dialog.show();
		return dialog;
	}
}
