// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served): the base of every chart. It
// is a ViewGroup that keeps the data and settings it is given and draws them plainly: the "no data"
// text, or the chart (drawn by the subclass), its legend and its description. A tap selects the
// value under it (OnChartValueSelectedListener) and is reported to the OnChartGestureListener;
// animateX/animateXY grow the drawing from 0 to 1.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the data, the selection and the settings, and on each draw lays out the legend, lets the
 * subclass fit mContentRect through calculateOffsets, copies that rectangle to the
 * ViewPortHandler, then draws the chart and the description. Touches go through a GestureDetector
 * to performGesture, which reports to the gesture listener and toggles a single selected
 * Highlight. The animations move mPhaseX or mPhaseY from 0 to 1 and redraw on each frame.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    public static final String LOG_TAG = "MPAndroidChart";

    protected T mData = null;
    protected boolean mLogEnabled = false;
    protected boolean mTouchEnabled = true;
    protected String mNoDataText = "No chart data available.";
    protected int mNoDataTextColor = Color.rgb(247, 189, 51);
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected Highlight[] mIndicesToHighlight;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContentRect = new RectF();
    protected float mDensity = 1f;
    private GestureDetector mGestureDetector;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performGesture(e, ChartTouchListener.ChartGesture.SINGLE_TAP);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                performGesture(e, ChartTouchListener.ChartGesture.DOUBLE_TAP);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performGesture(e, ChartTouchListener.ChartGesture.LONG_PRESS);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(e2, ChartTouchListener.ChartGesture.FLING);
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                    mGestureListener.onChartGestureEnd(e2, ChartTouchListener.ChartGesture.FLING);
                }
                return true;
            }
        });
    }

    private void performGesture(MotionEvent e, ChartTouchListener.ChartGesture gesture) {
        if (mGestureListener != null) {
            mGestureListener.onChartGestureStart(e, gesture);
        }
        if (gesture == ChartTouchListener.ChartGesture.SINGLE_TAP) {
            if (mGestureListener != null) {
                mGestureListener.onChartSingleTapped(e);
            }
            Highlight h = isEmpty() ? null : getHighlightByTouchPoint(e.getX(), e.getY());
            if (h == null || sameAsCurrent(h)) {
                highlightValue(null, true);
            } else {
                highlightValue(h, true);
            }
        } else if (gesture == ChartTouchListener.ChartGesture.DOUBLE_TAP) {
            if (mGestureListener != null) {
                mGestureListener.onChartDoubleTapped(e);
            }
        } else if (gesture == ChartTouchListener.ChartGesture.LONG_PRESS) {
            if (mGestureListener != null) {
                mGestureListener.onChartLongPressed(e);
            }
        }
        if (mGestureListener != null) {
            mGestureListener.onChartGestureEnd(e, gesture);
        }
    }

    private boolean sameAsCurrent(Highlight h) {
        return mIndicesToHighlight != null && mIndicesToHighlight.length == 1 && mIndicesToHighlight[0] != null
                && mIndicesToHighlight[0].getX() == h.getX() && mIndicesToHighlight[0].getY() == h.getY()
                && mIndicesToHighlight[0].getDataSetIndex() == h.getDataSetIndex();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mGestureDetector == null) {
            return super.onTouchEvent(event);
        }
        // Only taps, double taps, long presses and flings are handled, so dragging, pinch zoom and
        // double-tap zoom, which the library's touch listeners provide, do nothing here.
        return mGestureDetector.onTouchEvent(event);
    }

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the data inside mContentRect. */
    protected abstract void drawChart(Canvas canvas);

    /** Leaves room for axes etc. inside the rectangle left over by the legend. */
    protected void calculateOffsets(RectF area) {
        mContentRect.set(area);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (mLogEnabled) {
            Log.i(LOG_TAG, "Data is set: " + (data == null ? 0 : data.getEntryCount()) + " entries");
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /**
     * This only redraws, whereas in the library the method is abstract and the subclasses
     * recompute ranges and offsets in it; here those are recomputed on every draw.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null) {
            mIndicesToHighlight = null;
        } else {
            e = getEntryForHighlight(high);
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    protected Entry getEntryForHighlight(Highlight h) {
        // An exact match of x and y is needed here, whereas the library looks the entry up through
        // the data set's search by x, which can land on the nearest entry.
        if (mData == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        IDataSet<? extends Entry> set = mData.getDataSets().get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    protected boolean isHighlighted(float x, float y, int dataSetIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getX() == x && h.getY() == y && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    public void animateX(int durationMillis, Easing.EasingOption option) {
        animatePhase(true, durationMillis, option);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(true, durationMillisX, null);
        animatePhase(false, durationMillisY, null);
    }

    private void animatePhase(final boolean xPhase, int durationMillis, final Easing.EasingOption option) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (option != null) {
            animator.setInterpolator(new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    return option.getInterpolation(input);
                }
            });
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (xPhase) {
                    mPhaseX = value;
                } else {
                    mPhaseY = value;
                }
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(50f);
        setMeasuredDimension(
                Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Data with zero entries also shows the no-data text here, whereas the library shows it
        // only when no data is set.
        if (isEmpty()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mNoDataTextColor);
                mPaint.setTextSize(dp(12f));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawLegend(canvas, area);
        calculateOffsets(area);
        mViewPortHandler.setContentRect(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);
        drawChart(canvas);
        drawDescription(canvas);
    }

    /** Legend entries: the custom list, or one per data set (one per slice for a pie). */
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<LegendEntry>();
        if (mLegend.isLegendCustom()) {
            for (LegendEntry e : mLegend.getEntries()) {
                entries.add(e);
            }
            return entries;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof IPieDataSet) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    PieEntry e = ((IPieDataSet) set).getEntryForIndex(i);
                    entries.add(new LegendEntry(e.getLabel(), mLegend.getForm(), Float.NaN, Float.NaN, null, set.getColor(i)));
                }
            } else {
                // This gives one entry per data set with its getColor(), whereas the library adds
                // one form for each colour of a set and splits stacked bar sets by their stack
                // labels.
                entries.add(new LegendEntry(set.getLabel(), mLegend.getForm(), Float.NaN, Float.NaN, null, set.getColor()));
            }
        }
        return entries;
    }

    /** Draws the legend at its place and takes its room off area. */
    protected void drawLegend(Canvas canvas, RectF area) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<LegendEntry> entries = legendEntries();
        if (entries.isEmpty()) {
            return;
        }
        Paint p = mPaint;
        p.setStyle(Paint.Style.FILL);
        p.setTypeface(mLegend.getTypeface());
        p.setTextSize(dp(mLegend.getTextSize()));
        p.setTextAlign(Paint.Align.LEFT);
        float form = dp(mLegend.getFormSize());
        float formSpace = dp(mLegend.getFormToTextSpace());
        float xSpace = dp(mLegend.getXEntrySpace());
        float ySpace = dp(mLegend.getYEntrySpace());
        float lineHeight = Math.max(form, p.getTextSize() * 1.2f);
        float xOff = dp(mLegend.getXOffset());
        float yOff = dp(mLegend.getYOffset());
        String position = mLegend.getPosition().name();
        boolean vertical = position.startsWith("LEFT") || position.startsWith("RIGHT");
        if (vertical) {
            float widest = 0f;
            for (LegendEntry e : entries) {
                widest = Math.max(widest, form + formSpace + (e.label == null ? 0 : p.measureText(e.label)));
            }
            widest = Math.min(widest, area.width() * mLegend.getMaxSizePercent());
            boolean left = position.startsWith("LEFT");
            float x = left ? area.left + xOff : area.right - xOff - widest;
            float y = area.top + yOff;
            for (LegendEntry e : entries) {
                drawLegendEntry(canvas, e, x, y, form, formSpace, lineHeight);
                y += lineHeight + ySpace;
            }
            if (!position.endsWith("INSIDE")) {
                if (left) {
                    area.left += widest + xOff * 2;
                } else {
                    area.right -= widest + xOff * 2;
                }
            }
        } else {
            float maxWidth = area.width() * mLegend.getMaxSizePercent();
            List<List<LegendEntry>> lines = new ArrayList<List<LegendEntry>>();
            List<Float> widths = new ArrayList<Float>();
            List<LegendEntry> line = new ArrayList<LegendEntry>();
            float lineWidth = 0f;
            for (LegendEntry e : entries) {
                float w = form + formSpace + (e.label == null ? 0 : p.measureText(e.label));
                float add = line.isEmpty() ? w : w + xSpace;
                if (mLegend.isWordWrapEnabled() && !line.isEmpty() && lineWidth + add > maxWidth) {
                    lines.add(line);
                    widths.add(lineWidth);
                    line = new ArrayList<LegendEntry>();
                    lineWidth = 0f;
                    add = w;
                }
                line.add(e);
                lineWidth += add;
            }
            lines.add(line);
            widths.add(lineWidth);
            float height = lines.size() * lineHeight + (lines.size() - 1) * ySpace;
            boolean above = position.startsWith("ABOVE");
            float y = above ? area.top + yOff : area.bottom - yOff - height;
            for (int i = 0; i < lines.size(); i++) {
                float x;
                if (position.endsWith("RIGHT")) {
                    x = area.right - xOff - widths.get(i);
                } else if (position.endsWith("CENTER")) {
                    x = area.left + (area.width() - widths.get(i)) / 2f;
                } else {
                    x = area.left + xOff;
                }
                for (LegendEntry e : lines.get(i)) {
                    x = drawLegendEntry(canvas, e, x, y, form, formSpace, lineHeight) + xSpace;
                }
                y += lineHeight + ySpace;
            }
            if (above) {
                area.top += height + yOff * 2;
            } else {
                area.bottom -= height + yOff * 2;
            }
        }
    }

    /** Draws one legend entry with its top-left at (x, y); returns the x after it. */
    private float drawLegendEntry(Canvas canvas, LegendEntry e, float x, float y, float form, float formSpace, float lineHeight) {
        Legend.LegendForm shape = e.form == null || e.form == Legend.LegendForm.DEFAULT ? mLegend.getForm() : e.form;
        float size = Float.isNaN(e.formSize) ? form : dp(e.formSize);
        float cy = y + lineHeight / 2f;
        if (shape != Legend.LegendForm.NONE && shape != Legend.LegendForm.EMPTY) {
            mPaint.setColor(e.formColor);
            if (shape == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + size / 2f, cy, size / 2f, mPaint);
            } else if (shape == Legend.LegendForm.LINE) {
                canvas.drawRect(x, cy - dp(1f), x + size, cy + dp(1f), mPaint);
            } else {
                canvas.drawRect(x, cy - size / 2f, x + size, cy + size / 2f, mPaint);
            }
        }
        x += size + formSpace;
        if (e.label != null) {
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(e.label, x, cy + mPaint.getTextSize() / 3f, mPaint);
            x += mPaint.measureText(e.label);
        }
        return x;
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(mDescription.getTypeface());
        mPaint.setTextSize(dp(mDescription.getTextSize()));
        mPaint.setColor(mDescription.getTextColor());
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // Placed from the view padding with a fixed 5dp gap at the bottom, whereas the library
        // offsets it from the content area by the description's x and y offsets and honours a
        // custom position.
        canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(mDescription.getXOffset()),
                getHeight() - getPaddingBottom() - dp(5f), mPaint);
    }
}
