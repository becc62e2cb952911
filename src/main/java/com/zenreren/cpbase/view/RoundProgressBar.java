/*
 * Ring progress view: a grey full circle, a blue arc starting at the top and running clockwise for
 * progress/max of 360 degrees, and the percentage in the middle. The setters are synchronized and
 * use postInvalidate, so they can be called from a background thread. Progress is always clamped
 * into 0..max.
 */
package com.zenreren.cpbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（0~max），中间显示百分比
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always positive, because setMax ignores zero and negative values; this keeps the divisions
     * in onDraw from dividing by zero.
     */
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
            // A smaller max pulls progress down with it, so the arc never goes past a full circle.
            if (progress > max) {
                progress = max;
            }
            postInvalidate();
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 可在子线程调用
     */
    public synchronized void setProgress(int progress) {
        // Example with max 100: setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, at least 2px. The radius subtracts the whole
        // stroke; the stroke is centered on the circle, so this leaves a half-stroke margin inside
        // the bounds.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // -90 degrees is the top. Progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r * 0.6f);
        // Integer division truncates, so progress 2 of 3 shows 66%.
        canvas.drawText(progress * 100 / max + "%", cx, cy + r * 0.2f, paint);
    }
}
