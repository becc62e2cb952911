/*
 * Paints a solid rectangle of one colour across the whole view, then lets the normal TextView
 * drawing put the text on top of it; setBgColor changes that colour and redraws.
 */
package com.zenreren.cpbase.schedule.teacherschedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带纯色矩形背景的TextView
 */

public class OvalTextView extends AppCompatTextView {

    private Paint mPaint = new Paint();
    private RectF rectF = new RectF();
    /**
     * Fill colour as an ARGB int. Only the one-argument constructor sets it to white; with the
     * attrs constructor it stays 0, which is fully transparent until setBgColor is called.
     */
    private int BgColor;
    public OvalTextView(Context context) {
        super(context);
        BgColor = Color.WHITE;
    }

    public OvalTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int i1 = getPaddingLeft() + getPaddingRight();
        // The rectangle spans the full view bounds, padding included, so the colour also fills
        // behind the padding.
        rectF.left = 0.0f;
        rectF.right = getWidth();
        rectF.top = 0f;
        rectF.bottom = getHeight();
        mPaint.setColor(BgColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(rectF,mPaint);


        // The super call comes after the fill so the text is drawn over the background instead of
        // being covered by it.
        super.onDraw(canvas);
    }

    public void setBgColor(int ColorRes) {
        BgColor = ColorRes;
        invalidate();
    }
}
