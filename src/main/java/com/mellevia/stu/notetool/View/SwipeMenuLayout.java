/*
 * Row container that reveals its menu by scrolling its own content sideways rather than moving the
 * children. onMeasure and onLayout place the content at full width and the menu children to its
 * right, outside the visible area. onInterceptTouchEvent decides whether a gesture is a horizontal
 * swipe, and onTouchEvent then scrolls between 0 and the total menu width and snaps open or shut
 * on release. Both touch handlers share downX, downY and lastX, which are set on ACTION_DOWN.
 */
package com.mellevia.stu.notetool.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to show its menu: the first child is the content (full width),
 * the other children are menu buttons laid out to its right.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * When false, touches get the default handling and the row is kept closed.
     */
    private boolean swipeEnable = true;

    private float downX;

    private float downY;

    private float lastX;

    private boolean dragging;

    /**
     * Movement in pixels, from the system's scaled touch slop, that a move must exceed to count as
     * a swipe.
     */
    private final int touchSlop;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            scrollTo(0, 0);
        }
    }

    /**
     * Sum of the measured widths of the menu children that are not GONE, which is the farthest the
     * row can scroll; 0 when the content is the only child.
     */
    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                w += child.getMeasuredWidth();
            }
        }
        return w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is forced to the row's width, and its measured height becomes the height
            // of the row and of every menu button.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive layout width is used exactly; MATCH_PARENT or WRAP_CONTENT lets the
            // button take its natural width.
            int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed side by side from x = 0 and the first takes the full row width,
            // so in a 1000px row two 120px buttons sit at 1000–1120 and 1120–1240.
            int w = i == 0 ? r - l : child.getMeasuredWidth();
            child.layout(left, 0, left + w, child.getMeasuredHeight());
            left += w;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A move counts as a swipe once the horizontal distance passes the slop and
                // exceeds the vertical distance. The parent is then told not to intercept, so a
                // scrolling list cannot take the gesture over as a vertical scroll.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            // The visible content ends at getWidth() - scrollX: with a width of 1000 and a scroll
            // of 240, taps left of 760 close the row and taps on the buttons still reach them.
            case MotionEvent.ACTION_UP:
                // a tap on the open row's content closes the menu instead of opening the note
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With swiping turned off, the default View handling applies.
        if (!swipeEnable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                // Returning true for ACTION_DOWN keeps the following moves coming to this view
                // when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the scroll. With scrollX 50, lastX 300 and a new x
                // of 280 the result is 70, which is then clamped to the range 0 to menuWidth.
                int x = (int) (getScrollX() + lastX - event.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the row snaps fully open when more than half the menu shows: with a
                // 240px menu, a scroll of 121 opens it and a scroll of 120 closes it.
                if (getScrollX() > menuWidth() / 2) {
                    scrollTo(menuWidth(), 0);
                } else {
                    smoothClose();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Closes the menu at once by resetting the scroll to 0.
     */
    private void smoothClose() {
        scrollTo(0, 0);
    }
}
