/*
 * Draws a fixed-layout bar chart of two or three bars, centred horizontally over a grey baseline
 * that sits at 70% of the view height. Each bar carries a value label inside it and a category
 * title below it, and a bottom title is drawn under everything. The mode flag comes from a styled
 * attribute at construction, or later from setDrawCount. The constructor fills in sample data. The
 * setters replace the height and label arrays but do not redraw; readyDraw triggers the onDraw
 * pass that reads them.
 */
package com.zenreren.cpbase.basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zenreren.cpbase.R;

public class BarChartView extends View {
    private String BottomTitle = "";
    /**
     * Titles, heights and value labels are read by index: slots 0 and 1 in the two-bar mode, and
     * slots 0 to 2 in the three-bar mode. Any arrays passed through the setters need at least that
     * many elements.
     */
    private String[] BottomItemTitle = new String[3];
    private String[] LineDesc = new String[3];
    private String Desc = "用户类别";
    /**
     * Bar heights are counted in 20dp steps above the baseline. A count at or above maxCount pins
     * the bar top near the view top, and zero or a negative count gives an empty bar.
     */
    private int[] heis = new int[3];
    /**
     * Recomputed at the start of every draw from the current height, so the clamp follows any
     * resize.
     */
    private int maxCount = 0;
    private Paint mPaint = new Paint();
    private int BottomLineColor = Color.parseColor("#B5B5B5");
    private int yellowColor = Color.parseColor("#F9890F");
    private int whiteColor = Color.parseColor("#FFFFFF");
    private int greeenColor = Color.parseColor("#16BE0D");
    private int blueColor = Color.parseColor("#1976EA");
    private int blackColor = Color.parseColor("#000000");
    private RectF rectf = new RectF();
    /**
     * True selects two bars (green left, blue right); false selects three bars (green left, blue
     * centre, yellow right).
     */
    private boolean isEven = false;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable array is the only attribute read. It defaults to false, the
        // three-bar mode, when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BarChartView);
        isEven = array.getBoolean(0, false);
        // Sample data, so the chart shows something before the setters are used. In the two-bar
        // mode the third slot of each array stays 0 or null and is never read.
        if (isEven) {
            heis[0] = 2;
            heis[1] = 5;
            BottomItemTitle[0] = "移动";
            BottomItemTitle[1] = "PC机";
            LineDesc[0] = "20";
            LineDesc[1] = "100";
        } else {
            heis[0] = 2;
            heis[1] = 7;
            heis[2] = 100;
            BottomItemTitle[0] = "学生";
            BottomItemTitle[1] = "老师";
            BottomItemTitle[2] = "管理员";
            LineDesc[0] = "1000";
            LineDesc[1] = "100";
            LineDesc[2] = "10";
        }
        // Recycling hands the TypedArray back for reuse, so it must come after the last read from
        // it.
        array.recycle();
    }

    /**
     * Only delegates, so the view's size comes from its layout params, and every coordinate in
     * onDraw scales from that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Number of 20dp steps that fit above the baseline. For example, a 700px height at density
        // 2 gives 490 / 40 = 12, so any height of 12 or more is clamped.
        maxCount = getHeight() * 7 / 10 / dip2px(getContext(), 20);
        Log.e("BarChart", maxCount + "");
        int LeftStart = dip2px(getContext(), 5);
        int RightStart = getWidth() - dip2px(getContext(), 5);
        // The lower 30% of the view is left for the item titles and the bottom title.
        int bottomLinePosition = getHeight() * 7 / 10;
        int middleLinePosition = getWidth() / 2;
        mPaint.setAntiAlias(true);
        mPaint.setColor(BottomLineColor);
        mPaint.setTextSize(dip2px(getContext(), 3));
        // Baseline drawn with a 5dp inset from each side.
        canvas.drawLine(LeftStart, bottomLinePosition, RightStart, bottomLinePosition, mPaint);
        float textwid;
        float textsize;
        // Bars are placed by fixed dp offsets from the horizontal centre, so each bar is 30dp wide
        // whatever the view width.
        if (isEven) {
            //左边柱形
            rectf.left = middleLinePosition - dip2px(getContext(), 38);
            rectf.right = middleLinePosition - dip2px(getContext(), 8);
            rectf.bottom = bottomLinePosition;
            // A step count that would not fit leaves a 10dp gap at the top, and zero or less
            // collapses the bar onto the baseline. Otherwise each step is 20dp; for example,
            // heis[0] = 2 gives a 40dp bar.
            if (heis[0] >= maxCount) {
                rectf.top = dip2px(getContext(), 10);
            } else if (heis[0] <= 0) {
                rectf.top = bottomLinePosition;
            } else {
                rectf.top = bottomLinePosition - dip2px(getContext(), heis[0] * 20);
            }
            mPaint.setColor(greeenColor);
            canvas.drawRoundRect(rectf, dip2px(getContext(), 1), dip2px(getContext(), 1), mPaint);
            //左边文字
            mPaint.setTextSize(dip2px(getContext(), 12));
            textwid = mPaint.measureText(LineDesc[0]);
            textsize = mPaint.getTextSize();
            mPaint.setColor(whiteColor);
            // A collapsed bar has nothing behind its label, so the label switches from white to
            // black to stay visible on the view background.
            if (rectf.top == bottomLinePosition) {
                mPaint.setColor(blackColor);
            }
            // The label is centred on the bar's centre, 23dp left of the middle, which is halfway
            // between the 8dp and 38dp edges. Its baseline sits 10dp above the chart baseline,
            // inside the bar.
            canvas.drawText(LineDesc[0], middleLinePosition - dip2px(getContext(), 23) - textwid / 2,
                bottomLinePosition - dip2px(getContext(), 10), mPaint);
            //左边小标题
            textwid = mPaint.measureText(BottomItemTitle[0]);
            // The width above was measured with the 12dp size already on the paint from the value
            // label, so setting the same size again does not shift the centring.
            mPaint.setColor(blackColor);
            mPaint.setTextSize(dip2px(getContext(), 12));
            textsize = mPaint.getTextSize();
            // The title baseline sits one text height plus 10dp below the chart baseline.
            canvas.drawText(BottomItemTitle[0], middleLinePosition - dip2px(getContext(), 23) - textwid / 2,
                bottomLinePosition + textsize + dip2px(getContext(), 10), mPaint);
            //右边柱形
            rectf.left = middleLinePosition + dip2px(getContext(), 8);
            rectf.right = middleLinePosition + dip2px(getContext(), 38);
            rectf.bottom = bottomLinePosition;
            // Same clamp as the left bar, mirrored to the right of the centre at +8dp to +38dp.
            if (heis[1] >= maxCount) {
                rectf.top = dip2px(getContext(), 10);
            } else if (heis[1] <= 0) {
                rectf.top = bottomLinePosition;
            } else {
                rectf.top = bottomLinePosition - dip2px(getContext(), heis[1] * 20);
            }
            mPaint.setColor(blueColor);
            canvas.drawRoundRect(rectf, dip2px(getContext(), 1), dip2px(getContext(), 1), mPaint);
            //右边文字
            mPaint.setTextSize(dip2px(getContext(), 12));
            textwid = mPaint.measureText(LineDesc[1]);
            textsize = mPaint.getTextSize();
            mPaint.setColor(whiteColor);
            if (rectf.top == bottomLinePosition) {
                mPaint.setColor(blackColor);
            }
            canvas.drawText(LineDesc[1], middleLinePosition + dip2px(getContext(), 23) - textwid / 2,
                bottomLinePosition - dip2px(getContext(), 10), mPaint);
            //右边小标题
            textwid = mPaint.measureText(BottomItemTitle[1]);
            mPaint.setColor(blackColor);
            mPaint.setTextSize(dip2px(getContext(), 12));
            textsize = mPaint.getTextSize();
            canvas.drawText(BottomItemTitle[1], middleLinePosition + dip2px(getContext(), 23) - textwid / 2,
                bottomLinePosition + textsize + dip2px(getContext(), 10), mPaint);
        } else {
            //中间柱形
            rectf.left = middleLinePosition - dip2px(getContext(), 15);
            rectf.right = middleLinePosition + dip2px(getContext(), 15);
            rectf.bottom = bottomLinePosition;
            // The centre bar reads slot 1 and the side bars read slots 0 and 2, so array order
            // matches the left-to-right order on screen.
            if (heis[1] >= maxCount) {
                rectf.top = dip2px(getContext(), 10);
            } else if (heis[1] <= 0) {
                rectf.top = bottomLinePosition;
            } else {
                rectf.top = bottomLinePosition - dip2px(getContext(), heis[1] * 20);
            }
            mPaint.setColor(blueColor);
            canvas.drawRoundRect(rectf, dip2px(getContext(), 1), dip2px(getContext(), 1), mPaint);
            //中间文字
            mPaint.setTextSize(dip2px(getContext(), 12));
            textwid = mPaint.measureText(LineDesc[1]);
            textsize = mPaint.getTextSize();
            mPaint.setColor(whiteColor);
            if (rectf.top == bottomLinePosition) {
                mPaint.setColor(blackColor);
            }
            canvas.drawText(LineDesc[1], middleLinePosition - textwid / 2,
                bottomLinePosition - dip2px(getContext(), 10), mPaint);
            //中间小标题
            textwid = mPaint.measureText(BottomItemTitle[1]);
            mPaint.setColor(blackColor);
            mPaint.setTextSize(dip2px(getContext(), 12));
            textsize = mPaint.getTextSize();
            canvas.drawText(BottomItemTitle[1], middleLinePosition - textwid / 2,
                bottomLinePosition + textsize + dip2px(getContext(), 10), mPaint);
            //左边柱形
            rectf.left = middleLinePosition - dip2px(getContext(), 61);
            rectf.right = middleLinePosition - dip2px(getContext(), 31);
            rectf.bottom = bottomLinePosition;
            if (heis[0] >= maxCount) {
                rectf.top = dip2px(getContext(), 10);
            } else if (heis[0] <= 0) {
                rectf.top = bottomLinePosition;
            } else {
                rectf.top = bottomLinePosition - dip2px(getContext(), heis[0] * 20);
            }
            mPaint.setColor(greeenColor);
            canvas.drawRoundRect(rectf, dip2px(getContext(), 1), dip2px(getContext(), 1), mPaint);
            //左边文字
            mPaint.setTextSize(dip2px(getContext(), 12));
            textwid = mPaint.measureText(LineDesc[0]);
            textsize = mPaint.getTextSize();
            mPaint.setColor(whiteColor);
            if (rectf.top == bottomLinePosition) {
                mPaint.setColor(blackColor);
            }
            canvas.drawText(LineDesc[0], middleLinePosition - dip2px(getContext(), 46) - textwid / 2,
                bottomLinePosition - dip2px(getContext(), 10), mPaint);
            //左边小标题
            textwid = mPaint.measureText(BottomItemTitle[0]);
            mPaint.setColor(blackColor);
            mPaint.setTextSize(dip2px(getContext(), 12));
            textsize = mPaint.getTextSize();
            canvas.drawText(BottomItemTitle[0], middleLinePosition - dip2px(getContext(), 46) - textwid / 2,
                bottomLinePosition + textsize + dip2px(getContext(), 10), mPaint);
            //右边柱形
            rectf.left = middleLinePosition + dip2px(getContext(), 31);
            rectf.right = middleLinePosition + dip2px(getContext(), 61);
            rectf.bottom = bottomLinePosition;
            // Slot 2 is read only in this mode, which is why three-bar drawing needs arrays of
            // length three.
            if (heis[2] >= maxCount) {
                rectf.top = dip2px(getContext(), 10);
            } else if (heis[2] <= 0) {
                rectf.top = bottomLinePosition;
            } else {
                rectf.top = bottomLinePosition - dip2px(getContext(), heis[2] * 20);
            }
            mPaint.setColor(yellowColor);
            canvas.drawRoundRect(rectf, dip2px(getContext(), 1), dip2px(getContext(), 1), mPaint);
            //右边文字
            mPaint.setTextSize(dip2px(getContext(), 12));
            textwid = mPaint.measureText(LineDesc[2]);
            textsize = mPaint.getTextSize();
            mPaint.setColor(whiteColor);
            if (rectf.top == bottomLinePosition) {
                mPaint.setColor(blackColor);
            }
            canvas.drawText(LineDesc[2], middleLinePosition + dip2px(getContext(), 46) - textwid / 2,
                bottomLinePosition - dip2px(getContext(), 10), mPaint);
            //右边小标题
            textwid = mPaint.measureText(BottomItemTitle[2]);
            mPaint.setColor(blackColor);
            mPaint.setTextSize(dip2px(getContext(), 12));
            textsize = mPaint.getTextSize();
            canvas.drawText(BottomItemTitle[2], middleLinePosition + dip2px(getContext(), 46) - textwid / 2,
                bottomLinePosition + textsize + dip2px(getContext(), 10), mPaint);
        }
        //底部说明文字
        mPaint.setColor(BottomLineColor);
        // The bottom title uses 14dp text. It is placed below the item titles using the textsize
        // left from the last title drawn (12dp), plus its own height and 20dp of spacing.
        mPaint.setTextSize(dip2px(getContext(), 14));
        float BottomDesc = mPaint.measureText(BottomTitle);
        canvas.drawText(BottomTitle, middleLinePosition - BottomDesc / 2, bottomLinePosition + textsize + mPaint.getTextSize()
            + dip2px(getContext(), 20), mPaint);
    }

    /**
     * Changing the mode does not redraw. Call readyDraw afterwards, and supply arrays sized for
     * the new mode.
     */
    public void setDrawCount(boolean isEven) {
        this.isEven = isEven;
    }

    public void setBottomTitle(String BottomTitle) {
        this.BottomTitle = BottomTitle;
    }

    /**
     * The arrays are stored by reference, so later changes to their elements by the caller show up
     * on the next draw.
     */
    public void setBottomItemTitle(String[] BottomItemTitle) {
        this.BottomItemTitle = BottomItemTitle;
    }

    public void setBarChartHei(int[] heis) {
        this.heis = heis;
    }

    public void setLineDesc(String[] LineDesc) {
        this.LineDesc = LineDesc;
    }

    public void setBarChartDesc(String Desc) {
        this.Desc = Desc;
    }

    /**
     * The setters only store values; this requests the onDraw pass that reads them.
     */
    public void readyDraw() {
        invalidate();
    }

    /**
     * Inverse of dip2px, using the same half-up rounding.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, which rounds the
     * result. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
