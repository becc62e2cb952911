/*
 * Adds toolbar and placeholder helpers to the shared base activity for the schedule screens. The
 * toolbar helpers look up the center image, the center title and the right-hand text view inside
 * toolbar, then set their listeners, visibility, text and end icon. onCreate preloads two bounded
 * drawables, one for an empty-data state and one for an error state, which subclasses attach to
 * their placeholder text. The setReloadText overloads fill that placeholder and also set
 * enableClicked, which subclasses read to decide whether a tap on the placeholder reloads. Every
 * toolbar helper dereferences toolbar, so toolbar must be set before any of them runs.
 */
package com.zenreren.cpbase.schedule.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;

public class ScheduleBaseActivity extends BaseActivity {

    /**
     * Looked up again on every setCenterImgVisible call, unlike the right text view, which
     * initRight caches.
     */
    protected ImageView ivActionBarCenter;
    private TextView tvActionBarRight;
    /**
     * Public and filled in onCreate, so both are null until super.onCreate has run in a subclass.
     */
    public Drawable draw_nodata_view;
    public Drawable draw_error_view;
    /**
     * Every setReloadText overload writes this flag: the three- and four-argument forms set it
     * from isEnable (true by default), and the two-argument form sets it false.
     */
    protected boolean enableClicked = false;//控制没有数据时候，是否可以执行默认的点击事件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so a subclass that calls super first can use both
        // drawables at once in its own onCreate.
        initDrawResouce();
    }

    public void setCenterEvent(View.OnClickListener callback) {
        // The center title view is not cached; it is found again on each call.
        TextView tvCenter = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        tvCenter.setOnClickListener(callback);
    }

    public void setCenterImgVisible(int isVisible) {
        ivActionBarCenter = (ImageView) toolbar.findViewById(R.id.ivActionBarCenter);
        ivActionBarCenter.setVisibility(isVisible);
    }

    //设置右边按钮的点击回调
    public void setRightEvent(View.OnClickListener callback) {
        initRight();
        tvActionBarRight.setOnClickListener(callback);
    }

    //设置右边的文字可见性
    public void setRightTvVisible(int visible) {
        initRight();
        tvActionBarRight.setVisibility(visible);
    }

    //设置actionBar右边文本
    public void setRightTvText(String content) {
        initRight();
        tvActionBarRight.setText(content);
    }

    //设置actionBar右边文本
    public void setRightTvText(int resid) {
        initRight();
        tvActionBarRight.setText(resid);
    }

    /**
     * Caches the right text view on first use, so the right-side helpers can be called in any
     * order. The lookup repeats only while the field is still null.
     */
    private void initRight() {
        if (tvActionBarRight == null)
            tvActionBarRight = (TextView) toolbar.findViewById(R.id.tvActionBarRight);
    }

    public void setRightIconVisible() {
        initRight();
        Drawable schedule_icon;
        // The getDrawable overload that takes a theme exists from API 21; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            schedule_icon = getResources().getDrawable(R.drawable.schedule_weektomonth, null);
        } else {
            schedule_icon = getResources().getDrawable(R.drawable.schedule_weektomonth);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
        // to its minimum width and height first.
        int hei = schedule_icon.getMinimumHeight();
        int wid = schedule_icon.getMinimumWidth();
        schedule_icon.setBounds(0, 0, wid, hei);
        tvActionBarRight.setCompoundDrawables(null, null, schedule_icon, null);
    }

    public void setRightIconInVisible() {
        initRight();
        // Clearing all four slots also removes any start, top or bottom drawable that was set
        // elsewhere.
        tvActionBarRight.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Both drawables get bounds at their minimum size because subclasses attach them with
     * setCompoundDrawables, which needs bounds set beforehand.
     */
    private void initDrawResouce() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            draw_nodata_view = getResources().getDrawable(R.drawable.global_nodata_image, null);
            draw_nodata_view.setBounds(0, 0, draw_nodata_view.getMinimumWidth(), draw_nodata_view.getMinimumHeight());
            draw_error_view = getResources().getDrawable(R.drawable.nonetwork_image_view, null);
            draw_error_view.setBounds(0, 0, draw_error_view.getMinimumWidth(), draw_error_view.getMinimumHeight());
        } else {
            draw_nodata_view = getResources().getDrawable(R.drawable.global_nodata_image);
            draw_nodata_view.setBounds(0, 0, draw_nodata_view.getMinimumWidth(), draw_nodata_view.getMinimumHeight());
            draw_error_view = getResources().getDrawable(R.drawable.nonetwork_image_view);
            draw_error_view.setBounds(0, 0, draw_error_view.getMinimumWidth(), draw_error_view.getMinimumHeight());
        }
    }

    public void setReloadText(TextView tv, int residtop, int residbottom) {
        // The three-argument form turns tap-to-reload on by default.
        setReloadText(tv, residtop, residbottom, true);

    }

    public void setReloadText(TextView tv, int residtop, int residbottom, boolean isEnable) {
        enableClicked = isEnable;
        String strtop = getResources().getString(residtop);
        String strbottom = getResources().getString(residbottom);
        // Example: top "A" and bottom "BC" give "A\nBC" (length 4). The first span covers 0..1 at
        // text_size_18, and the second covers 1..4, the newline plus the bottom line, at
        // text_size_16.
        SpannableString ss = new SpannableString(strtop + "\n" + strbottom);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18)), 0, strtop.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16)), strtop.length(), strtop.length() + 1 + strbottom.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Single-line variant: it turns placeholder reload off and sets size (18 sp) and color on the
     * whole view instead of using spans. The two-line variant never resets the color, so this gray
     * stays after a later switch.
     */
    public void setReloadText(TextView tv, int residtop) {
        enableClicked = false;
        String strtop = getResources().getString(residtop);
        tv.setTextSize(18);
        tv.setTextColor(getColorSafety(R.color.color_6F6F6F));
        tv.setText(strtop);
    }

    private int getColorSafety(int ResId) {
        int color;
        // The getColor overload that takes a theme exists from API 23; earlier versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(ResId, null);
        } else {
            color = getResources().getColor(ResId);
        }
        return color;
    }


}
