/*
 * Shows a delete/repeal choice dialog and reports the tapped choice through a two-method listener.
 * Each show stores its new dialog in one static field that dismiss and both click handlers close,
 * so only the latest dialog can be reached.
 */
package com.zenreren.cpbase.notice.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenreren.cpbase.R;

/**
 * @Description 长按时弹出的删除/撤销选择Dialog
 */
public class LongClickDialog {
	/**
	 * Starts null, so calling dismiss before any show throws a NullPointerException.
	 */
	private static AlertDialog dialog = null;

	/**
	 * 释义 : 创建Dialog，type为1时隐藏撤销选项
	 */
	public static void show(Context context, int type, final OnTextViewClickListener listener) {
		// The cast means context must be an Activity.
		View mMenuView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_longclick, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.show();
		// Done after show, since AlertDialog installs its own layout when first shown and would
		// replace a content view set earlier.
		dialog.getWindow().setContentView(mMenuView);

		TextView delTextView = (TextView) mMenuView
				.findViewById(R.id.long_delete);
		TextView repTextView = (TextView) mMenuView
				.findViewById(R.id.long_repeal);
		View line = mMenuView.findViewById(R.id.line);

		if (type == 1) {
			repTextView.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		delTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.confirm1();
				LongClickDialog.dismiss();
			}
		});
		repTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.confirm2();
				LongClickDialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
	}

	public static void dismiss() {
		dialog.dismiss();
	}

	/**
	 * 释义：Dialog控件回调事件接口
	 */
	public interface OnTextViewClickListener {
		public void confirm1();

		public void confirm2();
	}

}
