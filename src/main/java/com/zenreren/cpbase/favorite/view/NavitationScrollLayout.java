/*
 * A horizontally scrolling title strip kept in step with a ViewPager. setViewPager builds one
 * TextView per title, with optional divider views between them. select styles the chosen title,
 * moves the underline beneath it and scrolls it toward the centre. A title click changes the pager
 * page, selects the title and notifies the listener, while swiping reaches select through a page
 * listener. The underline sits in a vertical column below the title row and copies the selected
 * title's width and left offset.
 */
package com.zenreren.cpbase.favorite.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标题栏：一组标题与ViewPager联动，选中标题下方显示导航线，底部可显示背景线
 */
public class NavitationScrollLayout extends FrameLayout {

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleLayout;
    private View mNavLine;
    private View mBgLine;
    private TextView[] mTitleViews;
    private ViewPager mViewPager;
    private int mUnselectedColor;
    private int mSelectedColor;
    private int mUnselectedSize;
    private int mSelectedSize;
    private boolean mSmoothScroll;
    /**
     * Index of the styled title; select changes it only for positions inside the title array.
     */
    private int mCurrentPosition = 0;
    private OnTitleClickListener mOnTitleClickListener;

    public NavitationScrollLayout(Context context) {
        this(context, null);
    }

    public NavitationScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Any layout change of the title row, such as titles being measured for the first time or
        // resized by select, re-aligns the underline. Posting the work runs it after the current
        // layout call instead of inside it.
        mTitleLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateNavLine();
                    }
                });
            }
        });
        // Weight 1 with zero height lets the title row take all of the column height left after
        // the underline.
        content.addView(mTitleLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
        mNavLine = new View(context);
        // The underline starts with zero size; setNavLine gives it a height, and updateNavLine
        // gives it a width and an offset.
        content.addView(mNavLine, new LinearLayout.LayoutParams(0, 0));
        mScrollView.addView(content, new HorizontalScrollView.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mBgLine = new View(context);
        // The background line is added before the scroll view, so it is drawn underneath it along
        // the bottom edge.
        addView(mBgLine, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Converts dp to px at the display density, truncating to int: 1.5 dp at density 2 gives 3,
     * and 1.3 dp at density 1.5 gives 1 (1.95 truncated).
     */
    private int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * @param context         上下文
     * @param titles          标题
     * @param viewPager       联动的ViewPager
     * @param unselectedColor 未选中标题颜色（资源ID）
     * @param selectedColor   选中标题颜色（资源ID）
     * @param unselectedSize  未选中标题字号（sp）
     * @param selectedSize    选中标题字号（sp）
     * @param margin          标题左右间距（dp）
     * @param smoothScroll    切换页面时是否平滑滚动
     * @param splitLineColor  标题间分隔线颜色（资源ID）
     * @param splitLineWidth  分隔线宽度（dp），0为不显示
     * @param splitLineTop    分隔线上边距（dp）
     * @param splitLineBottom 分隔线下边距（dp）
     * @param minTitleWidth   标题最小宽度（dp）
     */
    public void setViewPager(Context context, String[] titles, ViewPager viewPager,
                             int unselectedColor, int selectedColor, int unselectedSize,
                             int selectedSize, int margin, boolean smoothScroll,
                             int splitLineColor, int splitLineWidth, int splitLineTop,
                             int splitLineBottom, int minTitleWidth) {
        mViewPager = viewPager;
        mUnselectedColor = context.getResources().getColor(unselectedColor);
        mSelectedColor = context.getResources().getColor(selectedColor);
        mUnselectedSize = unselectedSize;
        mSelectedSize = selectedSize;
        mSmoothScroll = smoothScroll;
        // Clearing the row lets the strip be rebuilt with a new set of titles.
        mTitleLayout.removeAllViews();
        mTitleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // A divider goes before every title except the first, and only when its width is
            // positive, so three titles get two dividers.
            if (i > 0 && splitLineWidth > 0) {
                View split = new View(context);
                split.setBackgroundColor(context.getResources().getColor(splitLineColor));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        dp2px(context, splitLineWidth), LinearLayout.LayoutParams.MATCH_PARENT);
                lp.topMargin = dp2px(context, splitLineTop);
                lp.bottomMargin = dp2px(context, splitLineBottom);
                mTitleLayout.addView(split, lp);
            }
            TextView textView = new TextView(context);
            textView.setText(titles[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(dp2px(context, minTitleWidth));
            textView.setPadding(dp2px(context, margin), 0, dp2px(context, margin), 0);
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position, mSmoothScroll);
                    }
                    select(position);
                    if (mOnTitleClickListener != null) {
                        mOnTitleClickListener.onTitleClick(position);
                    }
                }
            });
            mTitleLayout.addView(textView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // mTitleViews holds only the titles, so its indexes match page positions even when
            // dividers sit between them in the row.
            mTitleViews[i] = textView;
        }
        if (mViewPager != null) {
            // Swiping the pager calls select through this listener. A title click also calls
            // select directly, so both paths restyle the titles.
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
        }
        // Starts on the pager's current page, or on the first title when there is no pager.
        select(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    /**
     * 底部背景线
     */
    public void setBgLine(Context context, int height, int color) {
        mBgLine.setBackgroundColor(context.getResources().getColor(color));
        // The layout params here are the ones given by addView in the constructor; requestLayout
        // applies the new height.
        mBgLine.getLayoutParams().height = dp2px(context, height);
        mBgLine.requestLayout();
    }

    /**
     * 选中标题下方的导航线
     */
    public void setNavLine(Context context, int height, int color) {
        mNavLine.setBackgroundColor(context.getResources().getColor(color));
        mNavLine.getLayoutParams().height = dp2px(context, height);
        select(mCurrentPosition);
    }

    private void select(final int position) {
        // Positions outside the titles, and calls made before setViewPager, are ignored and leave
        // mCurrentPosition unchanged.
        if (mTitleViews == null || position < 0 || position >= mTitleViews.length) {
            return;
        }
        mCurrentPosition = position;
        for (int i = 0; i < mTitleViews.length; i++) {
            boolean selected = i == position;
            mTitleViews[i].setTextColor(selected ? mSelectedColor : mUnselectedColor);
            mTitleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectedSize : mUnselectedSize);
        }
        // Posted rather than run now, so the title bounds are read when the runnable runs, not at
        // the moment of the call.
        post(new Runnable() {
            @Override
            public void run() {
                TextView title = mTitleViews[position];
                updateNavLine();
                // Scrolls so the title sits centred in this view, clamped at 0. A title at left
                // 500 with width 100, in a view 400 px wide, gives 500 - 150 = 350.
                mScrollView.smoothScrollTo(Math.max(0, title.getLeft() - (getWidth() - title.getWidth()) / 2), 0);
            }
        });
    }

    private void updateNavLine() {
        if (mTitleViews == null || mCurrentPosition < 0 || mCurrentPosition >= mTitleViews.length) {
            return;
        }
        TextView title = mTitleViews[mCurrentPosition];
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mNavLine.getLayoutParams();
        // title.getLeft is measured within the title row, which starts at the left of the same
        // column as the underline, so it works directly as the margin. The params are reset only
        // when width or offset differ, so the layout listener does not keep triggering layouts
        // with unchanged values.
        if (lp.width != title.getWidth() || lp.leftMargin != title.getLeft()) {
            lp.width = title.getWidth();
            lp.leftMargin = title.getLeft();
            mNavLine.setLayoutParams(lp);
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.mOnTitleClickListener = listener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }
}
