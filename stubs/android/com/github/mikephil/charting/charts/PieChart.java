// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served): a pie chart: one slice per
// entry from the rotation angle on (over maxAngle degrees), a hole with its transparent ring and
// centre text, the entry labels and the values (in percent when asked) on the slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {

    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private float mCenterTextRadiusPercent = 100f;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mMaxAngle = 360f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues = false;
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /** Size in dp. */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setCenterTextRadiusPercent(float percent) {
        mCenterTextRadiusPercent = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** Size in dp. */
    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** Kept between 90 and 360 degrees as the library does. */
    public void setMaxAngle(float maxAngle) {
        if (maxAngle > 360) {
            maxAngle = 360f;
        }
        if (maxAngle < 90) {
            maxAngle = 90f;
        }
        mMaxAngle = maxAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        // Only stored here, since this stub never turns the pie by touch, unlike the library,
        // where enabled rotation lets the user spin the pie by dragging.
        mRotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    @Override
    protected void calculateOffsets(RectF area) {
        float inset = dp(10f);
        mContentRect.set(area.left + inset, area.top + inset, area.right - inset, area.bottom - inset);
        float diameter = Math.max(0f, Math.min(mContentRect.width(), mContentRect.height()));
        float cx = mContentRect.centerX();
        float cy = mContentRect.centerY();
        mCircleBox.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float sum = mData.getYValueSum();
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        Paint p = mPaint;
        float angle = mRotationAngle;
        float space = set.getSliceSpace();
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * mMaxAngle * mPhaseY;
            p.setStyle(Paint.Style.FILL);
            p.setColor(set.getColor(i));
            // The slice space is cut from each sweep as degrees here, unlike the library, which
            // reads it in dp and turns it into an angle from the radius.
            float drawSweep = sweep > space ? sweep - space : sweep;
            RectF box = mCircleBox;
            if (isHighlighted(i, e.getY(), 0)) {
                // A highlighted slice grows by a fixed 6 dp here, unlike the library, which pushes
                // it out by the data set's selection shift (18 dp unless set).
                float grow = dp(6f);
                box = new RectF(mCircleBox.left - grow, mCircleBox.top - grow, mCircleBox.right + grow, mCircleBox.bottom + grow);
            }
            canvas.drawArc(box, angle + (sweep - drawSweep) / 2f, drawSweep, true, p);
            angle += sweep;
        }
        if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
            p.setColor(mTransparentCircleColor);
            p.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, p);
            p.setAlpha(255);
        }
        if (mHoleRadiusPercent > 0) {
            p.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, p);
        }
        drawSliceTexts(canvas, set, sum, radius, cx, cy);
        if (mCenterText.length() > 0) {
            p.setColor(mCenterTextColor);
            p.setTextSize(dp(mCenterTextSize));
            p.setTextAlign(Paint.Align.CENTER);
            float maxWidth = radius * 2f * mHoleRadiusPercent / 100f * mCenterTextRadiusPercent / 100f;
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = p.getTextSize() * 1.2f;
            float y = cy - (lines.length - 1) * lineHeight / 2f + p.getTextSize() / 3f;
            for (String line : lines) {
                // A line too wide for the hole is shrunk to fit here, unlike the library, which
                // wraps the centre text onto more lines within the hole.
                float scale = maxWidth > 0 && p.measureText(line) > maxWidth ? maxWidth / p.measureText(line) : 1f;
                canvas.save();
                canvas.scale(scale, scale, cx, y);
                canvas.drawText(line, cx, y, p);
                canvas.restore();
                y += lineHeight;
            }
        }
    }

    private void drawSliceTexts(Canvas canvas, IPieDataSet set, float sum, float radius, float cx, float cy) {
        Paint p = mPaint;
        p.setTextAlign(Paint.Align.CENTER);
        float textRadius = mHoleRadiusPercent > 0
                ? radius - (radius - radius * mHoleRadiusPercent / 100f) / 2f : radius * 0.6f;
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * mMaxAngle * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = (float) (cx + Math.cos(mid) * textRadius);
            float y = (float) (cy + Math.sin(mid) * textRadius);
            boolean drawValue = set.isDrawValuesEnabled();
            boolean drawLabel = mDrawEntryLabels && e.getLabel() != null;
            if (drawValue) {
                float value = mUsePercentValues ? e.getY() / sum * 100f : e.getY();
                String text = set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler);
                if (text != null) {
                    p.setColor(set.getValueTextColor());
                    p.setTextSize(dp(set.getValueTextSize()));
                    canvas.drawText(text, x, drawLabel ? y + p.getTextSize() : y, p);
                }
            }
            if (drawLabel) {
                p.setColor(mEntryLabelColor);
                p.setTextSize(dp(mEntryLabelTextSize));
                canvas.drawText(e.getLabel(), x, y, p);
            }
            angle += sweep;
        }
    }

    /** A pie highlight holds the slice index as its x. */
    @Override
    protected com.github.mikephil.charting.data.Entry getEntryForHighlight(Highlight h) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        int index = (int) h.getX();
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        PieEntry e = set.getEntryForIndex(index);
        return e.getY() == h.getY() ? e : null;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (set == null || sum <= 0) {
            return null;
        }
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        double distance = Math.hypot(x - cx, y - cy);
        float radius = mCircleBox.width() / 2f;
        if (distance > radius || distance < radius * mHoleRadiusPercent / 100f) {
            return null;
        }
        double touchAngle = Math.toDegrees(Math.atan2(y - cy, x - cx));
        float angle = (float) (((touchAngle - mRotationAngle) % 360 + 360) % 360);
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * mMaxAngle;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(i, e.getY(), 0);
            }
            start += sweep;
        }
        return null;
    }
}
