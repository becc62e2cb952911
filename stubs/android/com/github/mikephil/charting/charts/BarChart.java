// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served): a bar chart: one bar per
// entry (0.85 x-units wide) from 0 to its value, the value above the bar or inside its top.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float xSpace() {
        return mFitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected float[] yRange(com.github.mikephil.charting.components.YAxis.AxisDependency dependency) {
        float[] range = super.yRange(dependency);
        if (range != null) {
            range[0] = Math.min(range[0], 0f);
            range[1] = Math.max(range[1], 0f);
        }
        return range;
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint p = mPaint;
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPixel(e.getX() - half);
                float right = xToPixel(e.getX() + half);
                if (mDrawBarShadow) {
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.rgb(215, 215, 215));
                    // The shadow is always this fixed light grey here, whereas the library takes
                    // it from each data set's bar shadow color, which has the same grey as its
                    // default.
                    canvas.drawRect(left, mContentRect.top, right, mContentRect.bottom, p);
                }
                float top = yToPixel(Math.max(e.getY(), 0f), set.getAxisDependency());
                float bottom = yToPixel(Math.min(e.getY(), 0f), set.getAxisDependency());
                p.setStyle(Paint.Style.FILL);
                p.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, p);
                if (isHighlighted(e.getX(), e.getY(), s)) {
                    p.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, top, right, bottom, p);
                }
                if (set.isDrawValuesEnabled()) {
                    String text = formatValue(set, e, s);
                    if (text != null) {
                        p.setColor(set.getValueTextColor());
                        p.setTextSize(dp(set.getValueTextSize()));
                        p.setTextAlign(Paint.Align.CENTER);
                        float y = mDrawValueAboveBar ? top - dp(4.5f) : top + p.getTextSize() + dp(2f);
                        canvas.drawText(text, (left + right) / 2f, y, p);
                    }
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContentRect.width() <= 0) {
            return null;
        }
        float value = pixelToX(x);
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // A touch only highlights a bar when it lands inside that bar's own width, whereas
                // the library picks the closest entry by x within a maximum highlight distance.
                if (value >= e.getX() - half && value <= e.getX() + half) {
                    return new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return null;
    }
}
