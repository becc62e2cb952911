/*
 * Shows a modal dialog with a date picker and an optional time picker, and reports the chosen
 * moment as a "yyyy-MM-dd HH:mm" string. Both pickers start at the current time, and the date
 * picker cannot go before the start of today. One Calendar is shared by the picker listeners and
 * the confirm handler. On confirm it is refilled from the pickers and checked against the current
 * minute before the listener is called.
 */
package com.zenreren.cpbase.message.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择对话框
 */
public class DateTimeDialog {

	public interface OnDateTimeListener {
		/**
		 * 选中时间后的回调
		 * 
		 * @param dateTime 按“yyyy-MM-dd HH:mm”格式的时间
		 */
		void confirm(String dateTime);
	}

	/**
	 * 日期时间弹出选择框，按“yyyy-MM-dd HH:mm”格式回传值
	 * 
	 * @param context
	 * @param onDateTimeListener
	 */
	public static void showDateTimePickerDialog(final Context context, 
			OnDateTimeListener onDateTimeListener) {
		// Delegates with the time picker shown.
		showDateTimePickerDialog(context, onDateTimeListener, true);
	}

	/**
	 * 日期时间选择控件，按“yyyy-MM-dd HH:mm”格式回传值
	 * 
	 * @param context
	 * @param onDateTimeListener
	 * @param hasTimePicker 是否显示时间选择
	 */
	public static void showDateTimePickerDialog(final Context context,
			final OnDateTimeListener onDateTimeListener, boolean hasTimePicker) {
		final Calendar time = Calendar.getInstance(Locale.CHINA);
		final SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.getDefault());
		LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.date_time_picker, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout
				.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker) dateTimeLayout
				.findViewById(R.id.TimePicker);
		// When false, the time picker keeps the visibility set in the layout. Its hour and minute
		// start at the current time and are still read on confirm.
		if (hasTimePicker) {
			timePicker.setVisibility(View.VISIBLE);
		}
		timePicker.setIs24HourView(true);

		TimePicker.OnTimeChangedListener timeListener = new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				// Keeps the shared calendar in step as the user scrolls; the confirm handler reads
				// the pickers again regardless.
				time.set(Calendar.HOUR_OF_DAY, hourOfDay);
				time.set(Calendar.MINUTE, minute);
			}
		};

		timePicker.setOnTimeChangedListener(timeListener);

		DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				time.set(Calendar.YEAR, year);
				// Picker months and Calendar.MONTH are both zero-based, so the value is stored
				// unchanged.
				time.set(Calendar.MONTH, monthOfYear);
				time.set(Calendar.DATE, dayOfMonth);
			}
		};

		// 最小值设置为今天
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		// Midnight of today, so today itself stays selectable while earlier days are blocked.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE), 0, 0, 0);
		datePicker.setMinDate(cal.getTimeInMillis());

		Calendar maxDate = Calendar.getInstance(Locale.CHINA);
		Calendar minDate = Calendar.getInstance(Locale.CHINA);

		// Seeds both pickers from the shared calendar, which still holds the current time at this
		// point.
		datePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH),
				time.get(Calendar.DATE), dateListener);
		timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(time.get(Calendar.MINUTE));

		new AlertDialog.Builder(context)
				.setTitle("选择时间")
				.setView(dateTimeLayout)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Reading every field from the pickers here makes the result
								// independent of whether the change listeners fired.
								time.set(Calendar.YEAR, datePicker.getYear());
								time.set(Calendar.MONTH, datePicker.getMonth());
								time.set(Calendar.DATE,
										datePicker.getDayOfMonth());
								time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
								time.set(Calendar.MINUTE, timePicker.getCurrentMinute());

								// 选择的时间不能小于当前时间
								try {
									// Formatting and then parsing drops seconds on both sides, so
									// the check is at minute precision. At 10:30:45, a choice of
									// 10:30 gives 10:30:00 on both sides, compares as 0 and is
									// accepted, while 10:29 is rejected.
									String sendTime = format.format(time.getTime());
									Date dateTime1 =  format.parse(sendTime);
									Date dateTime2 = format.parse(format.format(new Date()));
									if (dateTime1.compareTo(dateTime2) < 0) {
										ToastUtil.toast(
												context.getApplicationContext(),
												"选择的时间不能小于当前时间！");
									} else {
										if (onDateTimeListener != null) {
											onDateTimeListener.confirm(sendTime);
										}
										// A rejected choice only shows a toast; buttons added
										// through the builder close the dialog after the click in
										// either case.
										dialog.dismiss();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
}
