/*
 * A horizontal bar of equal-width icon tabs. addItems rebuilds one ImageView per icon using the
 * stored paddings. Tapping an icon first selects it through setCurrent and then reports its index
 * to the listener. Only the selected icon is tinted with the select colour; every other icon has
 * its filter cleared.
 */
package com.zenreren.cpbase.basic.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 底部标签栏：每个标签一个图标，等宽排列；选中的标签着色，点击回调其序号
 */
public class TabView extends LinearLayout {

    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }

    private int paddingTop;
    private int paddingBottom;
    private int selectColor;
    private int current = -1;
    private OnTabItemClickListener listener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Paddings reach only the items built by a later addItems call; items already shown keep the
     * padding they were built with.
     */
    public void setItemPaddingTop(int padding) {
        paddingTop = padding;
    }

    public void setItemPadingBottom(int padding) {
        paddingBottom = padding;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param resIds   各标签的图标
     * @param colorRes 选中时的颜色
     */
    public void addItems(int[] resIds, int colorRes) {
        // Old items go first, so calling addItems again replaces the tabs instead of appending to
        // them.
        removeAllViews();
        selectColor = getResources().getColor(colorRes);
        for (int i = 0; i < resIds.length; i++) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(resIds[i]);
            item.setPadding(0, paddingTop, 0, paddingBottom);
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Zero width with weight 1 splits the bar equally: four tabs on a 400 px bar get 100
            // px each.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.gravity = Gravity.CENTER;
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrent(position);
                    if (listener != null) {
                        listener.onTabItemClick(position);
                    }
                }
            });
            addView(item, lp);
        }
        // After a rebuild no tab is selected until setCurrent is called.
        current = -1;
    }

    /**
     * A position outside 0 to count-1, such as -1, clears the tint from every item but is still
     * stored as current.
     */
    public void setCurrent(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView item = (ImageView) getChildAt(i);
            item.setSelected(i == position);
            if (i == position) {
                item.setColorFilter(selectColor, PorterDuff.Mode.SRC_IN);
            } else {
                item.clearColorFilter();
            }
        }
    }

    public int getCurrent() {
        return current;
    }
}
