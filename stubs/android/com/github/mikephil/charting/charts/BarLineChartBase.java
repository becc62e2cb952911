// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served): the base of line and bar
// charts. It fits the x axis and the two y axes to the data (or to the ends the app fixed) and draws
// grid lines, axis lines, labels through the axis formatters and limit lines; the subclass draws
// the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Fits the x axis and both y axes to the data on every draw, reserves margins for axis labels, and
 * draws grids, axis lines, labels and y-axis limit lines around the subclass's drawData, which
 * runs under a clip near the content rectangle. Axis values map linearly from each axis's minimum
 * and maximum onto mContentRect, so calculateOffsets has to run before any pixel conversion.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    /**
     * Only stored here, and a double tap never zooms, unlike the library, which zooms in on a
     * double tap while this is enabled.
     */
    protected boolean mDoubleTapToZoomEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Extra x range on each side (half a bar for bar charts). */
    protected float xSpace() {
        return 0f;
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin() - xSpace(), mData.getXMax() + xSpace());
        float[] left = yRange(YAxis.AxisDependency.LEFT);
        float[] right = yRange(YAxis.AxisDependency.RIGHT);
        if (left == null) {
            left = right;
        }
        if (right == null) {
            right = left;
        }
        mAxisLeft.calculate(left[0], left[1]);
        mAxisRight.calculate(right[0], right[1]);
    }

    /** Min and max y of the data sets on one axis (bars also reach down to 0), or null. */
    protected float[] yRange(YAxis.AxisDependency dependency) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() == dependency && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min == Float.MAX_VALUE) {
            return null;
        }
        return new float[]{min, max};
    }

    @Override
    protected void calculateOffsets(RectF area) {
        calcMinMax();
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float left = area.left;
        float right = area.right;
        // Fixed 10dp margins are used here, where the library applies its own minimum offset
        // around the content.
        float top = area.top + dp(10f);
        float bottom = area.bottom - dp(10f);
        if (axisLabelsOutside(mAxisLeft)) {
            left += widestLabel(mAxisLeft) + dp(mAxisLeft.getXOffset()) * 2;
        } else {
            left += dp(10f);
        }
        mPaint.setTextSize(dp(mAxisRight.getTextSize()));
        if (axisLabelsOutside(mAxisRight)) {
            right -= widestLabel(mAxisRight) + dp(mAxisRight.getXOffset()) * 2;
        } else {
            right -= dp(10f);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            float h = mPaint.getTextSize() * 1.2f + dp(mXAxis.getYOffset());
            if (mXAxis.getLabelRotationAngle() != 0f) {
                double rad = Math.toRadians(mXAxis.getLabelRotationAngle());
                h = (float) (Math.abs(Math.sin(rad)) * widestLabel(mXAxis) + Math.abs(Math.cos(rad)) * mPaint.getTextSize())
                        + dp(mXAxis.getYOffset());
            }
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= h;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        if (mDescription != null && mDescription.isEnabled()) {
            bottom -= dp(mDescription.getTextSize()) * 0.5f;
        }
        mContentRect.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private boolean axisLabelsOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float widestLabel(AxisBase axis) {
        float widest = 0f;
        for (float v : axis.computeLabelValues()) {
            String label = axis.getFormattedLabel(v);
            if (label != null) {
                widest = Math.max(widest, mPaint.measureText(label));
            }
        }
        return widest;
    }

    protected float xToPixel(float x) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return mContentRect.left + (x - mXAxis.mAxisMinimum) / range * mContentRect.width();
    }

    protected float pixelToX(float px) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return mXAxis.mAxisMinimum + (px - mContentRect.left) / mContentRect.width() * range;
    }

    protected float yToPixel(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        return mContentRect.bottom - (y * mPhaseY - axis.mAxisMinimum) / range * mContentRect.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Only y-axis limit lines are drawn here, while the library also draws limit lines added
        // to the x axis.
        drawGridAndAxes(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft);
        }
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisRight);
        }
        canvas.save();
        // The clip reaches 20dp above the content so drawing just over the top edge survives,
        // whereas the library clips the data to the content rectangle itself.
        canvas.clipRect(mContentRect.left, mContentRect.top - dp(20f), mContentRect.right, mContentRect.bottom);
        drawData(canvas);
        canvas.restore();
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft);
        }
        if (!mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisRight);
        }
    }

    protected abstract void drawData(Canvas canvas);

    private void drawGridAndAxes(Canvas canvas) {
        Paint p = mPaint;
        if (mXAxis.isEnabled()) {
            float[] values = mXAxis.computeLabelValues();
            p.setStyle(Paint.Style.STROKE);
            if (mXAxis.isDrawGridLinesEnabled()) {
                p.setColor(mXAxis.getGridColor());
                p.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
                for (float v : values) {
                    float x = xToPixel(v);
                    canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, p);
                }
            }
            // BOTH_SIDED puts the axis line and labels only at the bottom here, though
            // calculateOffsets reserves room at both edges, while the library draws them on both
            // sides.
            boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP
                    && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
            float axisY = bottom ? mContentRect.bottom : mContentRect.top;
            if (mXAxis.isDrawAxisLineEnabled()) {
                p.setColor(mXAxis.getAxisLineColor());
                p.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
                canvas.drawLine(mContentRect.left, axisY, mContentRect.right, axisY, p);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                p.setStyle(Paint.Style.FILL);
                p.setColor(mXAxis.getTextColor());
                p.setTypeface(mXAxis.getTypeface());
                p.setTextSize(dp(mXAxis.getTextSize()));
                p.setTextAlign(Paint.Align.CENTER);
                float angle = mXAxis.getLabelRotationAngle();
                for (float v : values) {
                    String label = mXAxis.getFormattedLabel(v);
                    if (label == null) {
                        continue;
                    }
                    float x = xToPixel(v);
                    float y = bottom ? axisY + dp(mXAxis.getYOffset()) + p.getTextSize() : axisY - dp(mXAxis.getYOffset());
                    if (angle != 0f) {
                        canvas.save();
                        canvas.rotate(angle, x, y);
                        p.setTextAlign(angle < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                        canvas.drawText(label, x, y, p);
                        canvas.restore();
                    } else {
                        canvas.drawText(label, x, y, p);
                    }
                }
            }
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        Paint p = mPaint;
        float[] values = axis.computeLabelValues();
        p.setStyle(Paint.Style.STROKE);
        if (axis.isDrawGridLinesEnabled()) {
            p.setColor(axis.getGridColor());
            p.setStrokeWidth(dp(axis.getGridLineWidth()));
            for (float v : values) {
                float y = axisPixel(axis, v);
                canvas.drawLine(mContentRect.left, y, mContentRect.right, y, p);
            }
        }
        float axisX = left ? mContentRect.left : mContentRect.right;
        if (axis.isDrawAxisLineEnabled()) {
            p.setColor(axis.getAxisLineColor());
            p.setStrokeWidth(dp(axis.getAxisLineWidth()));
            canvas.drawLine(axisX, mContentRect.top, axisX, mContentRect.bottom, p);
        }
        if (axis.isDrawLabelsEnabled()) {
            p.setStyle(Paint.Style.FILL);
            p.setColor(axis.getTextColor());
            p.setTypeface(axis.getTypeface());
            p.setTextSize(dp(axis.getTextSize()));
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            p.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float offset = dp(axis.getXOffset());
            float x = left == outside ? axisX - offset : axisX + offset;
            for (float v : values) {
                String label = axis.getFormattedLabel(v);
                if (label != null) {
                    canvas.drawText(label, x, axisPixel(axis, v) + p.getTextSize() / 3f, p);
                }
            }
        }
    }

    private float axisPixel(YAxis axis, float v) {
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        return mContentRect.bottom - (v - axis.mAxisMinimum) / range * mContentRect.height();
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled()) {
                continue;
            }
            float y = axisPixel(axis, l.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            // The width is fixed at 1dp and the label always sits right-aligned above the line,
            // whereas the library uses the limit line's own width, dash effect and label position.
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(l.getLineColor());
            canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mPaint);
            if (l.getLabel() != null) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(l.getTextColor());
                mPaint.setTextSize(dp(l.getTextSize()));
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(l.getLabel(), mContentRect.right - dp(4f), y - dp(4f), mPaint);
            }
        }
    }

    /** The entry of any data set whose x is nearest to the touch, within the given pixel distance. */
    protected Highlight nearestByX(float px, float maxDistancePx) {
        if (mContentRect.width() <= 0) {
            return null;
        }
        Highlight best = null;
        float bestDistance = maxDistancePx;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(xToPixel(e.getX()) - px);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    protected String formatValue(IDataSet<? extends Entry> set, Entry e, int dataSetIndex) {
        return set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
    }
}
