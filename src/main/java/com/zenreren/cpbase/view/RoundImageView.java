/*
 * Image view that clips its drawing to a shape chosen by type. The default is a centered circle on
 * the shorter side; TYPE_ROUND gives a rectangle over the whole view with 8dp rounded corners. The
 * path is rebuilt on every draw, so it follows size changes.
 */
package com.zenreren.cpbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角图片：setType(TYPE_CIRCLE / TYPE_ROUND)
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    /**
     * Any value other than TYPE_ROUND draws as a circle.
     */
    private int type = TYPE_CIRCLE;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Redraws only when the type actually changes.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        if (type == TYPE_ROUND) {
            // 8dp in pixels, e.g. 24px at density 3.
            float r = 8 * getResources().getDisplayMetrics().density;
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, r, r, Path.Direction.CW);
        } else {
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // Save and restore keep the clip limited to this view's own image drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
