/*
 * Draws a filled circle in one colour with a pie wedge over it in a second colour, sized as
 * mPartNum out of mTotalNum, and prints both counts in white. The wedge count is labelled inside
 * the wedge and the remainder inside the rest of the circle. Counts come from the three-argument
 * constructor, the setters, or setPartFull, and only setPartFull posts a redraw. Colours come from
 * the PieChart styled attributes when the view is inflated from XML. The constructors that take no
 * attributes leave both colours at 0 until the setters are called.
 */
package com.zenreren.cpbase.notice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenreren.cpbase.R;

public class PieChartView extends View {

    /**
     * Paint shared by the background circle and the wedge; onDraw switches its colour between the
     * two fills.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF rectF = new RectF();
    private int mWidth;
    private int mPartNum = 1;
    private int mTotalNum = 10;
    private int mFullColor;
    private int mPartColor;

    private void init(Context context) {
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(sp2px(context, 14));
    }

    public PieChartView(Context context) {
        super(context);
        init(context);
    }

    public PieChartView(Context context, int mPartNum, int mTotalNum) {
        super(context);
        this.mPartNum = mPartNum;
        this.mTotalNum = mTotalNum;
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieChart);
        // Index 0 of the PieChart styleable gives the background colour, and index 1 gives the
        // wedge colour.
        mFullColor = typedArray.getColor(0, Color.parseColor("#4CAEF0"));//未完成的颜色
        mPartColor = typedArray.getColor(1, Color.parseColor("#F66E33"));//完成了的颜色
        typedArray.recycle();
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Padding is removed first, so the circle is centred in the content area and fits its
        // shorter side.
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingBottom - paddingTop;
        int radius = Math.min(width, height) / 2;
        int rX = (width / 2) + paddingLeft;
        int rY = (height / 2) + paddingTop;
        //绘制底图
        mPaint.setColor(mFullColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(rX, rY, radius, mPaint);
        //角度弧度转换
        float angle = (float) ((1.0 * mPartNum / mTotalNum) * Math.PI);
        // The sweep is negative, so the wedge grows counter-clockwise from the 3 o'clock position,
        // which matches the upward direction used for the label angle.
        float sweep = -(float) ((360.0 * mPartNum / mTotalNum));
        // A very small nonzero share is widened to -0.2 degrees so the wedge stays visible; 1 of
        // 10000 gives -0.036, which is drawn as -0.2.
        if (sweep > -0.2 && sweep < 0)
            sweep = -0.2f;
        mPaint.setColor(mPartColor);
        //扇形进度条的矩形范围
        rectF.set(rX - radius, rY - radius, rX + radius,
                rY + radius);
        // useCenter is true, so the arc is closed to the centre as a pie slice, not drawn as a
        // ring segment.
        canvas.drawArc(rectF, 0, sweep, true, mPaint);
        //绘制每个扇形上的数字
        if (mPartNum > 0)
            canvas.drawText("" + mPartNum, rX + (float) Math.cos(angle) * radius / 2, rY - (float) Math.sin(angle) * radius / 2, mTextPaint);
        if ((mTotalNum - mPartNum) > 0)
            canvas.drawText("" + (mTotalNum - mPartNum), rX - (float) Math.cos(-angle) * radius / 2, rY - (float) Math.sin(-angle) * radius / 2, mTextPaint);
    }

    public int getmPartNum() {
        return mPartNum;
    }

    public void setmPartNum(int mPartNum) {
        this.mPartNum = mPartNum;
    }

    public int getmTotalNum() {
        return mTotalNum;
    }

    public void setmTotalNum(int mTotalNum) {
        this.mTotalNum = mTotalNum;
    }

    public int getmFullColor() {
        return mFullColor;
    }

    public void setmFullColor(int mFullColor) {
        this.mFullColor = mFullColor;
    }

    public int getmPartColor() {
        return mPartColor;
    }

    public void setmPartColor(int mPartColor) {
        this.mPartColor = mPartColor;
    }

    /**
     * Converts sp to pixels with rounding; 14sp at a scaledDensity of 3 gives (int)(42 + 0.5) =
     * 42.
     */
    public int sp2px(Context ctx, float spValue) {
        final float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param partNum 选中人数
     * @param maxNum  最大人数
     */
    public void setPartFull(int partNum, int maxNum) {
        this.mPartNum = partNum;
        this.mTotalNum = maxNum;
        // Unlike the plain setters, this schedules a redraw, and it can be called from a non-UI
        // thread.
        postInvalidate();
    }

    private void setValues(int partNum, int maxNum, double percentage) {
        this.mPartNum = partNum;
        this.mTotalNum = maxNum;
        postInvalidate();
    }
}
