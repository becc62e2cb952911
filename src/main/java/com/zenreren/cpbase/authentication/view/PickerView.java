/*
 * Vertical picker drawn directly on the canvas. setData centers the middle item; drags in
 * onTouchEvent build a pixel offset (moveLen) and step the selected index each time it passes half
 * an item height; onDraw places every item relative to the center using that offset. Item height
 * is a fifth of the view height. Release or cancel snaps the offset to zero and reports the
 * selected text.
 */
package com.zenreren.cpbase.authentication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖直排列文字，中间一项为选中项（开始时为列表中间的一项），上下拖动切换，松手时回调选中的文字
 */
public class PickerView extends View {

    public interface OnItemSelectListener {
        void onItemSelect(String text);
    }

    /**
     * Rows the height is divided into; the measured height also asks for this many 40dp rows.
     */
    private static final int SHOW_COUNT = 5;

    /**
     * setData replaces null with an empty list, so this is never null; the caller's list is kept,
     * not copied.
     */
    private List<String> data = new ArrayList<String>();
    private int selected;
    private float lastY;
    /**
     * Drag offset not yet turned into index steps; within half a row after each move except when
     * dragging past the first or last item, and 0 at rest.
     */
    private float moveLen;
    private Paint paint;
    private OnItemSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        data = datas == null ? new ArrayList<String>() : datas;
        // Example: 7 items start at index 3, 6 items at 3, an empty list at 0, which getSelected
        // reports as "".
        selected = data.size() / 2;
        invalidate();
    }

    public void setSelectedListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public String getSelected() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    private float itemHeight() {
        // Before layout the height is 0, so 40dp stands in and item height is not zero.
        return getHeight() > 0 ? getHeight() / (float) SHOW_COUNT : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five 40dp rows (400px at density 2); resolveSize caps that by an AT_MOST bound
        // or takes an EXACTLY size, and the result is passed on as exact.
        int wanted = (int) (SHOW_COUNT * 40 * getResources().getDisplayMetrics().density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                resolveSize(wanted, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        // Example: height 500 gives h 100; with selected 3 and moveLen 20, item 1 is drawn at y =
        // 250 + 20 + (1 - 3) * 100 = 70.
        float centerY = getHeight() / 2f + moveLen;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * h;
            // Rows more than one item height outside the view are skipped; the margin keeps partly
            // visible text drawn.
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            boolean isSelected = i == selected;
            paint.setColor(isSelected ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            paint.setTextSize(h * (isSelected ? 0.45f : 0.35f));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the text vertically on y instead of
            // using y as the baseline.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is consumed but ignored, so data.get is not reached on an empty
        // list.
        if (data.isEmpty()) {
            return true;
        }
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                // Each half row of drag steps the index and rebases by a full row: with h 100,
                // moveLen 60 becomes selected - 1 and moveLen -40; dragging down moves toward
                // earlier items.
                while (moveLen > h / 2 && selected > 0) {
                    selected--;
                    moveLen -= h;
                }
                while (moveLen < -h / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += h;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener fires on every release or cancel, even when the selection did not
                // change.
                moveLen = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelect(data.get(selected));
                }
                break;
        }
        return true;
    }
}
