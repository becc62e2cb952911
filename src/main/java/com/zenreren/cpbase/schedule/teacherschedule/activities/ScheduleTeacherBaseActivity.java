/*
 * A base activity for the teacher schedule screens that swaps in a custom toolbar and offers
 * helpers that edit its left, centre and right slots. Subclasses must let onCreate run before
 * anything else, because it loads the empty-data and no-network drawables. initToolbar must also
 * run before the toolbar helpers, which find their views inside the inflated
 * actionbar_schedule_teacher content. The setReloadText variants fill a TextView with one or two
 * lines of message text and record in enableClicked whether reloading by click is on.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.view.AutoBgImageView;

public class ScheduleTeacherBaseActivity extends BaseActivity  {

    private TextView tvActionBarRight;
    protected ImageView ivActionBarCenter;
    /**
     * Only the setReloadText variants write this flag: true when reload is offered, false for the
     * plain message variant.
     */
    protected boolean enableClicked = false;
    /**
     * Loaded in onCreate with bounds already set, so callers can pass these to
     * setCompoundDrawables, which uses a drawable's existing bounds.
     */
    public Drawable draw_nodata_view;
    public Drawable draw_error_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDrawResouce();
    }

    @Override
    public void setLeftImageView(@DrawableRes int ResId){
        AutoBgImageView ivActionBarLeft = (AutoBgImageView) toolbar.findViewById(R.id.iv_schedule_ActionBarLeft);
        ivActionBarLeft.setVisibility(View.VISIBLE);
        ivActionBarLeft.setImageResource(ResId);
    }

    /**
     * The toolbar height is the action bar size plus the status bar height, so content starts
     * below a translucent status bar; for example 168 px plus 72 px gives a 240 px toolbar.
     */
    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue tv = new TypedValue();
        // If the theme does not resolve actionBarSize, mActionBarHei keeps whatever value it
        // already had.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mActionBarHei + getStatusBarHeight());
        toolbar.setLayoutParams(layoutParams);
        if (toolbar != null){
            View toolbarContent = View.inflate(this, R.layout.actionbar_schedule_teacher, null);
            toolbar.addView(toolbarContent);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

    }

    @Override
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; an identifier of 0 means it does not exist, and
        // the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void setCenterTitle(int resId) {
        TextView tvActionBarCenter = (TextView) toolbar.findViewById(R.id.tv_schedule_ActionBarCenter);
        tvActionBarCenter.setText(resId);
    }

    @Override
    public void setCenterTitle(String text) {
        TextView tvActionBarCenter = (TextView) toolbar.findViewById(R.id.tv_schedule_ActionBarCenter);
        tvActionBarCenter.setText(text);
    }

    /**
     * isVisible takes a View visibility constant such as View.VISIBLE or View.GONE; the looked-up
     * view is kept in ivActionBarCenter for subclasses.
     */
    public void setCenterImgVisible(int isVisible){
        ivActionBarCenter = (ImageView) toolbar.findViewById(R.id.ivActionBarCenter);
        ivActionBarCenter.setVisibility(isVisible);
    }

    @Override
    public void setLeftEvent(View.OnClickListener listener) {
        View ivActionBarLeft = toolbar.findViewById(R.id.iv_schedule_ActionBarLeft);
        ivActionBarLeft.setVisibility(View.VISIBLE);
        ivActionBarLeft.setOnClickListener(listener);
    }

    public void setRightEvent(View.OnClickListener listener){
        initRight();
        tvActionBarRight.setOnClickListener(listener);
    }

    public void setRightTvVisible(int visible){
        initRight();
        tvActionBarRight.setVisibility(visible);
    }

    /**
     * Unlike the resource-id overload below, this one also forces the text view visible.
     */
    public void setRightTvText(String content){
        initRight();
        tvActionBarRight.setVisibility(View.VISIBLE);
        tvActionBarRight.setText(content);
    }

    public void setRightTvText(int resid){
        initRight();
        tvActionBarRight.setText(resid);
    }

    /**
     * The intrinsic-bounds call sizes the drawable from its own dimensions, so no setBounds call
     * is needed; passing all nulls removes every compound drawable.
     */
    public void setRightTvDraw(boolean isVisible){
        initRight();
        if (isVisible){
            Drawable drawable = getResources().getDrawable(R.drawable.schedule_student_change_week);
            tvActionBarRight.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }else {
            tvActionBarRight.setCompoundDrawables(null,null,null,null);
        }
    }

    /**
     * Targets the right-hand icon view despite the local variable name; it is made visible and
     * given the image.
     */
    public void initRightIcon(int ResId){
        AutoBgImageView ivActionBarLeft = (AutoBgImageView) toolbar.findViewById(R.id.iv_schedule_ActionBarRight);
        ivActionBarLeft.setVisibility(View.VISIBLE);
        ivActionBarLeft.setImageResource(ResId);
    }

    public void setRighIconClick(View.OnClickListener clickListener){
        AutoBgImageView ivActionBarLeft = (AutoBgImageView) toolbar.findViewById(R.id.iv_schedule_ActionBarRight);
        ivActionBarLeft.setVisibility(View.VISIBLE);
        ivActionBarLeft.setOnClickListener(clickListener);
    }

    /**
     * Looks up the right text view once and caches it, so each right-side setter can call this
     * first in any order.
     */
    private void initRight(){
        if (tvActionBarRight == null){
            tvActionBarRight = (TextView)toolbar.findViewById(R.id.tv_schedule_ActionBarRight);
        }
    }


    /**
     * 初始化空数据及网络状态视图对应图片src
     */
    private void initDrawResouce() {
        // API 21 and later use the theme-aware getDrawable overload with no theme; older versions
        // use the one-argument form.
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

    /**
     * 设置空数据状态视图文字大小，及重新加载
     */
    public void setReloadText(TextView tv, int residtop, int residbottom) {
        // Defaults to reload enabled.
        setReloadText(tv,residtop,residbottom,true);
    }

    /**
     * 设置重新加载的具体自定义实现
     */
    public void setReloadText(TextView tv, int residtop, int residbottom,boolean isEnable) {
        // Worked example: a top string of "ab" and a bottom string of "cde" give "ab\ncde" of
        // length 6. Indices 0–2 get the 18 size and indices 2–6 get the 16 size, which covers the
        // newline and the bottom line.
        enableClicked = isEnable;
        String strtop = getResources().getString(residtop);
        String strbottom = getResources().getString(residbottom);
        SpannableString ss = new SpannableString(strtop + "\n" + strbottom);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18)), 0, strtop.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16)), strtop.length(), strtop.length() + 1 + strbottom.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }


    /**
     * 设置无重新加载状态视图
     */
    public void setReloadText(TextView tv, int residtop) {
        // Single-line variant: reload is turned off, and the text gets a fixed 18 sp size and a
        // fixed gray colour instead of spans.
        enableClicked = false;
        String strtop = getResources().getString(residtop);
        tv.setTextSize(18);
        tv.setTextColor(getColorSafety(R.color.color_6F6F6F));
        tv.setText(strtop);
    }

    /**
     * 获取颜色安全检测
     */
    private int getColorSafety(int ResId) {
        int color;
        // API 23 and later use the theme-aware getColor with no theme; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(ResId, null);
        } else {
            color = getResources().getColor(ResId);
        }
        return color;
    }


}
