/*
 * A FloatingActionButton that paints a fixed text label centred on itself and can be dragged
 * around with one finger. init reads the screen size once through DisplayUtil, and onTouchEvent
 * uses those fields to keep the button on screen. On DOWN it records the start point and the last
 * point, and MOVE shifts the button by the raw-coordinate change since the previous event. On UP,
 * a total travel under 10 px on both axes counts as a click; anything more is consumed as the end
 * of a drag.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.view.DisplayUtil;

/**
 * 可以拖动的悬浮按钮
 */

public class SlideFloatActionButton extends FloatingActionButton {


    /**
     * Raw screen position of the previous DOWN or MOVE event, used as the base for the next MOVE
     * delta.
     */
    private int lastX;
    private int lastY;
    private int screenWidth;
    private int screenHeight;
    private int statusHeight;
    private int NavigationBarHeight;
    private int mRealHeight;
    /**
     * 拖动移动距离阈值
     */
    private int mScaledTouchSlop;
    private int mLastX = 0;
    private int mLastY = 0;
    private String content = "自建";
    private Paint paint;
    private int screenWidthHalf;
    private float textwid;//字体所占宽
    private float textSize;

    public SlideFloatActionButton(Context context) {
        this(context, null);
    }

    public SlideFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SlideFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean isDrag;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // x subtracts the measured label width to centre it. y puts the baseline half a text size
        // below the centre: a height of 112 and a text size of 32 give a baseline at 72.
        canvas.drawText(content, (getWidth() - textwid) / 2f, (getHeight() + textSize) / 2f, paint);
    }

    private void init() {
        paint = new Paint();

        textSize = getContext().getResources().getDimension(R.dimen.text_size_16);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);

        // Measured once here; content is not changed anywhere in this class, so the width stays
        // valid for onDraw.
        textwid = paint.measureText(content);

        //获取屏幕大小

        screenWidth = DisplayUtil.getScreenWidth(getContext());
        Log.e("屏幕宽度", screenWidth + "");
        screenWidthHalf = screenWidth / 2;


        screenHeight = DisplayUtil.getScreenHeight(getContext());
        Log.e("屏幕高度度", screenHeight + "");

        // The context is cast to Activity, so the constructor throws ClassCastException unless the
        // button is inflated with an Activity context.
        statusHeight = DisplayUtil.getStatusHeight((Activity) getContext());
        Log.e("状态栏宽度" , statusHeight + "");


        NavigationBarHeight = DisplayUtil.getNavigationBarHeight((Activity) getContext());
        Log.e("导航栏宽度" , NavigationBarHeight+"");


    }

    float x1 = 0;
    float x2 = 0;
    float y1 = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Masking drops the pointer-index bits, so multi-touch action codes fall through to
        // default rather than matching DOWN or UP wrongly.
        int ea = action & MotionEvent.ACTION_MASK;
        int ex = (int) event.getRawX();
        int ey = (int) event.getRawY();
        switch (ea) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getRawX();
                y1 = event.getRawY();
                isDrag = false;
                // Stops a scrolling parent from taking over the MOVE events while the button is
                // being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = ex;
                lastY = ey;
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getRawX();
                // 横向和纵向移动都很小时才当作点击交给父类处理
                if (Math.abs(x2 - x1) < 10 && Math.abs(event.getRawY() - y1) < 10) {
                    return super.onTouchEvent(event);
                }
                // Consuming UP after a drag keeps super from firing the click listener;
                // a CANCEL is passed to super instead so press state and long-press tracking are cleared.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            case MotionEvent.ACTION_MOVE:
                isDrag = true;
                // The delta is taken from the previous event, not from the DOWN point, and raw
                // coordinates are used because view-relative coordinates shift as the view itself
                // moves.
                int dx = ex - lastX;
                int dy = ey - lastY;

                int l = getLeft() + dx;
                int b = getBottom() + dy;
                int r = getRight() + dx;
                int t = getTop() + dy;
                // Each edge is clamped and the opposite edge is rebuilt from the current size. For
                // example, left 5 with dx -20 gives l = -15, which becomes 0, and r becomes the
                // width.
                if (l < 0) {
                    l = 0;
                    r = l + getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + getHeight();
                }
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - getWidth();
                }
                if (b > screenHeight) {
                    b = screenHeight ;
                    t = b - getHeight();
                }
                //将按钮的位置限制在屏幕之内，不能出现一部分在屏幕之外的现象

                Log.i("xxx", screenHeight + " " + b);

                // layout() moves the view without touching its LayoutParams, so the position holds
                // only until the parent runs its own layout pass again.
                layout(l, t, r, b);
                // Stored after clamping, so a drag pinned at an edge still measures the next delta
                // from the finger.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                postInvalidate();
                break;


            default:
                break;
        }
        // DOWN and MOVE also reach super, so pressed state and click detection keep working.
        return super.onTouchEvent(event);  //避免点击事件无法捕获
    }


}
