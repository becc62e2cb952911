/*
 * Base screen for the authentication module. setContentView places the given layout under a
 * toolbar that holds a custom bar. The title and back-button helpers look up views inside that
 * toolbar, so they depend on setContentView having run first; initContentView leaves out the
 * toolbar. The class also offers short toasts and keyboard hiding.
 */
package com.zenreren.cpbase.authentication.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.utils.ToastUtil;

/**
 * 认证模块界面的基类。setContentView(int) 在布局上方加一条标题栏（actionbar_authentication：
 * 左侧返回 iv_authentication_Left、中间标题 tv_authentication_Center）；initContentView(int) 不带标题栏。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set only by setContentView. It stays null after initContentView, so setCenterTitle and
     * setLeftEvent need the toolbar version of the layout.
     */
    public Toolbar toolbar;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 不带标题栏的布局
     */
    public void initContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Builds a vertical root with the toolbar on top and the inflated content below it. The
        // content gets height 0 and weight 1, so it fills all the space left under the bar.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.authentication_toolbar, root, false);
        // Zeroes the relative insets so the custom bar can span the full toolbar width.
        toolbar.setContentInsetsRelative(0, 0);
        // The toolbar is passed as parent only to create layout params; the bar is attached
        // explicitly below with match-parent params.
        View bar = getLayoutInflater().inflate(R.layout.actionbar_authentication, toolbar, false);
        bar.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar.addView(bar);
        root.addView(toolbar);
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Registers the toolbar as the support action bar and turns off its built-in title, so
        // only the centered TextView shows a title.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void setCenterTitle(int resId) {
        TextView tvCenter = (TextView) toolbar.findViewById(R.id.tv_authentication_Center);
        tvCenter.setText(resId);
    }

    public void setCenterTitle(String title) {
        TextView tvCenter = (TextView) toolbar.findViewById(R.id.tv_authentication_Center);
        tvCenter.setText(title);
    }

    /**
     * 标题栏左侧返回按钮的点击事件
     */
    public void setLeftEvent(View.OnClickListener listener) {
        View left = toolbar.findViewById(R.id.iv_authentication_Left);
        // The back view is made visible whenever a listener is set.
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(listener);
    }

    public void toast(int resId) {
        ToastUtil.show(getApplicationContext(), resId, Toast.LENGTH_SHORT);
    }

    public void toast(String text) {
        ToastUtil.show(getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // The input manager is fetched on first use and then kept.
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Skips hiding when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, and
        // also when no view has focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
