/*
 * Base for the class screens: it loads the no-data and error images, builds a toolbar sized to
 * cover the status bar plus the action bar, and formats the message shown in the no-data panel.
 * Subclasses use the two setReloadText forms both to fill the message and to set enableClicked,
 * which their reload handlers check before starting a request.
 */
package com.zenreren.cpbase.myclass.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;

public class MyClassBaseActivity extends BaseActivity{

    public Drawable draw_nodata_view;
    public Drawable draw_error_view;

    /**
     * Shared reload switch: the two-resource setReloadText sets it true and the one-resource form
     * sets it false.
     */
    protected boolean enableClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawables are ready before a subclass's onCreate continues, so its view-state
        // helpers can attach them.
        initDrawResouce();
    }

    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置Bar的高度
        TypedValue tv = new TypedValue();
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        // The toolbar spans the status bar as well; for example, an action bar of 168 px and a
        // status bar of 72 px give a toolbar 240 px tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mActionBarHei + getStatusBarHeight());
        toolbar.setLayoutParams(layoutParams);
        //导入自定义的 actionbar 布局
        if (toolbar != null) {
            View toolbarContent = View.inflate(this, R.layout.reddot_actionbar, null);
            toolbar.addView(toolbarContent);
            //把toolbar设置到Activity中
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, which leaves the height
        // at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initDrawResouce() {
        // The two-argument getDrawable takes a theme and exists from Lollipop on; older releases
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            draw_nodata_view= getResources().getDrawable(R.drawable.global_nodata_image, null);
            // The bounds are set to the image's own size because setCompoundDrawables draws with
            // existing bounds rather than measuring the drawable.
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

    public void setReloadText(TextView tv, int residtop, int residbottom){
        setReloadText(tv,residtop,residbottom,true);
    }

    public void setReloadText(TextView tv,int residtop,int residbottom,boolean isEnable){
        // Every call with two messages stores isEnable here, so the last message shown decides
        // whether a panel tap reloads.
        enableClicked = isEnable;
        String strtop = getResources().getString(residtop);
        String strbottom = getResources().getString(residbottom);
        SpannableString ss = new SpannableString(strtop+"\n"+strbottom);
        // The top line gets the 18 size and the rest the 16 size; with a 7-character top string
        // the spans cover 0 to 7 and 7 to 8 plus the bottom length, the newline at index 7 falling
        // in the second span.
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18)), 0, strtop.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16)),
                strtop.length(), strtop.length()+1+strbottom.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Used for final messages: it turns reload taps off and shows one line at size 18 in a fixed
     * gray.
     */
    public void setReloadText(TextView tv,int residtop){
        enableClicked = false;
        String strtop = getResources().getString(residtop);
        tv.setTextSize(18);
        tv.setTextColor(getColorSafety(R.color.color_6F6F6F));
        tv.setText(strtop);
    }

    /**
     * 获取颜色（安全地）
     */
    private int getColorSafety(int ResId) {
        int color;
        // The themed getColor overload exists from Marshmallow on; older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(ResId, null);
        } else {
            color = getResources().getColor(ResId);
        }
        return color;
    }
}
