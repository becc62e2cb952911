/*
 * A horizontal row that shows its menu by scrolling the whole view to the right. scrollX runs from
 * 0 (closed) to mMenuWidth (open). The content and menu frames come from a layout inflated into
 * the view, and their backgrounds are set only when the named resource exists. A drag enters
 * through startDrag and then onRequireTouchEvent, which follows the finger and settles open or
 * closed on release. Settling runs on a Scroller that computeScroll advances frame by frame.
 */
package com.alvoria.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.alvoria.res.ColorRes;
import com.alvoria.res.DrawableRes;
import com.alvoria.res.LayoutRes;
import com.alvoria.util.ResUtil;

/**
 * A list row that slides left to show its menu: the row content fills the width and the menu
 * (slideWidth pixels) sits beyond the right edge until the row is dragged or opened.
 */
public class SlideView extends LinearLayout {

    private final FrameLayout mContentHolder;
    private final FrameLayout mMenuHolder;
    private final Scroller mScroller;
    /**
     * Largest allowed scrollX; half of it is the release threshold for opening.
     */
    private int mMenuWidth;
    private boolean mCanLeftSlide = true;
    /**
     * x of the previous event; the gap to the next event is the scroll step.
     */
    private float mLastX;

    public SlideView(Context context, int menuWidth) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        mScroller = new Scroller(context);
        // The layout is inflated into this view, so both frames are found among its descendants.
        LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, LayoutRes.xlistview_merge_slide_view), this);
        mContentHolder = (FrameLayout) findViewById(ResUtil.getViewId(context, "xlistview_slide_view_content"));
        mMenuHolder = (FrameLayout) findViewById(ResUtil.getViewId(context, "xlistview_slide_view_holder"));
        int itemBg = ResUtil.getDrawableId(context, DrawableRes.xlistview_selector_slide_listview_item);
        // A missing name gives 0, which is skipped rather than passed to setBackgroundResource.
        if (itemBg != 0) {
            mContentHolder.setBackgroundResource(itemBg);
        }
        int menuBg = ResUtil.getColorId(context, ColorRes.slideview_bg);
        if (menuBg != 0) {
            mMenuHolder.setBackgroundResource(menuBg);
        }
        setMenuWidth(menuWidth);
    }

    public void setContentView(View view) {
        mContentHolder.removeAllViews();
        mContentHolder.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMenuView(View view) {
        mMenuHolder.removeAllViews();
        mMenuHolder.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuWidth(int menuWidth) {
        mMenuWidth = menuWidth;
        ViewGroup.LayoutParams lp = mMenuHolder.getLayoutParams();
        // Only the width of the inflated frame's params changes: 240 gives a 240 px menu and a
        // maximum scroll of 240.
        lp.width = menuWidth;
        mMenuHolder.setLayoutParams(lp);
    }

    public void setCanLeftSlide(boolean canLeftSlide) {
        mCanLeftSlide = canLeftSlide;
        // Turning sliding off also snaps the row closed, with no animation.
        if (!canLeftSlide) {
            reset();
        }
    }

    public boolean isCanLeftSlide() {
        return mCanLeftSlide;
    }

    public boolean isOpen() {
        // Any positive scroll counts, so a row that is mid-drag or mid-animation reports open.
        return getScrollX() > 0;
    }

    /** Closes the menu with a short scroll. */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /** Shows the menu with a short scroll. */
    public void open() {
        smoothScrollTo(mMenuWidth);
    }

    /** Closes the menu at once (row reused for other data). */
    public void reset() {
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    /** Drag handling, fed by the list while a horizontal drag on this row lasts. */
    public void onRequireTouchEvent(MotionEvent event) {
        // Events are ignored when sliding is off, even if the list still forwards them.
        if (!mCanLeftSlide) {
            return;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left lowers x and raises scrollX: scrollX 50, last x 300 and x
                // 280 give 70. The result is clamped to 0..mMenuWidth.
                int newScrollX = (int) (getScrollX() + (mLastX - x));
                newScrollX = Math.max(0, Math.min(mMenuWidth, newScrollX));
                scrollTo(newScrollX, 0);
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a menu width of 200, release at scroll 101 opens and release at 100 closes.
                if (getScrollX() > mMenuWidth / 2) {
                    open();
                } else {
                    shrink();
                }
                break;
            default:
                break;
        }
    }

    /** Starts a drag at the given x without a down event. */
    public void startDrag(float x) {
        // Stops any settle in progress, so the drag continues from the current scroll.
        mScroller.abortAnimation();
        mLastX = x;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // The duration is twice the distance in milliseconds, so 150 px takes 300 ms.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 2);
        // The redraw calls computeScroll, which starts the animation loop.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame jumps to the scroller's position and asks for another frame until the scroll
        // ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
