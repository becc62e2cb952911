/*
 * Draws a ring whose coloured arc covers a given angle over a full pale track, with a middle text
 * inside and a smaller caption below it. setRingRate replaces the texts and angle and requests a
 * redraw. Text sizes follow the radius, and a middle text too wide for the ring is cut with "..."
 * during drawing. The colour setters only change fields, so new colours show on the next redraw.
 */
package com.zenreren.cpbase.teachinfo.stuscore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenreren.cpbase.schedule.utils.common.StringUtils;

public class RingView extends View {

	private Paint mPaint = new Paint();
	private RectF oval = new RectF(0, 0, 0, 0);
	private int bottomColor = Color.parseColor("#CCE8CF");
	private int topColor = Color.parseColor("#7CBD00");
	/**
	 * Ring stroke width in pixels.
	 */
	private int ring_width = 6;
	/**
	 * Both text sizes are recomputed from the radius on each draw before use.
	 */
	private float middleTextSize = 120f;
	private float bottomTextSize = 110f;
	private float drawAngle;
	private StringBuffer middleText = new StringBuffer("");
	private StringBuffer bottomText = new StringBuffer("");

	private float textwidth;
	private Rect bounds = new Rect();

	public RingView(Context context) {
		this(context, null);
	}

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int circlex = getWidth() / 2;
		int circley = getHeight() / 2;

		// The radius fits the smaller half-dimension minus the stroke, then shrinks to 90%.
		float radius = (circlex < circley ? circlex : circley) - ring_width;

		radius = radius * 9f / 10f;

		oval.left = circlex - radius;
		oval.right = circlex + radius;
		oval.top = circley - radius;
		oval.bottom = circley + radius;
		mPaint.setAntiAlias(true);
		mPaint.setColor(bottomColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(ring_width);
		canvas.drawArc(oval, 0, 360, false, mPaint);

		mPaint.setColor(topColor);
		// Starts at -90 (twelve o'clock) and sweeps drawAngle degrees clockwise.
		canvas.drawArc(oval, -90, drawAngle, false, mPaint);

		mPaint.setStrokeWidth(0);

		middleTextSize = radius / 2f;
		mPaint.setTextSize(middleTextSize);
		textwidth = mPaint.measureText(middleText.toString());
		// Worked example: radius 100 gives size 50; a text measuring 260 ≥ 200 whose bounds span
		// 240 over 8 chars gives 30 per char and 200 / 30 = 6 that fit, so 4 chars plus "..." are
		// kept. The buffer itself is rewritten, so the cut stays until setRingRate is called
		// again.
		if (radius > 0 && textwidth >= 2 * radius) {
			mPaint.getTextBounds(middleText.toString(), 0, middleText.length(),
					bounds);
			int pertextwid = (bounds.right - bounds.left)
					/ middleText.toString().length();
			int textcount = (int) (2 * radius / pertextwid);
			String strtmp = middleText.toString();
			middleText.delete(0, middleText.length());
			middleText.append(
					StringUtils.safeSubString(strtmp.toString(), 0,
							textcount - 2)).append("...");
			textwidth = mPaint.measureText(middleText.toString());
		}
		canvas.drawText(middleText.toString(), circlex - textwidth / 2f, circley, mPaint);
		// The caption is two thirds of the middle text size, with its baseline one caption size
		// plus 10 px below the centre.
		bottomTextSize = middleTextSize * 2f / 3f;
		mPaint.setTextSize(bottomTextSize);
		textwidth = mPaint.measureText(bottomText.toString());
		canvas.drawText(bottomText.toString(), circlex - textwidth / 2f, circley
				+ bottomTextSize + 10, mPaint);
	}

	/**
	 * set the rate of the ring,the importance method
	 * @param Angle
	 * @param middletext
	 * @param bottomText
	 */
	public void setRingRate(Float Angle, String middletext, String bottomText) {
		// Angle is the arc sweep in degrees; call this on the UI thread, since it uses invalidate
		// rather than postInvalidate.
		this.bottomText.delete(0, this.bottomText.length());
		this.middleText.delete(0, this.middleText.length());
		this.bottomText.append(bottomText);
		this.middleText.append(middletext);
		this.drawAngle = Angle;
		this.invalidate();
	}

	/**
	 * set the bottom color of the ring
	 * @param color
	 */
	public void setRingBottomColor(int color) {
		this.bottomColor = color;
	}

	/**
	 * set the top color of the ring
	 * @param color
	 */
	public void setRingColor(int color) {
		this.topColor = color;
	}

	/**
	 * set the top and bottom ring color in sequence
	 * @param bottomColor
	 * @param topColor
	 */
	public void setRingColor(int bottomColor, int topColor) {
		this.bottomColor = bottomColor;
		this.topColor = topColor;
	}
}
