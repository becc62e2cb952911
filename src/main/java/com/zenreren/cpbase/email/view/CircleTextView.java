/*
 * A centred TextView that paints a filled circle behind its text, blue by default; setCircleColor
 * changes the fill and redraws.
 */
package com.zenreren.cpbase.email.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView drawn inside a filled circle (the option letter A, B, C ... of a questionnaire
 * choice row).
 */
public class CircleTextView extends TextView {

    private Paint mCirclePaint;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.parseColor("#3A9BFF"));
        // Centre gravity keeps the text in the middle of the circle that onDraw paints.
        setGravity(Gravity.CENTER);
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 40 by 30 view gets a 15 px circle that fits
        // inside it.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mCirclePaint);
        // super.onDraw runs last so the text is painted over the circle.
        super.onDraw(canvas);
    }
}
