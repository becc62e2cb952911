/*
 * Inflates a two-line week header cell, with the day number on top and the week name below. Each
 * setter fills one line and can switch it to a highlight colour for the current day.
 */
package com.zenreren.cpbase.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;

public class ScheduleStudentWeekTopView extends LinearLayout {

    private TextView tv_bottom;
    private TextView tv_top;

    public ScheduleStudentWeekTopView(Context context) {
        this(context, null);
    }

    public ScheduleStudentWeekTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.view_schedule_student_week_top_view, this);

        tv_top = (TextView) findViewById(R.id.tv_top);

        tv_bottom = (TextView) findViewById(R.id.tv_bottom);

    }

    /**
     * Empty names are ignored. The highlight colour is applied only when istoday is true, and
     * passing false does not restore an earlier colour.
     */
    public void setWeekNum(String weekname, boolean istoday) {
        if (tv_bottom != null && !TextUtils.isEmpty(weekname)) {
            if (istoday) {
                tv_bottom.setTextColor(Color.parseColor("#faf70b"));
            }
            tv_bottom.setText(weekname);
        }
    }

    /**
     * Only day numbers from 1 to 31 are shown. Other values, including 0, leave the top line
     * unchanged. The number is set as its decimal text, so 7 shows "7".
     */
    public void setDayNum(int daynum, boolean istoday) {
        if (tv_top != null && (daynum > 0 && daynum <= 31)) {
            if (istoday) {
                tv_top.setTextColor(Color.parseColor("#faf70b"));
            }
            tv_top.setText(daynum + "");

        }
    }
}
