/*
 * Shows a loading spinner with a caption in a small box, built entirely in code in place of
 * ProgressDialog's own layout. The constructor stores the caption and padding, onCreate builds the
 * view tree from them, and the static show overloads fill in defaults, set the cancel behaviour
 * and display the dialog. The window behind the box is not dimmed.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;

public class LoadProgressDialog extends ProgressDialog {
    /**
     * Default caption, kept when the constructor receives a null or empty title.
     */
    private String mTitle = "正在加载中";//ProgressBar对应的文字
    private static final int PADDING = 8;
    /**
     * Inner padding of the box in dp, converted to pixels in initProLayout.
     */
    private int proPadding = PADDING;

    /**
     * proPadding is in dp; R.style.AlertDialogStyle supplies the dialog theme.
     */
    public LoadProgressDialog(Context context,int proPadding,String title) {
        super(context, R.style.AlertDialogStyle);
        this.proPadding = proPadding;
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in the constructor, so the layout uses mTitle and proPadding as
        // they stand when the dialog is first created.
        initProLayout();
    }

    /**
     * 在代码中动态生成ProgressBar并设置ProgressBar的布局。
     */
    private void initProLayout() {
        // 根布局
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);

        // 包裹ProgressBar进度条和对应的文字的布局
        RelativeLayout proBarLayout = new RelativeLayout(getContext());
        proBarLayout.setBackgroundResource(R.drawable.dialog_bg_shape_authentication);
        // The box is a fixed 85dp square; the padding set below shrinks the space left for spinner
        // and caption.
        RelativeLayout.LayoutParams proBarLayoutParams = new RelativeLayout.LayoutParams(
                dip2px(85), dip2px(85));
        proBarLayout.setLayoutParams(proBarLayoutParams);
        rootLayout.addView(proBarLayout);

        // ProgressBar
        ProgressBar proBar = new ProgressBar(getContext());
        // A fixed id lets the caption's BELOW rule refer to the spinner.
        proBar.setId(18);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.progressbar_authentication);
        proBar.setIndeterminateDrawable(drawable);
        proBarLayout.addView(proBar);


        //ProgressBar 底部文字
        TextView mTextView = new TextView(getContext());
        mTextView.setText(mTitle);
        mTextView.setTextColor(Color.WHITE);
        // Adding the views first matters: RelativeLayout.addView gives each child default
        // RelativeLayout.LayoutParams, which the casts and rules below change in place; before
        // addView, getLayoutParams returns null.
        proBarLayout.addView(mTextView);

        ((RelativeLayout.LayoutParams) mTextView.getLayoutParams()).addRule(RelativeLayout.BELOW, 18);
        ((RelativeLayout.LayoutParams) mTextView.getLayoutParams()).setMargins(0, dip2px(2), 0, 0);
        ((RelativeLayout.LayoutParams) mTextView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);


        RelativeLayout.LayoutParams proBarParams = (RelativeLayout.LayoutParams) proBarLayout.getLayoutParams();
        proBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 设置ProgressBar的布局
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) proBar.getLayoutParams();
        // Centers the spinner horizontally within the box, above the centered caption.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) proBarLayout.getLayoutParams();
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // With the default 8dp at density 2.0 this gives 16 px on every side.
        int lay = dip2px(this.proPadding);
        proBarLayout.setPadding(lay,lay, lay, lay);

        // Replaces ProgressDialog's default content with the tree built above.
        setContentView(rootLayout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        lp.dimAmount=0f;
        window.setAttributes(lp);
    }

    /**
     * 根据手机分辨率把dp转成px
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Touches outside never dismiss the dialog; cancelable decides whether the back key can cancel it.
     */
    public static LoadProgressDialog show(Context context, int padding,String message, boolean cancelable) {
        LoadProgressDialog dialog = new LoadProgressDialog(context,padding,message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static LoadProgressDialog show(Context context ,String message, boolean cancelable) {
        return show(context, PADDING,message, cancelable);

    }

    public static LoadProgressDialog show(Context context, boolean cancelable) {
        // An empty message makes the constructor keep the default caption.
        return show(context,PADDING, "", cancelable);
    }

    public static LoadProgressDialog show(Context context) {
        // Cancelable with the back key, using the default caption and padding.
        return show(context, true);
    }

    public static LoadProgressDialog show(Context context,  String message) {
        return show(context,PADDING,message, true);

    }

    /**
     * Only updates the stored caption; the TextView takes it in onCreate, so a change made after
     * the dialog was first created does not appear.
     */
    public void setLoadMessage(String str){
        mTitle = str;
    }
}
