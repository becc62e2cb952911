// Stand-in for achartengine (org.achartengine.renderer.DefaultRenderer, not served): the settings
// of a pie chart and its slice renderers. Zoom and pan are kept as settings only; the stand-in
// view neither zooms nor pans.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private float startAngle = 0;
    private float labelsTextSize = 10;
    private int labelsColor = Color.LTGRAY;
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    /**
     * Nothing reads the zoomEnabled, zoomButtonsVisible and panEnabled fields in this stub, since
     * it has setters for them but no getters, unlike achartengine, whose DefaultRenderer also
     * offers isZoomEnabled, isZoomButtonsVisible and isPanEnabled.
     */
    private boolean zoomEnabled = true;
    private boolean zoomButtonsVisible = false;
    private boolean panEnabled = true;
    private boolean showLegend = true;
    private boolean displayValues = false;
    private boolean showLabels = true;

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        this.labelsTextSize = textSize;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isDisplayValues() {
        return displayValues;
    }

    public void setDisplayValues(boolean display) {
        this.displayValues = display;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }
}
