/*
 * Lays out a row whose first child fills the width and whose second sits just beyond the right
 * edge, then reveals the second by scrolling the row's own content left. onInterceptTouchEvent and
 * onTouchEvent share downX, downY, lastX and dragging: a horizontal drag scrolls between 0 and the
 * delete width, and lifting the finger snaps open or closed around the halfway point. The open
 * flag holds the resulting state; isShowDelete sets it silently and slideTo sets it and notifies
 * the listener.
 */
package com.zenreren.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to show the delete button: the first child is the content (full
 * width), the second the button on its right.
 */
public class SlideDelete extends ViewGroup {

    /**
     * Taken from the inflated children in onFinishInflate; if the row has none, onMeasure leaves
     * its height at 0.
     */
    private View mContent;

    /**
     * Its measured width is how far the row can scroll, read through deleteWidth.
     */
    private View mDelete;

    private float downX;

    private float downY;

    /**
     * X of the previous event; each move scrolls by the distance since this point.
     */
    private float lastX;

    /**
     * Set once the current gesture has moved past touchSlop horizontally; on release it makes the
     * row snap instead of treating the gesture as a tap.
     */
    private boolean dragging;

    /**
     * Whether the delete button is shown, so that a tap on an open row closes it instead of
     * reporting a tap.
     */
    private boolean open;

    private final int touchSlop;

    private OnSlideDeleteListener onSlideDeleteListener;

    private OnTapListener onTapListener;

    public SlideDelete(Context context) {
        this(context, null);
    }

    public SlideDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled to the screen density: how far a finger must move before a touch counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnSlideDeleteListener {
        void onOpen(SlideDelete slideDelete);

        void onClose(SlideDelete slideDelete);
    }

    public interface OnTapListener {
        void onTap();
    }

    public void setOnSlideDeleteListener(OnSlideDeleteListener listener) {
        this.onSlideDeleteListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mDelete = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            height = mContent.getMeasuredHeight();
        }
        if (mDelete != null) {
            // The delete child gets its natural width but exactly the content's height, so both
            // children share one height.
            mDelete.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (mContent != null) {
            mContent.layout(0, 0, width, mContent.getMeasuredHeight());
        }
        if (mDelete != null) {
            // Placed right of the visible area, from width to width plus its own width, so it
            // comes into view only as scrollX moves the content left.
            mDelete.layout(width, 0, width + mDelete.getMeasuredWidth(), mDelete.getMeasuredHeight());
        }
    }

    private int deleteWidth() {
        return mDelete == null ? 0 : mDelete.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Decides only whether to take the gesture away from the children: a move farther than
        // touchSlop and more horizontal than vertical is taken, while vertical moves are left so
        // the enclosing list can scroll.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops the parent list from intercepting the rest of the gesture once the row
                    // has claimed it.
                    getParent().requestDisallowInterceptTouchEvent(true);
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
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the following move and up events coming to this
                // view.
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // No direction test here, since the gesture already reached this view without a
                // child consuming it.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The finger's movement since the last event becomes scroll offset, clamped to
                    // 0..deleteWidth. Example: scrollX 50, lastX 300, new x 220 gives 130; with a
                    // delete width of 100 it is clamped to 100.
                    int x = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(x, deleteWidth())), 0);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Without a drag the gesture is a tap: an open row closes, a closed one reports
                // onTap.
                if (!dragging) {
                    if (open) {
                        slideTo(false);
                    } else if (onTapListener != null) {
                        onTapListener.onTap();
                    }
                } else {
                    // Snaps to the nearer state: with a delete width of 200, scrollX 101 opens and
                    // 100 closes.
                    slideTo(getScrollX() > deleteWidth() / 2);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, such as one a parent took over, snaps the same way as a
                // release.
                slideTo(getScrollX() > deleteWidth() / 2);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Opens or closes the delete button without telling the listener (the adapter closes rows
     * while it walks its list of open ones).
     */
    public void isShowDelete(boolean show) {
        scrollTo(show ? deleteWidth() : 0, 0);
        open = show;
    }

    /**
     * A slide by the user: opens or closes and tells the listener.
     */
    private void slideTo(boolean show) {
        isShowDelete(show);
        if (onSlideDeleteListener != null) {
            if (show) {
                onSlideDeleteListener.onOpen(this);
            } else {
                onSlideDeleteListener.onClose(this);
            }
        }
    }
}
