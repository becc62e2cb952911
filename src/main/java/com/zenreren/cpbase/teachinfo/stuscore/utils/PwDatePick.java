/*
 * Shows a date picker either as a bottom-anchored PopupWindow over a translucent grey backdrop or
 * inside a Dialog, both built from the same layout with a confirm and a cancel button. Bounds
 * arrive as "year-month-day" strings with a 1-based month; they are split on "-", turned into
 * Calendar instants and set as the picker's min and max dates. Confirm passes the picked date to
 * an onDateListener with the month made 1-based again, then closes; cancel only closes. The popup
 * variant keeps its window in a field, so a new call closes the previous popup.
 */
package com.zenreren.cpbase.teachinfo.stuscore.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.zenreren.cpbase.R;

import java.util.Calendar;

public class PwDatePick {

	/**
	 * The popup from the latest showpopWindow call; the backdrop and button listeners read it to
	 * dismiss it.
	 */
	private PopupWindow mpw;
	public void showpopWindow(View v,
			int maxhei, int wid, int hei, String startTime, String endTime,
			final onDateListener listener,boolean max) {

		LayoutInflater mInflater = LayoutInflater.from(v.getContext());
		final View contentview = mInflater.inflate(
				R.layout.stuscore_popw_datepicker, null);
		Button btn_Confirm = (Button) contentview
				.findViewById(R.id.btn_stuscore_pw_confirm);
		Button btn_cancel = (Button) contentview
				.findViewById(R.id.btn_stuscore_pw_cancel);
		final DatePicker dp = (DatePicker) contentview
				.findViewById(R.id.datepicker_stuscore);
		dp.setCalendarViewShown(false);
		dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

		// Calendar.set(year, month, day) keeps the current time of day, so each bound is that date
		// at the present clock time; the same instance is reused for the max bound after the min
		// bound.
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(startTime)) {
			String[] mindatestr = startTime.split("-");
			int minyear = Integer.parseInt(mindatestr[0]);
			int minmonth = Integer.parseInt(mindatestr[1]);
			int minday = Integer.parseInt(mindatestr[2]);

			calendar.set(minyear, minmonth - 1, minday);
			// The min bound is moved one second earlier, and the max bound one second later below,
			// widening the range slightly past the computed instants.
			dp.setMinDate(calendar.getTimeInMillis() - 1000);
			// max chooses the starting date: false starts at startTime, true starts at endTime
			// below; an empty startTime starts at today instead.
			if (!max) {
				dp.init(minyear, minmonth - 1, minday, null);
			}
		} else {
			dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), null);
		}

		if (!TextUtils.isEmpty(endTime)) {
			String[] maxdatestr = endTime.split("-");
			int maxyear = Integer.parseInt(maxdatestr[0]);
			int maxmonth = Integer.parseInt(maxdatestr[1]);
			int maxday = Integer.parseInt(maxdatestr[2]);

			calendar.set(maxyear, maxmonth - 1, maxday);
			dp.setMaxDate(calendar.getTimeInMillis() + 1000);
			if (max) {
				dp.init(maxyear, maxmonth - 1, maxday, null);
			}
		}
		LinearLayout ll = new LinearLayout(v.getContext());
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ll.setBackgroundColor(Color.parseColor("#7FB2B2B2"));

		// Tapping the grey backdrop around the content closes the popup.
		ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mpw != null && mpw.isShowing()) {
					mpw.dismiss();
				}
			}
		});
		// The content is sized wid × hei inside the full-size backdrop and pinned to its bottom
		// edge.
		LayoutParams llp = new LayoutParams(wid, hei);
		llp.gravity = Gravity.BOTTOM;
		contentview.setLayoutParams(llp);

		ll.addView(contentview);
		// Closes a popup still open from an earlier call before the field is overwritten, so only
		// one stays on screen.
		if (mpw != null&&mpw.isShowing()) {
			if (mpw != null&&mpw.isShowing()) {
				mpw.dismiss();
			}
		}
		// The popup spans the full width and maxhei pixels of height, shown at the bottom of the
		// window that holds v.
		mpw = new PopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT,
				maxhei);
		mpw.setFocusable(true);
		mpw.setOutsideTouchable(false);
		mpw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		btn_Confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// DatePicker months are 0-based, so adding 1 gives 1–12; December reads 11 and
					// is reported as 12.
					listener.confirm(dp.getYear(), dp.getMonth() + 1,
							dp.getDayOfMonth());
				}
				mpw.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpw.dismiss();
			}
		});

	}
	/**
	 * maxDate comes before minDate here, the reverse of showpopWindow; the picker gets no init
	 * call, so it opens at its default date within the bounds.
	 */
	public void showDialog(Context ctx, int wid, int hei, String maxDate, String minDate, final onDateListener listener) {
		final Dialog dialog = new Dialog(ctx);
		dialog.getWindow().setContentView(R.layout.stuscore_popw_datepicker);
		dialog.show();
		Button btn_confirm = (Button) dialog
				.findViewById(R.id.btn_stuscore_pw_confirm);
		Button btn_cancel = (Button) dialog
				.findViewById(R.id.btn_stuscore_pw_cancel);
		final DatePicker dp = (DatePicker) dialog
				.findViewById(R.id.datepicker_stuscore);
		// The dialog window is resized to wid × hei pixels after it is shown.
		dialog.getWindow().setLayout(wid, hei);
		Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(minDate)) {
			String[] mindatestr = minDate.split("-");
			calendar.set(Integer.parseInt(mindatestr[0]),
					Integer.parseInt(mindatestr[1]) - 1,
					Integer.parseInt(mindatestr[2]));
			dp.setMinDate(calendar.getTimeInMillis() - 1000);
		}
		if (!TextUtils.isEmpty(maxDate)) {
			String[] maxdatestr = maxDate.split("-");
			calendar.set(Integer.parseInt(maxdatestr[0]),
					Integer.parseInt(maxdatestr[1]) - 1,
					Integer.parseInt(maxdatestr[2]));
			dp.setMaxDate(calendar.getTimeInMillis() + 1000);
		}
		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.confirm(dp.getYear(), dp.getMonth() + 1,
							dp.getDayOfMonth());
				}
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	/**
	 * The month passed to confirm is 1-based (1–12).
	 */
	public interface onDateListener {
		public abstract void confirm(int year, int month, int dayOfMonth);
	}
}
