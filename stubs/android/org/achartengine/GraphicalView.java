// Stand-in for achartengine (org.achartengine.GraphicalView, not served): a View that keeps the
// series and renderer it was built with and draws them as a plain pie: one slice per category in
// its renderer's colour from the start angle on, with the value and/or category beside the slice
// when the renderer asks for them, and a legend line at the bottom when shown.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.text.NumberFormat;

public class GraphicalView extends View {

    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    public CategorySeries getSeries() {
        return series;
    }

    public DefaultRenderer getRenderer() {
        return renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    /**
     * There is no touch handling. achartengine's view zooms and pans on touch when its renderer
     * allows it, but this view ignores those settings.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = series.getItemCount();
        double total = 0;
        for (int i = 0; i < count; i++) {
            total += series.getValue(i);
        }
        float textSize = renderer.getLabelsTextSize();
        float legendHeight = renderer.isShowLegend() ? textSize * 2 : 0;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        float radius = Math.max(0, Math.min(w, h) / 2 - textSize * 2);
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(textSize);
        float angle = renderer.getStartAngle();
        int rendererCount = renderer.getSeriesRendererCount();
        for (int i = 0; i < count && total > 0; i++) {
            double value = series.getValue(i);
            float sweep = (float) (value / total * 360);
            // Renderers are reused in a cycle, and a fixed blue is used when there are none.
            // achartengine's factory rejects any count other than one renderer per item, so it
            // never needs either fallback.
            SimpleSeriesRenderer r = rendererCount == 0 ? null : renderer.getSeriesRendererAt(i % rendererCount);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r == null ? 0xFF3366CC : r.getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            String text = label(i, value, r);
            if (text.length() > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float tx = (float) (cx + Math.cos(mid) * (radius + textSize));
                float ty = (float) (cy + Math.sin(mid) * (radius + textSize));
                paint.setColor(renderer.getLabelsColor());
                paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, tx, ty, paint);
            }
            angle += sweep;
        }
        if (renderer.isShowLegend()) {
            float x = getPaddingLeft();
            float y = getHeight() - getPaddingBottom() - textSize / 2;
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < count; i++) {
                SimpleSeriesRenderer r = rendererCount == 0 ? null : renderer.getSeriesRendererAt(i % rendererCount);
                paint.setColor(r == null ? 0xFF3366CC : r.getColor());
                canvas.drawRect(x, y - textSize, x + textSize, y, paint);
                x += textSize * 1.5f;
                String category = series.getCategory(i) == null ? "" : series.getCategory(i);
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(category, x, y, paint);
                x += paint.measureText(category) + textSize;
            }
        }
    }

    private String label(int index, double value, SimpleSeriesRenderer r) {
        StringBuilder sb = new StringBuilder();
        if (renderer.isShowLabels() && series.getCategory(index) != null) {
            sb.append(series.getCategory(index));
        }
        if (renderer.isDisplayValues()) {
            NumberFormat format = r == null ? null : r.getChartValuesFormat();
            if (sb.length() > 0) {
                sb.append(": ");
            }
            sb.append(format != null ? format.format(value) : String.valueOf(value));
        }
        return sb.toString();
    }
}
