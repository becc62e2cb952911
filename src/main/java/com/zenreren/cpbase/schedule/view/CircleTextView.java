/*
 * TextView that paints a filled, anti-aliased circle centred behind its text. The colour defaults
 * to white and changes through setCircleColor.
 */
package com.zenreren.cpbase.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带纯色圆形背景的TextView
 */
public class CircleTextView extends AppCompatTextView {

    /**
     * One Paint object is reused for every draw instead of being created in onDraw.
     */
    private Paint mPaint = new Paint();
    private int circleColor = Color.WHITE;

    public CircleTextView(Context context) {
        super(context);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆画在文字之前，半径取宽高中较小值的一半
        mPaint.setColor(circleColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // For an 80×40 view the circle has radius 20 at (40, 20), so it fills the height and
        // leaves the sides bare.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        super.onDraw(canvas);
    }

    /**
     * 设置圆形背景颜色（ARGB颜色值）并重绘
     */
    public void setCircleColor(int color) {
        circleColor = color;
        // The new colour is applied in onDraw, which invalidate schedules.
        invalidate();
    }
}
