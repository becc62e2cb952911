/*
 * Shows a horizontally scrolling breadcrumb trail: one horizontal LinearLayout inside the scroll
 * view holds one child per crumb, added left to right. addTextItem builds a crumb as a vertical
 * LinearLayout of a TextView over a thin underline and hands it to addItem. addItem dims every
 * earlier crumb, wires the click listener and scrolls to the right end. removeLastItem pops the
 * last crumb and restores the highlight on the new last one, and a click reports the crumb's
 * current index to the registered OnDirClickListener.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;

/**
 * 可水平滑动的面包屑导航
 */
public class DirView extends HorizontalScrollView {
    private Context context;
    private LinearLayout layout;
    private OnDirClickListener clickListener;
    /**
     * Color strings are parsed with Color.parseColor when used, so they must be in a form it
     * accepts, such as "#RRGGBB"; lastColor styles the newest crumb and unLastColor the earlier
     * ones.
     */
    private String lastColor = "#2295dd";
    private String unLastColor = "#9e9e9e";
    /**
     * Arrow drawn right of the newest crumb's text; earlier crumbs switch to a fixed gray arrow in
     * addItem.
     */
    private int rightImageID = R.drawable.select_object_arrow_right_blue;

    public DirView(Context context) {
        super(context);
        init(context);
    }

    public DirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The colors are set after init, which builds no crumbs, so they apply to every crumb created
     * later.
     */
    public DirView(Context context,String unLastColor, String lastColor) {
        super(context);
        init(context);
        this.lastColor = lastColor;
        this.unLastColor = unLastColor;
    }

    /**
     * Creates the single row that holds all crumbs; every other method reads or writes its
     * children, so each constructor must call this first.
     */
    private void init(Context context) {
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(layout);
    }


    /**
     * Null or empty arguments leave the current color unchanged; new colors affect only crumbs
     * styled after this call, not ones already shown.
     */
    public void setTextColor(String unLastColor,String lastColor){
        if(unLastColor != null && !TextUtils.isEmpty(unLastColor)){
            this.unLastColor = unLastColor;
        }

        if(lastColor != null && !TextUtils.isEmpty(lastColor)){
            this.lastColor = lastColor;
        }

    }


    public void setRightImageID(int imageID){
        this.rightImageID = imageID;
    }
    /**
     * Every child except the new one is cast to a LinearLayout whose child 0 is a TextView and
     * child 1 a LinearLayout, the shape addTextItem builds, so views passed here directly must
     * follow it. Each earlier crumb gets unLastColor, the gray arrow and a transparent underline,
     * leaving only the newest highlighted.
     */
    public void addItem(View view) {
        layout.addView(view);
        for(int i = 0 ; i < layout.getChildCount()-1 ; i++){
            LinearLayout ll = (LinearLayout) layout.getChildAt(i);
            final TextView tv1 = (TextView) ll.getChildAt(0);
            tv1.setTextColor(Color.parseColor(unLastColor));
            setRightImg(tv1,R.drawable.select_object_arrow_right_gray);
            final LinearLayout view1 = (LinearLayout) ll.getChildAt(1);
            view1.setBackgroundColor(Color.parseColor("#00000000"));
        }
        view.setOnClickListener(new ItemClickListener());
        // Posted so the scroll runs after the new child has been laid out; done at once, the
        // scroll range would not yet include it.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    int id = 291;

    /**
     * id is a child index; an index at or past the current count is ignored.
     */
    public void setNodeText(int id, String txt){
        if(layout!=null && id<layout.getChildCount()){
            LinearLayout view = (LinearLayout) layout.getChildAt(id);
            TextView textView = (TextView) view.getChildAt(0);
            textView.setText(txt);
        }
    }

    /**
     * Unlike removeLastItem, neither removeItem overload restyles the crumb that becomes last.
     */
    public void removeItem(int index) {
        layout.removeViewAt(index);
    }

    public void removeItem(View view) {
        layout.removeView(view);
    }

    /**
     * On an empty trail nothing is removed. Otherwise the new last crumb gets lastColor on its
     * text and underline and the rightImageID arrow, undoing what addItem did to it.
     */
    public void removeLastItem(){
        int num = layout.getChildCount();
        Log.i("xxx",""+num);
        if(num>0) {
            layout.removeViewAt(num-1);
        }
        if(layout.getChildCount() == 0) {
            return;
        }
        LinearLayout view = (LinearLayout) layout.getChildAt(layout.getChildCount()-1);
        final TextView tv = (TextView) view.getChildAt(0);
        tv.setTextColor(Color.parseColor(lastColor));
        setRightImg(tv,rightImageID);

        final LinearLayout view1 = (LinearLayout) view.getChildAt(1);
        view1.setBackgroundColor(Color.parseColor(lastColor));

    }

    /**
     * Each new crumb starts fully highlighted and addItem then dims the older ones. Text is 14sp,
     * single-line and ellipsized past 150dp; the underline is 3 raw pixels high across the crumb's
     * width.
     */
    public void addTextItem(String str) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        TextView tv = new TextView(context);
        tv.setText(str);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        setRightImg(tv,rightImageID);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.parseColor(lastColor));
        tv.setPadding(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
        tv.setMaxWidth(dip2px(150));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams;
        LinearLayout bottomLine = new LinearLayout(context);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
        bottomLine.setBackgroundColor(Color.parseColor(lastColor));
        view.addView(tv);
        view.addView(bottomLine, layoutParams);
        this.addItem(view);
    }

    /**
     * Bounds are set explicitly because setCompoundDrawables, unlike its WithIntrinsicBounds
     * variant, draws with the bounds as given. Only the right slot is filled, clearing the others.
     */
    public void setRightImg(TextView tv ,int id){
        Drawable drawable = getContext().getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setCompoundDrawablePadding(dip2px(5));
    }

    public int getItemCount() {
        return layout.getChildCount();
    }

    /**
     * Rounds to nearest: at density 1.5, 5dp gives (int)(7.5 + 0.5) = 8 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * indexOfChild is read at click time, so the reported index matches the crumb's current
     * position after any removals.
     */
    private class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int index = layout.indexOfChild(v);
            if (clickListener != null) {
                clickListener.onItem(index);
            }
        }
    }

    public void setOnDirClickListener(OnDirClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDirClickListener {
        void onItem(final int i);
    }
}
