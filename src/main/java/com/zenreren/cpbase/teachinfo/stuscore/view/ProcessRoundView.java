/*
 * Draws a progress ring with a thin inner circle, a centred main text with a small suffix, and a
 * caption under the ring, all on a solid background. setProcess checks its string inputs and
 * starts a worker thread that steps the ring from 0 towards the target percent, optionally
 * counting the main text up in proportion. Each frame goes through a synchronized setter that
 * calls postInvalidate. A generation counter lets a newer call stop an older animation. Colours
 * come from the ProcessRoundView styleable; sizes are fixed dp values converted with dip2px.
 */
package com.zenreren.cpbase.teachinfo.stuscore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zenreren.cpbase.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessRoundView extends View {

	private Paint paint = new Paint();
	private RectF oval = new RectF(0, 0, 0, 0);
	private int color_bg;
	private int color_SmallCircle;
	private int color_Ring;
	private int color_middletext;
	private int color_bottomtext;
	private float dimen_MiddleTextSize;
	private int dimen_BottomTextSize;
	/**
	 * Ring fill in percent; the sweep is drawpercent * 360 / 100 degrees.
	 */
	private int drawpercent;
	private boolean isUp;
	private int dimen_SmallCircleWidthSize;
	private int dimen_RingWidthSize;
	private int bottom_padding;
	private int text_padding;
	private int circle_padding;
	private String middleText;
	private String bottomText;

	private int CURRENT_MIDDLE_TEXT;
	/**
	 * Percent added per animation frame; it must be positive for the worker loop to advance.
	 */
	private int PER_ADD;

	/**
	 * Amount the counted main text grows per frame.
	 */
	private int MIDDLE_TEXT_PER;
	private boolean isDitigal;
	private String drawPercentTmp;
	private String middleTextTmp;

	private int dimen_MiddleTextSPerSize;
	private String middleTextPer;
	private int THREAD_SLEEP_TIME;
	/**
	 * Every setProcess call increments this; a worker keeps running only while it still equals the
	 * value that worker captured.
	 */
	private volatile int animGeneration;
	
	public ProcessRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		PER_ADD = 1;
		THREAD_SLEEP_TIME = 10;
		// Attributes are read by index 0–4 for background, small circle, ring, main text and
		// caption colour, each with a default.
		TypedArray array = getResources().obtainAttributes(attrs,
				R.styleable.ProcessRoundView);
		color_bg = array.getColor(0,
				Color.parseColor("#2884ec"));
		color_SmallCircle = array.getColor(
				1,
				Color.parseColor("#B9E5FB"));
		color_Ring = array
				.getColor(2, Color.parseColor("#B9E5FB"));
		color_middletext = array
				.getColor(3, Color.parseColor("#FFFFFF"));
		color_bottomtext = array
				.getColor(4, Color.parseColor("#FFFFFF"));
		dimen_MiddleTextSize = dip2px(getContext(), 20);
		dimen_BottomTextSize = dip2px(getContext(), 14);

		array.recycle();

		isUp = true;
		dimen_SmallCircleWidthSize = dip2px(getContext(), 4);
		dimen_RingWidthSize = dip2px(getContext(), 8);
		bottom_padding = dip2px(getContext(), 10);
		text_padding = dip2px(getContext(), 5);
		circle_padding = dip2px(getContext(), 5);
		middleText = "0";
		dimen_MiddleTextSPerSize = dip2px(getContext(), 12);
		middleTextPer = "";
		bottomText = "";
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(color_bg);
		float circlex = getWidth() / 2f;
		// Centre y leaves room under the circle for the caption: two bottom paddings and the text
		// padding are removed before halving.
		float circley = (getHeight() - bottom_padding * 2 - text_padding) / 2f;

		float big_radius = (circlex < circley ? circlex - bottom_padding / 2
				: circley)
				- dimen_RingWidthSize;
		// Worked example at density 1 for a 200 × 240 view: circlex is 100, circley 107.5 and
		// big_radius (100 − 5) − 8 = 87; mincirclex is (200 − 35 − 23) / 2 = 71, and since 71 is
		// not above 107.5 the radius becomes 71.
		int mincirclex = (getWidth() - dip2px(getContext(), 35) - dip2px(
				getContext(), 23)) / 2;
		big_radius = (mincirclex > circley ? big_radius : mincirclex);

		paint.setAntiAlias(true);
		paint.setColor(color_SmallCircle);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dimen_SmallCircleWidthSize);
		float small_circle_radius = big_radius - circle_padding
				- dimen_SmallCircleWidthSize;
		canvas.drawCircle(circlex, circley, small_circle_radius, paint);

		paint.setAntiAlias(true);
		paint.setColor(color_Ring);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dimen_RingWidthSize);
		oval.left = circlex - big_radius;
		oval.right = circlex + big_radius;
		oval.top = circley - big_radius;
		oval.bottom = circley + big_radius;
		// Start angle 90 is six o'clock, sweeping clockwise; the sweep uses integer maths, so 25
		// percent gives 90 degrees.
		canvas.drawArc(oval, 90, drawpercent * 360 / 100, false, paint);

		paint.setStrokeWidth(0);

		paint.setColor(color_middletext);
		paint.setTextSize(dimen_MiddleTextSize);
		int textwidth = (int) paint.measureText(middleText);
		// When the main text is at least as wide as the inner circle, the stored size is scaled so
		// the same text would measure 3/5 of the inner radius; the paint already holds the old
		// size, so the smaller size appears from the next draw.
		if (textwidth >= small_circle_radius * 2) {
			dimen_MiddleTextSize = small_circle_radius * dimen_MiddleTextSize
					* 3 / (textwidth * 5);
		}
		canvas.drawText(middleText, circlex - textwidth / 2, circley
				+ dimen_MiddleTextSize / 2f, paint);

		paint.setTextSize(dimen_MiddleTextSPerSize);
		// The suffix sits right of the main text, raised to the circle centre when isUp, otherwise
		// on the main text's baseline.
		if (isUp) {
			canvas.drawText(middleTextPer, textwidth / 2 + circlex, circley,
					paint);
		} else {
			canvas.drawText(middleTextPer, textwidth / 2 + circlex, circley
					+ dimen_MiddleTextSize / 2f, paint);
		}

		paint.setColor(color_bottomtext);
		paint.setTextSize(dimen_BottomTextSize);
		float bottemtextwidth = paint.measureText(bottomText);
		// The caption baseline sits one caption text size below the outer edge of the ring.
		canvas.drawText(bottomText, circlex - bottemtextwidth / 2f, circley
				+ big_radius + dimen_RingWidthSize + dimen_BottomTextSize, paint);
	}

	public int getDrawpercent() {
		return drawpercent;
	}

	/**
	 * Synchronized and using postInvalidate so the worker thread can publish frames, with all five
	 * display values changing together.
	 */
	private synchronized void setDrawpercent(int drawpercent, String middleText,
			String middleTextPer, String bottomText, boolean isUp) {
		this.drawpercent = drawpercent;
		this.middleText = middleText;
		this.middleTextPer = middleTextPer;
		this.bottomText = bottomText;
		this.isUp = isUp;
		postInvalidate();
	}
	
	private boolean isDitigal(String checkstr){
		// Matches only digit strings with at least one non-zero digit, so "007" passes while "0",
		// "" and "-5" fail.
		String reg = "^[0-9]*[1-9][0-9]*$";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(checkstr);
		return matcher.find();
	}

	public void setProcess(final String drawpercent, final String middleText,
			final String middleTextPer, final String bottomText, final boolean isUp,
			final boolean isMiddleDitigal) {
		// "0" stops any running animation by bumping the generation and draws the zero state at
		// once.
		if(drawpercent.equals("0")){
			animGeneration++;
			setDrawpercent(0, middleText, middleTextPer, bottomText, isUp);
		}else{
			if (!TextUtils.isEmpty(middleText)) {
				if (!isDitigal(drawpercent)) {
					Log.e(getClass().getName(), "参数非法,drawpercent不是正整数");
					return;
				} else if ((!isDitigal(middleText) && (isMiddleDitigal))) {
					Log.e(getClass().getName(), "参数非法，middletext不是不是正整数");
					return;
				}else{
					middleTextTmp = middleText;
					isDitigal = isMiddleDitigal;
					drawPercentTmp = drawpercent;
				}
			}else {
				// With no main text the ring fills to 100 and shows "-" without counting.
				middleTextTmp = "-";
				drawPercentTmp = "100";
				isDitigal = false;
			}
			if (isDitigal) {
				// Integer division: main text 80 over 40 percent with PER_ADD 1 counts 0, 2, …,
				// 78; main text 10 over 40 gives 0 per frame, so the count stays 0 until the final
				// frame.
				MIDDLE_TEXT_PER = Integer.parseInt(middleText) * PER_ADD
						/ Integer.parseInt(drawPercentTmp);
				CURRENT_MIDDLE_TEXT = 0;
			}
			// The worker uses its own copies of the values, and a second call during a run stops
			// the running animation.
			final int generation = ++animGeneration;
			final String percentTmp = drawPercentTmp;
			final String textTmp = middleTextTmp;
			final boolean digital = isDitigal;
			final int textPer = MIDDLE_TEXT_PER;
			new Thread(new Runnable() {
				@Override
				public void run() {
					int current = 0;
					// One frame per PER_ADD percent with THREAD_SLEEP_TIME ms between frames; 40
					// percent at the defaults takes about 40 × 10 ms.
					for (int i = 0; i < Integer.valueOf(percentTmp) && generation == animGeneration; i += PER_ADD) {
						if (digital) {
							setDrawpercent(i, current+"", middleTextPer,
									bottomText, isUp);
							current += textPer;
						} else {
							setDrawpercent(i, textTmp, middleTextPer,
									bottomText, isUp);
						}
						try {
							Thread.sleep(THREAD_SLEEP_TIME);
						} catch (Exception e1) {
						}
					}
					// A newer call has taken over, so its frames are left alone.
					if (generation != animGeneration) {
						return;
					}
					// The loop stops short of the target, so this final frame sets the exact
					// percent and text.
					setDrawpercent(Integer.parseInt(percentTmp), textTmp,
							middleTextPer, bottomText, isUp);
				}
			}).start();
		}
	}

	public void setPER_ADD(int pER_ADD) {
		PER_ADD = pER_ADD;
	}

	public void setTHREAD_SLEEP_TIME(int tHREAD_SLEEP_TIME) {
		THREAD_SLEEP_TIME = tHREAD_SLEEP_TIME;
	}

	/**
	 * Both conversions add 0.5 before truncating, which rounds; at density 1.5, 5 dp becomes
	 * (int)(7.5 + 0.5) = 8 px.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
