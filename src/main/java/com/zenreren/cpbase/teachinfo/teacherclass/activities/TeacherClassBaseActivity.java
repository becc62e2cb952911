/*
 * Base for the class screens. At create it loads the no-data and error drawables. initToolbar
 * builds a toolbar as tall as the action bar plus the status bar and adds the custom red-dot
 * action bar layout into it; the left-button and center-title setters then look up their views
 * inside that toolbar. setReloadText writes the retry message and records in enableClicked whether
 * subclasses should treat a tap as a reload.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;

/**
 * 我的教学班的base
 */

public class TeacherClassBaseActivity extends BaseActivity {

    /**
     * 没有数据View的两个drawable
     */
    public Drawable draw_nodata_view;
    /**
     * Both drawables get explicit bounds in initDrawResouce, which setCompoundDrawables needs to
     * draw them at a non-zero size.
     */
    public Drawable draw_error_view;

    /**
     * Stays false until setReloadText is called with isEnable true; the one-line setReloadText
     * sets it back to false.
     */
    protected boolean enableClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDrawResouce();
    }


    /**
     * 初始化toolbar，设置高度并加入自定义的actionbar布局
     */
    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue tv = new TypedValue();
        //获取actionBar的高度
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        //设置toolbar的高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, mActionBarHei + getStatusBarHeight());
        toolbar.setLayoutParams(layoutParams);
        if (toolbar != null) {
            View toolbarContent = View.inflate(this, R.layout.reddot_actionbar, null);
            // The setters below find their views under toolbar, so they work only after this
            // layout has been added.
            toolbar.addView(toolbarContent);
            setSupportActionBar(toolbar);
            //去掉title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void setLeftEvent(View.OnClickListener listener) {
        // The left button is made visible whenever a listener is attached.
        View ivActionBarLeft = toolbar.findViewById(R.id.ivActionBarLeft);
        ivActionBarLeft.setVisibility(View.VISIBLE);
        ivActionBarLeft.setOnClickListener(listener);
    }

    @Override
    public void setCenterTitle(int resId) {
        TextView tvActionBarCenter = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        tvActionBarCenter.setText(resId);
    }

    @Override
    public void setCenterTitle(String title) {
        TextView tvActionBarCenter = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        tvActionBarCenter.setText(title);
    }

    @Override
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it isn't found the id is
        // 0 and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initDrawResouce() {
        // Lollipop and later use the theme-aware getDrawable overload, passing a null theme; older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            draw_nodata_view = getResources().getDrawable(R.drawable.global_nodata_image, null);
            // Bounds are set to the drawable's minimum size, which for a bitmap is usually its
            // intrinsic size.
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
        // The three-argument form always enables tapping to reload.
        setReloadText(tv, residtop, residbottom, true);
    }


    public void setReloadText(TextView tv, int residtop, int residbottom, boolean isEnable) {
        enableClicked = isEnable;
        String strtop = getResources().getString(residtop);
        String strbottom = getResources().getString(residbottom);

        // Top and bottom strings are joined by a newline. For example, with a 4-character top and
        // a 6-character bottom, characters 0–3 get the 18 size and characters 4–10 (the newline
        // plus the bottom text) get the 16 size.
        SpannableString ss = new SpannableString(strtop + "\n" + strbottom);
        //设置大小
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18)), 0, strtop.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16)), strtop.length(), strtop.length() + 1 + strbottom.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
    }

    public void setReloadText(TextView tv, int residtop) {
        // The one-line form is for messages without a retry, so it disables taps.
        enableClicked = false;
        String strtop = getResources().getString(residtop);
        // setTextSize with a bare number uses sp units.
        tv.setTextSize(18);
        tv.setTextColor(getColorSafety(R.color.color_6F6F6F));
        tv.setText(strtop);
    }

    @SuppressWarnings("deprecation")
    private int getColorSafety(int resId) {
        int color;
        // On Marshmallow and later, getColor takes a theme argument; passing null reads the plain
        // resource color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(resId, null);
        } else {
            color = getResources().getColor(resId);
        }
        return color;
    }
}
