/*
 * A bar split into length equal segments, with only the selected segment filled blue; both setters
 * trigger a redraw.
 */
package com.zenreren.cpbase.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分页指示条：宽度等分为 length 段，选中的一段画为高亮
 */
public class ViewPagerIndicator extends View {

    private int length = 1;
    private int selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLength(int length) {
        // Clamped to at least 1 so onDraw always has at least one segment to divide the width
        // into.
        this.length = Math.max(1, length);
        invalidate();
    }

    public void setSelected(int position) {
        selected = position;
        invalidate();
    }

    public int getSelectedPosition() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a view 300 px wide with length 3 and selected 1, seg is 100 and the fill covers x
        // from 100 to 200.
        float seg = getWidth() / (float) length;
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawRect(seg * selected, 0, seg * (selected + 1), getHeight(), paint);
    }
}
