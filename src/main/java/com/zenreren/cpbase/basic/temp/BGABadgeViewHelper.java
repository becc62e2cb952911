/*
 * Keeps a view's badge state and paints it. showTextBadge and hiddenBadge set the text and the
 * shown flag and then post an invalidate; the owning view calls drawBadge from its onDraw. An
 * empty or null text gives a red dot at the top-right corner, and any other text gives a red
 * rounded pill there with white centred text.
 */
package com.zenreren.cpbase.basic.temp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

/**
 * 徽章的状态与绘制：文字为空时画红点，否则画带数字的红色圆角框（右上角）
 */
public class BGABadgeViewHelper {

    private final View mBadgeable;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mIsShowBadge;
    private String mBadgeText;
    private boolean mDragable;
    private BGADragDismissDelegate mDelegate;

    public BGABadgeViewHelper(View badgeable) {
        mBadgeable = badgeable;
    }

    public void showTextBadge(String badgeText) {
        mBadgeText = badgeText;
        mIsShowBadge = true;
        // postInvalidate rather than invalidate, so the badge can be changed from a thread other
        // than the UI thread.
        mBadgeable.postInvalidate();
    }

    public void hiddenBadge() {
        mIsShowBadge = false;
        mBadgeable.postInvalidate();
    }

    public boolean isShowBadge() {
        return mIsShowBadge;
    }

    public String getBadgeText() {
        return mBadgeText;
    }

    public void setDragable(boolean dragable) {
        mDragable = dragable;
    }

    public boolean isDragable() {
        return mDragable;
    }

    public void setDragDismissDelegage(BGADragDismissDelegate delegate) {
        mDelegate = delegate;
    }

    public void drawBadge(Canvas canvas) {
        if (!mIsShowBadge) {
            return;
        }
        float density = mBadgeable.getResources().getDisplayMetrics().density;
        int w = mBadgeable.getWidth();
        // Set again on every draw because the text path below leaves the shared paint white.
        mPaint.setColor(Color.RED);
        if (TextUtils.isEmpty(mBadgeText)) {
            float r = 4 * density;
            canvas.drawCircle(w - r, r, r, mPaint);
            return;
        }
        mPaint.setTextSize(10 * density);
        float textWidth = mPaint.measureText(mBadgeText);
        float h = 14 * density;
        // The pill is never narrower than it is tall. At density 2, h is 28 px, so text 10 px wide
        // gives max(28, 26) = 28, which is a circle; longer text widens it to the left.
        float bw = Math.max(h, textWidth + 8 * density);
        mRect.set(w - bw, 0, w, h);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Subtracting the mean of ascent (negative) and descent places the baseline so the glyphs
        // are centred vertically in the pill.
        canvas.drawText(mBadgeText, mRect.centerX(), mRect.centerY() - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
