/*
 * Draws a week-picker cell as a blue circle with centred text. It can also draw a triangle marker
 * centred in a strip reserved at the bottom. setStroke sets the selected state, marker flag and
 * text together, picks the text colour and redraws; onDraw reads all of these.
 */
package com.zenreren.cpbase.schedule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.utils.DimensionUtils;

public class WeekChooseCellView extends View {

    /**
     * Set from setStroke's isSelected. False draws an outlined circle and true draws a filled one.
     */
    private boolean isStroke = false;
    private boolean isCurrent = false;
    /**
     * Triangle marker decoded once per instance. Its height is always reserved at the bottom of
     * the view, whether or not the marker is drawn.
     */
    private Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.teacher_schedule_blue_triangle);
    private int bitmapHei;
    /**
     * Text drawn in the circle. setStroke must set it to non-null text before the first draw,
     * since onDraw measures and draws it.
     */
    private String conttent;

    private Paint mPaint;
    private int blueColor;
    private int strokewid = 5;
    /**
     * Inset of 1dp, converted to pixels, kept between the circle and the edge of its space.
     */
    private int gap;
    private int textcolor;


    public WeekChooseCellView(Context context) {
        this(context, null);
    }

    public WeekChooseCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gap = DimensionUtils.dip2px(getContext(), 1);
        mPaint = new Paint();
        blueColor = Color.parseColor("#35A6EE");
        bitmapHei = bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is reset to blue on every draw because drawing the text leaves it in the text
        // colour.
        mPaint.setColor(blueColor);
        if (!isStroke) {
            // 描边
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokewid);
            mPaint.setAntiAlias(true);
            int radius;
            // The circle fits in the area above the marker strip, which is height − bitmapHei −
            // strokewid high. The radius is half the smaller side minus gap. For example, width
            // 100, height 130, bitmapHei 20 and strokewid 5 give an area 105 high, so the radius
            // is 50 − gap, centred at (50, 52).
            if (getWidth() < getHeight() - bitmapHei - strokewid) {
                radius = getWidth() / 2 - gap;
            } else {
                radius = (getHeight() - bitmapHei - strokewid) / 2 - gap;
            }
            canvas.drawCircle(getWidth() / 2, (getHeight() - bitmapHei - strokewid) / 2, radius, mPaint);

            // 绘制文字
            int textsize = DimensionUtils.dip2px(getContext(), 14);
            mPaint.setTextSize(textsize);

            float textwid = mPaint.measureText(conttent);
            float textx = (getWidth() - textwid) / 2;
            // The baseline sits about half a text size below the middle of the area above the
            // marker, centring the text roughly on the circle. The strokewid * 2 term moves this
            // middle up by one stroke width compared with the circle centre. Integer division
            // truncates the halves.
            float texty = (getHeight() - bitmapHei - strokewid * 2) / 2 + textsize / 2;

            // Switched to FILL so the text is solid rather than outlined with the circle's stroke.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(textcolor);
            canvas.drawText(conttent, textx, texty, mPaint);
        } else {
            // 实心圆
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            int i;
            if (getWidth() < getHeight() - bitmapHei - strokewid) {
                i = getWidth() / 2 - gap;
            } else {
                i = (getHeight() - bitmapHei - strokewid) / 2 - gap;
            }

            canvas.drawCircle(getWidth() / 2, (getHeight() - bitmapHei - strokewid) / 2, i, mPaint);

            // 绘制文字
            int textsize = DimensionUtils.dip2px(getContext(), 14);
            mPaint.setTextSize(textsize);

            float textwid = mPaint.measureText(conttent);
            float textx = (getWidth() - textwid) / 2;
            float texty = (getHeight() - bitmapHei - strokewid * 2) / 2 + textsize / 2;

            mPaint.setColor(textcolor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(conttent, textx, texty, mPaint);
        }
        if (isCurrent) {
            // The marker is centred horizontally and drawn flush with the bottom edge, inside the
            // reserved strip.
            canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2, getHeight() - bitmapHei, mPaint);
        }
        super.onDraw(canvas);
    }


    /**
     * @param isSelected
     *         是否被选中
     * @param isCurrent
     *         是否显示当前周标记
     * @param text
     *         控件显示文本
     */
    public void setStroke(boolean isSelected, boolean isCurrent, String text) {
        this.isStroke = isSelected;
        this.isCurrent = isCurrent;
        this.conttent = text;
        // Selected cells get white text on the filled circle. Unselected cells get blue text
        // inside the outline.
        if (isStroke) {
            textcolor = Color.WHITE;
        } else {
            textcolor = Color.parseColor("#49A5E4");
        }
        invalidate();
    }
}
