/*
 * Base activity for the personal info and security screens. onCreate reads the address extra,
 * registers with Personalset and prepares two sized hint drawables, and onDestroy unregisters.
 * setContentView(int) puts any layout under a Toolbar that holds the action bar layout.
 * setCenterTitle and setLeftEvent search inside that toolbar, so they only work after that call.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ToastUtil;

/**
 * 个人信息与安全设置界面的基类：服务器地址取自启动参数 address，布局上方加标题栏
 * （hinata_moduls_actionbar_layout：左侧返回、中间标题），并登记到 Personalset 的界面列表（退出时一起关闭）。
 */
public class AsBaseActivity extends AppCompatActivity {

    /**
     * Null when the starting Intent carries no address extra.
     */
    protected String address;
    /**
     * Assigned only in setContentView(int), and it stays null if a subclass sets its content any
     * other way.
     */
    public Toolbar toolbar;
    /**
     * 无数据、出错时的提示图（已设好大小，可直接用于 setCompoundDrawables）
     */
    protected Drawable draw_nodata_view;
    protected Drawable draw_error_view;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = getIntent().getStringExtra("address");
        Personalset.addActivity(this);
        draw_nodata_view = getResources().getDrawable(R.drawable.empty_layout_nodata);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables uses the
        // bounds already on the drawable.
        draw_nodata_view.setBounds(0, 0, draw_nodata_view.getMinimumWidth(), draw_nodata_view.getMinimumHeight());
        draw_error_view = getResources().getDrawable(R.drawable.empty_layout_error);
        draw_error_view.setBounds(0, 0, draw_error_view.getMinimumWidth(), draw_error_view.getMinimumHeight());
    }

    @Override
    protected void onDestroy() {
        // Mirrors the addActivity call in onCreate.
        Personalset.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.base_toolbar, root, false);
        // Zero insets let the inflated bar span the whole toolbar width instead of starting after
        // the default inset.
        toolbar.setContentInsetsRelative(0, 0);
        View bar = getLayoutInflater().inflate(R.layout.hinata_moduls_actionbar_layout, toolbar, false);
        bar.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar.addView(bar);
        root.addView(toolbar);
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // A height of 0 with weight 1 makes the content fill all the height left below the
        // toolbar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // The built-in title is turned off, so only the centred TextView shows text.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void setCenterTitle(int resId) {
        setCenterTitle(getString(resId));
    }

    public void setCenterTitle(String title) {
        TextView tvCenter = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        // The title is made visible here, so it appears only on screens that call this method.
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText(title);
    }

    public void setLeftEvent(View.OnClickListener listener) {
        View left = toolbar.findViewById(R.id.ivActionBarLeft);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(listener);
    }

    public void toast(int resId) {
        ToastUtil.toast(getApplicationContext(), getString(resId));
    }

    public void toast(String text) {
        ToastUtil.toast(getApplicationContext(), text);
    }

    /**
     * Hides the keyboard from the focused view. It does nothing when no view has focus or when the
     * window's soft-input mode equals SOFT_INPUT_STATE_HIDDEN, and it looks up the
     * InputMethodManager once and caches it.
     */
    public void hideKeyboard() {
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
