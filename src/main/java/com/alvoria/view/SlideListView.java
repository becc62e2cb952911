/*
 * Sends sideways drags on list rows to the row's SlideView, and closes a row left open when a
 * gesture starts on a different row. On each down event, dispatchTouchEvent records the start
 * point and makes the touched row the focused row if it is a SlideView that allows sliding. Once a
 * move passes the touch slop and is more horizontal than vertical, onInterceptTouchEvent or
 * onTouchEvent starts the drag. From then on onTouchEvent passes every event to that row. On up or
 * cancel the row becomes the open row.
 */
package com.alvoria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose SlideView rows can be dragged sideways to show their menus. Only one row stays
 * open: touching another row closes it.
 */
public class SlideListView extends ListView {

    /**
     * Row under the down point of the current gesture; null when that row is not a SlideView or
     * cannot slide.
     */
    private SlideView mFocusedItemView;
    /**
     * Set when any drag ends, even one that settled closed; shrinking a closed row does nothing,
     * because shrink checks the scroll first.
     */
    private SlideView mOpenItemView;
    private float mDownX;
    private float mDownY;
    /**
     * True from drag recognition until up or cancel, so startDrag runs only once per gesture.
     */
    private boolean mSliding;
    private final int mTouchSlop;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Device-scaled distance in pixels that a finger must move before a move counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Closes the open row, if any. */
    public void shrinkOpenItem() {
        if (mOpenItemView != null) {
            mOpenItemView.shrink();
            mOpenItemView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSliding = false;
            mFocusedItemView = null;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION) {
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into a child index.
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SlideView && ((SlideView) child).isCanLeftSlide()) {
                    mFocusedItemView = (SlideView) child;
                }
            }
            // A new touch on the open row leaves it open, so the drag continues from its current
            // scroll.
            if (mOpenItemView != null && mOpenItemView != mFocusedItemView) {
                shrinkOpenItem();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // With a slop of 8, dx 20 and dy 5 is a drag; dx 20 and dy 25 is not.
        return dx > mTouchSlop && dx > dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture from the row's children, so later events
        // arrive in onTouchEvent.
        if (mFocusedItemView != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            mSliding = true;
            mFocusedItemView.startDrag(mDownX);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFocusedItemView != null) {
            int action = ev.getActionMasked();
            if (!mSliding && action == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
                mSliding = true;
                mFocusedItemView.startDrag(mDownX);
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // The copied cancel makes ListView drop its pending press and scrolling for this
                // gesture.
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSliding) {
                // The row never receives the down event, because startDrag already set its last x
                // to the down x.
                mFocusedItemView.onRequireTouchEvent(ev);
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mOpenItemView = mFocusedItemView;
                    mSliding = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
