/*
 * Static helpers that build, show and return a platform date picker opened on the current date.
 * The chosen date goes to an optional listener.
 */
package com.zenreren.cpbase.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择框，确定后回调年、月（1~12）、日
 */
public class DateDialog {

    public interface OnDateListener {
        void confirm(int year, int month, int dayOfMonth);
    }

    public static DatePickerDialog showDialog(Context context, OnDateListener listener) {
        return showDialog(context, null, listener);
    }

    public static DatePickerDialog showDialog(Context context, String title, final OnDateListener listener) {
        // Calendar.getInstance uses the default time zone and locale, so the picker starts on the
        // device's local today.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // DatePicker months are zero-based, so 0 becomes 1 for January.
                    listener.confirm(year, month + 1, dayOfMonth);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // A null title leaves the dialog's default title.
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.show();
        return dialog;
    }
}
