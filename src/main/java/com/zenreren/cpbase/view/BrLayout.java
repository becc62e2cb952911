/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * pass the available width. onMeasure and onLayout apply the same wrap rule, so the measured size
 * matches where children end up. Every added child gets a click listener that marks that child
 * selected, clears all its siblings, and reports its index to the listener set through
 * setOnBrListener.
 */
package com.zenreren.cpbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行排列的筛选项布局：子项从左到右排列，放不下时换行；点击子项时该项选中（单选）并回调其序号
 */
public class BrLayout extends ViewGroup {

    public interface OnBrListener {
        void onItemSelect(int index);
    }

    /**
     * Optional; clicks still update selection when it is null.
     */
    private OnBrListener listener;

    public BrLayout(Context context) {
        super(context);
    }

    public BrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBrListener(OnBrListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // This replaces any click listener the child already had, and a click listener set on the
        // child after adding it would replace this one and skip the selection logic.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time rather than captured, so it stays correct
                // after earlier children are removed or reordered.
                int position = indexOfChild(v);
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(i == position);
                }
                if (listener != null) {
                    listener.onItemSelect(position);
                }
            }
        });
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available to one row. Under UNSPECIFIED the size carries no limit, so rows never
        // wrap.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A row wraps only when it already holds something, so a child wider than the row sits
            // alone on its own row. Example: maxWidth 300, children 120, 120 and 100; after two
            // children lineWidth is 240, and 240+100>300, so the third starts row two and height
            // becomes the first row's height plus the second's.
            if (lineWidth > 0 && lineWidth + cw > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last row is never closed inside the loop, so its width and height are added here
        // along with the padding.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the result within an EXACTLY or AT_MOST limit from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l and r are in the parent's coordinates, so r - l is this view's width, and this gives
        // the right content edge in local coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same rule as onMeasure: x past the left padding means the row is not empty.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
