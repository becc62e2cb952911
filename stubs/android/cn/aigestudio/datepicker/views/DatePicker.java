// Stand-in for aigestudio DatePicker (cn.aigestudio.datepicker.views.DatePicker), not served by any
// registry: a month grid (week starts on Sunday). The top row shows the month with arrows: a tap on
// its left/right part, or a horizontal swipe, turns to the previous/next month within the time
// limit. In SINGLE mode a tap on a day selects it and reports it as "year-month-day" (not padded,
// e.g. "2017-3-5"). Days are decorated from DPCManager: a background mark, and the top-left text
// drawn through the DPDecor. Today is ringed when shown; weekend numbers are red when holidays are
// shown (no festival calendar is bundled, so festival and deferred display add nothing).
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;

public class DatePicker extends View {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    public interface OnCalendarDateChangeListener {
        void onTimeChange(int year, int month);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final String[] weekdays;

    private int year, month;
    private int selectedYear, selectedMonth, selectedDay;
    private int minYM = Integer.MIN_VALUE, maxYM = Integer.MAX_VALUE;
    private boolean todayDisplay = true, holidayDisplay = true;
    private boolean festivalDisplay = true, deferredDisplay = true;
    private DPMode mode = DPMode.NONE;
    private DPDecor decor;
    private OnDatePickedListener onDatePickedListener;
    private OnCalendarDateChangeListener onCalendarDateChangeListener;
    private float downX, downY;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        weekdays = new String[7];
        for (int i = 0; i < 7; i++) {
            weekdays[i] = shortWeekdays[Calendar.SUNDAY + i];
        }
    }

    /** Shows this month (1-based). */
    public void setDate(int year, int month) {
        showMonth(year, month);
    }

    /** Paging stays between startYear-startMonth and endYear-endMonth. */
    public void setTimeLimit(int startYear, int endYear, int startMonth, int endMonth) {
        minYM = startYear * 12 + startMonth - 1;
        maxYM = endYear * 12 + endMonth - 1;
        int current = year * 12 + month - 1;
        if (current < minYM) {
            showMonth(startYear, startMonth);
        } else if (current > maxYM) {
            showMonth(endYear, endMonth);
        } else {
            invalidate();
        }
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    public void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
        invalidate();
    }

    public void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
    }

    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        onDatePickedListener = listener;
    }

    public void setTimeChangeListener(OnCalendarDateChangeListener listener) {
        onCalendarDateChangeListener = listener;
    }

    private void showMonth(int y, int m) {
        year = y;
        month = m;
        invalidate();
        if (onCalendarDateChangeListener != null) {
            onCalendarDateChangeListener.onTimeChange(year, month);
        }
    }

    private void turn(int delta) {
        int target = year * 12 + month - 1 + delta;
        if (target < minYM || target > maxYM) {
            return;
        }
        showMonth(target / 12, target % 12 + 1);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    private float cellHeight() {
        return cellWidth() * 0.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        float cell = (width - getPaddingLeft() - getPaddingRight()) / 7f * 0.8f;
        int height = (int) (cell * 7.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /** Day of the first grid cell: the Sunday on or before the 1st. */
    private Calendar firstCell() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = cellWidth();
        float ch = cellHeight();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        paint.setTextAlign(Paint.Align.CENTER);

        // Title: "< 2017-03 >"
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(ch * 0.45f);
        float titleY = top + ch / 2 - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(String.format("%d-%02d", year, month), left + cw * 3.5f, titleY, paint);
        int current = year * 12 + month - 1;
        paint.setColor(current - 1 >= minYM ? Color.DKGRAY : Color.LTGRAY);
        canvas.drawText("<", left + cw / 2, titleY, paint);
        paint.setColor(current + 1 <= maxYM ? Color.DKGRAY : Color.LTGRAY);
        canvas.drawText(">", left + cw * 6.5f, titleY, paint);

        // Week header
        paint.setTextSize(ch * 0.3f);
        float weekTop = top + ch;
        for (int i = 0; i < 7; i++) {
            paint.setColor(holidayDisplay && (i == 0 || i == 6) ? Color.rgb(0xE0, 0x40, 0x40) : Color.GRAY);
            canvas.drawText(weekdays[i], left + cw * (i + 0.5f),
                    weekTop + ch * 0.3f - (paint.ascent() + paint.descent()) / 2, paint);
        }

        // Days
        Calendar today = Calendar.getInstance();
        Calendar c = firstCell();
        float gridTop = weekTop + ch * 0.6f;
        DPCManager manager = DPCManager.getInstance();
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
                boolean inMonth = m == month && y == year;
                float cx = left + cw * (col + 0.5f);
                float cy = gridTop + ch * (row + 0.5f);
                float radius = Math.min(cw, ch) * 0.4f;
                if (inMonth) {
                    if (manager.isDecorBG(y, m, d)) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.rgb(0xCC, 0xE5, 0xFF));
                        canvas.drawCircle(cx, cy, radius, paint);
                    }
                    if (mode == DPMode.SINGLE && y == selectedYear && m == selectedMonth && d == selectedDay) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
                        canvas.drawCircle(cx, cy, radius, paint);
                    }
                    if (todayDisplay && y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH) + 1
                            && d == today.get(Calendar.DAY_OF_MONTH)) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
                        canvas.drawCircle(cx, cy, radius, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                }
                boolean weekend = col == 0 || col == 6;
                paint.setColor(!inMonth ? Color.LTGRAY
                        : holidayDisplay && weekend ? Color.rgb(0xE0, 0x40, 0x40) : Color.BLACK);
                paint.setTextSize(ch * 0.35f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(d), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
                String tl = inMonth ? manager.getDecorTL(y, m, d) : null;
                if (tl != null && decor != null) {
                    rect.set((int) (cx - cw / 2), (int) (cy - ch / 2), (int) cx, (int) cy);
                    paint.setColor(Color.rgb(0xFF, 0x80, 0x00));
                    decor.drawDecorTL(canvas, rect, paint, tl);
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    turn(dx < 0 ? 1 : -1);
                } else {
                    tap(event.getX(), event.getY());
                }
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        float cw = cellWidth();
        float ch = cellHeight();
        int col = (int) ((x - getPaddingLeft()) / cw);
        if (col < 0 || col > 6) {
            return;
        }
        float top = getPaddingTop();
        if (y < top + ch) {
            if (col <= 1) {
                turn(-1);
            } else if (col >= 5) {
                turn(1);
            }
            return;
        }
        float gridTop = top + ch * 1.6f;
        if (y < gridTop) {
            return;
        }
        int row = (int) ((y - gridTop) / ch);
        if (row > 5) {
            return;
        }
        Calendar c = firstCell();
        c.add(Calendar.DAY_OF_MONTH, row * 7 + col);
        if (c.get(Calendar.MONTH) + 1 != month || mode != DPMode.SINGLE) {
            return;
        }
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH) + 1;
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
        invalidate();
        if (onDatePickedListener != null) {
            onDatePickedListener.onDatePicked(selectedYear + "-" + selectedMonth + "-" + selectedDay);
        }
    }
}
