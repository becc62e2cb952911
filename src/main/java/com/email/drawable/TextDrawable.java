/*
 * Draws a string on a pill-shaped rounded rectangle, with the text and background colours switched
 * by the selected flag. The constructor derives the padding and size from the text size and the
 * measured text, and sets those bounds at once. draw fills whatever bounds are current. The stored
 * alpha is folded into each colour on every draw.
 */
package com.email.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A recipient chip: its name on a rounded rectangle, in another colour while selected.
 */
public class TextDrawable extends Drawable {

    private final String mText;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBgColor;
    private final int mSelectedBgColor;
    private final int mTextColor;
    private final int mSelectedTextColor;
    private final float mPadding;
    private boolean mSelected = false;
    private int mAlpha = 255;

    public TextDrawable(String text, float textSizePx, int textColor, int bgColor, int selectedTextColor, int selectedBgColor) {
        mText = text == null ? "" : text;
        mTextPaint.setTextSize(textSizePx);
        mTextColor = textColor;
        mBgColor = bgColor;
        mSelectedTextColor = selectedTextColor;
        mSelectedBgColor = selectedBgColor;
        // Padding is half the text size. For example, 40px text gives 20px padding, so the pill is
        // 64px high and 60px wider than the text.
        mPadding = textSizePx / 2f;
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        invalidateSelf();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (mTextPaint.measureText(mText) + mPadding * 3);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (mTextPaint.getTextSize() * 1.6f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Insets the pill by a quarter of the padding on the left and right and by one pixel at
        // the top and bottom; with 20px padding the text sits about 25px inside both ends of the
        // pill.
        RectF rect = new RectF(bounds.left + mPadding / 4f, bounds.top + 1, bounds.right - mPadding / 4f, bounds.bottom - 1);
        mBgPaint.setColor(mSelected ? mSelectedBgColor : mBgColor);
        // setColor replaced the paint's alpha with the colour's own, so the stored alpha is
        // multiplied in afresh on each draw instead of compounding.
        mBgPaint.setAlpha(mBgPaint.getAlpha() * mAlpha / 255);
        float radius = rect.height() / 2f;
        canvas.drawRoundRect(rect, radius, radius, mBgPaint);
        mTextPaint.setColor(mSelected ? mSelectedTextColor : mTextColor);
        mTextPaint.setAlpha(mTextPaint.getAlpha() * mAlpha / 255);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this centres the glyph box vertically.
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mText, rect.left + mPadding * 1.25f, baseline, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mBgPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBgPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
