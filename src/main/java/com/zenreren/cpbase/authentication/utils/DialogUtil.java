/*
 * Shows a message dialog with one confirm button and returns it already showing. The button has no
 * listener, so tapping it only closes the dialog.
 */
package com.zenreren.cpbase.authentication.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.zenreren.cpbase.authentication.R;

/**
 * 对话框工具
 */
public class DialogUtil {

	/**
	 * 只有一个确定按钮的提示框
	 */
	public static AlertDialog showHintDialog(Context context, String hint) {
		return new AlertDialog.Builder(context)
				.setMessage(hint)
				.setPositiveButton(R.string.sure, null)
				.show();
	}
}
