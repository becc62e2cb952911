// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served): a line chart: each data set
// is a line through its entries with a circle on each, and its values above the points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint p = mPaint;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (count == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xToPixel(e.getX());
                float y = yToPixel(e.getY(), set.getAxisDependency());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            p.setStyle(Paint.Style.STROKE);
            // Stroke width is fixed at 1 dp here, unlike the library, which draws each line with
            // the data set's line width.
            p.setStrokeWidth(dp(1f));
            p.setColor(set.getColor());
            canvas.drawPath(path, p);
            p.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xToPixel(e.getX());
                float y = yToPixel(e.getY(), set.getAxisDependency());
                p.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), p);
                if (isHighlighted(e.getX(), e.getY(), s)) {
                    p.setStrokeWidth(dp(1f));
                    p.setColor(set.getColor());
                    // Only a vertical highlight line in the set's own colour is drawn here, unlike
                    // the library, which by default also draws a horizontal one in the set's
                    // highlight colour.
                    canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, p);
                }
                if (set.isDrawValuesEnabled()) {
                    String text = formatValue(set, e, s);
                    if (text != null) {
                        p.setColor(set.getValueTextColor());
                        p.setTextSize(dp(set.getValueTextSize()));
                        p.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(text, x, y - dp(set.getCircleRadius()) - dp(3f), p);
                    }
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return nearestByX(x, dp(30f));
    }
}
