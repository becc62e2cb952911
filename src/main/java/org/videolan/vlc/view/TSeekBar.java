/*
 * A SeekBar that, for every touch event it dispatches, first asks its parent chain not to
 * intercept touches, so an enclosing scrolling view cannot take over a drag, then handles the
 * event as a plain SeekBar.
 */
package org.videolan.vlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class TSeekBar extends SeekBar {
    /**
     * Constructors only forward to SeekBar.
     */
    public TSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TSeekBar(Context context) {
        super(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keep parents from stealing the drag gesture
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
