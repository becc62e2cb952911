/*
 * Vertical index strip that splits its height evenly among the entries of LETTERS, draws each one
 * centered, and highlights the touched one. Touches map the finger's y position to an entry, and
 * the listener is called only when that entry changes. Lifting or cancelling clears the highlight
 * without a callback.
 */
package com.zenreren.cpbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条，触摸到的字母通过 OnTouchingLetterChangedListener 回调
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The order here sets both the drawing order and the touch mapping.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means nothing is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot; e.g. a height of 540 gives 20px per letter.
        float singleHeight = getHeight() / (float) LETTERS.length;
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is 80% of a slot, capped at 14dp so tall strips don't get oversized letters.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            // The baseline sits 80% of the way down each slot; with 20px slots the first letter's
            // baseline is at y=16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 540 and y 100 give 100/540*27 = 5, which is "F". A finger dragged past
        // the bottom gives 27 or more, and well above the top gives a negative index; both are
        // rejected below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                // Moving within the same slot does nothing, so each letter fires the callback once
                // per entry.
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    invalidate();
                }
                break;
        }
        // Consumes every event, including the first down, so the view keeps getting the whole
        // gesture. Overriding dispatchTouchEvent means onTouchEvent and any touch listener are
        // skipped.
        return true;
    }
}
