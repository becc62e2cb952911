/*
 * Edit text that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text. Construction, text changes and focus changes all call updateClearIcon to
 * recompute this. A touch released over the icon empties the text, which hides the icon again
 * through the text watcher.
 */
package com.zenreren.cpbase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zenreren.cpbase.R;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform edit-text style keeps the normal EditText look for this
        // constructor.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = getResources().getDrawable(R.drawable.edit_clear);
        // The icon is 18dp square, e.g. 54px at density 3. Bounds must be set because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the drawable's
        // current bounds.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs once so the state is right before any text or focus event arrives.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Left, top and bottom drawables are carried over so only the right slot changes.
        Drawable[] ds = getCompoundDrawables();
        boolean show = mClearDrawable != null && hasFocus() && length() > 0;
        setCompoundDrawables(ds[0], ds[1], show ? mClearDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable; it is non-null only while the clear icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the strip between the text area's right edge and the right padding,
            // which covers the icon and its drawable padding.
            if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event still goes to EditText, so focus and cursor handling continue.
        return super.onTouchEvent(event);
    }
}
