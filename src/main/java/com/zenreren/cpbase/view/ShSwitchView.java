/*
 * Self-drawn toggle: a pill-shaped track, green when on and grey when off, with a white knob at
 * the right or left end. A click flips the state through setOn and then passes the new state to
 * the listener. Its default size is 52x30dp.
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
 * 开关按钮：点击切换，切换时回调 OnSwitchStateChangeListener；setOn 只改变状态，不回调
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private boolean isOn;
    private OnSwitchStateChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShSwitchView(Context context) {
        // Delegates so the click handler in the two-argument constructor is always installed.
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Installed on the view itself, so a later setOnClickListener call would replace the
        // toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes before the callback, so the listener and isOn() agree.
                setOn(!isOn);
                if (listener != null) {
                    listener.onSwitchStateChange(isOn);
                }
            }
        });
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // 52x30dp is the wanted size; resolveSize lets a parent's exact or smaller limit win.
        setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(isOn ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // A knob radius 2px under half the height leaves a 2px rim of track. The knob center sits
        // half the height in from either end, so it lines up with the rounded end.
        float r = h / 2 - 2;
        canvas.drawCircle(isOn ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
