/*
 * A HorizontalScrollView whose computeScroll does nothing, so scroller-driven motion such as fling
 * or smoothScrollTo never advances, while direct scrollTo calls still move the content.
 */
package com.zenreren.cpbase.notice.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 释义：不计算滚动动画的HorizontalScrollView
 */
public class MyHorizontalscrollview extends HorizontalScrollView {

    public MyHorizontalscrollview(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    public MyHorizontalscrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyHorizontalscrollview(Context context) {
        super(context);
    }
    
    @Override
    public void computeScroll() {
    	// 不调用父类实现，屏蔽滚动计算
    }
}
