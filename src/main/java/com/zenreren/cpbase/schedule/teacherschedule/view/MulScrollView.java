/*
 * ListView that measures its full content height, so an enclosing ScrollView can scroll the whole
 * list.
 */
package com.zenreren.cpbase.schedule.teacherschedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放在ScrollView中的ListView：测量时展开全部条目，自身不滚动。
 */
public class MulScrollView extends ListView {

    public MulScrollView(Context context) {
        super(context);
    }

    public MulScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MulScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replacing the height spec with AT_MOST and a huge size makes ListView measure every item
        // and ask for their total height. The shift by two is needed because a MeasureSpec keeps
        // the mode in its top two bits, and only the lower 30 bits can hold the size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
