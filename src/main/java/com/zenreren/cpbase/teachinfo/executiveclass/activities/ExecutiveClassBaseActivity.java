/*
 * Base activity for class-management screens that loads two placeholder drawables, a no-data image
 * and a network-error image, when it is created. It gives subclasses helpers to fill a placeholder
 * TextView with either one grey 18-size line or two lines sized through spans. Each helper also
 * records in enableClicked whether the placeholder should react to taps: the two-line forms take
 * this from the caller (true by default), and the one-line form clears it.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;

/**
 * Function: 班级管理基类
 */

public class ExecutiveClassBaseActivity extends BaseActivity {

    /**
     * Set in onCreate right after super.onCreate, so subclasses can use both drawables once their
     * own super.onCreate returns; bounds are preset because setCompoundDrawables draws nothing for
     * a drawable without bounds.
     */
    public Drawable draw_nodata_view;
    public Drawable draw_error_view;

    protected boolean enableClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDrawResouce();
    }

    private void initDrawResouce() {
        // The getDrawable overload that takes a Theme exists only from API 21, so older devices
        // use the one-argument form; both branches size each drawable to its minimum width and
        // height.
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


    public void setReloadText(final TextView tv, int residtop, int residbottom) {
        setReloadText(tv, residtop, residbottom, true);
    }

    /**
     * Builds "top\nbottom" and sizes it with two spans; for example, a top of 11 chars and a
     * bottom of 12 get size 18 on 0..11 and size 16 on 11..24, which covers the newline and ends
     * at the full length.
     */
    public void setReloadText(final TextView tv, int residtop, int residbottom, boolean isEnable) {
        enableClicked = isEnable;
        String strtop = getResources().getString(residtop);
        String strbottom = getResources().getString(residbottom);
        SpannableString ss = new SpannableString(strtop + "\n" + strbottom);
        // getDimension returns pixels, truncated to int here, which is the unit
        // AbsoluteSizeSpan(int) expects.
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18)), 0, strtop.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16)), strtop.length(), strtop.length() + 1 + strbottom.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Single-line placeholder text sets size and colour directly on the view instead of using
     * spans, and it always turns enableClicked off.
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
        // getColor with a Theme argument exists only from API 23, so older versions fall back to
        // the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(ResId, null);
        } else {
            color = getResources().getColor(ResId);
        }
        return color;
    }

}
