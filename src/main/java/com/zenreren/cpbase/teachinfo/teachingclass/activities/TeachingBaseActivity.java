/*
 * Base for teaching-class screens. It prepares bounded drawables for the no-data and error states
 * at creation and holds two flags that subclasses read: isEnableClickReLoad, set by setReloadText,
 * and isTokenInvalid, set by subclasses. setReloadText builds the two-line message shown in the
 * placeholder.
 */
package com.zenreren.cpbase.teachinfo.teachingclass.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;

public class TeachingBaseActivity extends BaseActivity {
    public Drawable draw_nodata_view;
    public Drawable draw_error_view;
    protected boolean isEnableClickReLoad=false;
    protected boolean isTokenInvalid=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDrawResouce();
    }
    /**
     * Bounds are set to each drawable's minimum size because setCompoundDrawables draws a drawable
     * only within its bounds.
     */
    private void initDrawResouce(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            draw_nodata_view=getResources().getDrawable(R.drawable.global_nodata_image,null);
            draw_nodata_view.setBounds(0,0,draw_nodata_view.getMinimumWidth(),draw_nodata_view.getMinimumHeight());
            draw_error_view=getResources().getDrawable(R.drawable.nonetwork_image_view,null);
            draw_error_view.setBounds(0,0,draw_error_view.getMinimumWidth(),draw_error_view.getMinimumHeight());
        }else{
            draw_nodata_view=getResources().getDrawable(R.drawable.global_nodata_image);
            draw_nodata_view.setBounds(0,0,draw_nodata_view.getMinimumWidth(),draw_nodata_view.getMinimumHeight());
            draw_error_view=getResources().getDrawable(R.drawable.nonetwork_image_view);
            draw_error_view.setBounds(0,0,draw_error_view.getMinimumWidth(),draw_error_view.getMinimumHeight());
        }
    }
    /**
     * Enables reloading, then styles the top line at one size and the newline plus bottom line at
     * a smaller size, with the whole text in gray. For a 6-character top and a 5-character bottom,
     * the size spans cover 0–6 and 6–12 of the 12-character text.
     */
    public  void setReloadText(TextView tv, int residtop, int residbottom){
        this.isEnableClickReLoad=true;
        String strtop=getResources().getString(residtop);
        String strbottom=getResources().getString(residbottom);
        SpannableString ss=new SpannableString(strtop+"\n"+strbottom);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18)), 0, strtop.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16)), strtop.length(), strtop.length()+1+strbottom.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6F6F6F,null)), 0, strtop.length()+1+strbottom.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else{
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6F6F6F)), 0, strtop.length()+1+strbottom.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tv.setText(ss);
    }
}
