/*
 * Extends BaseFragmentActivity with a toolbar holding a replaceable layout, plus optional EventBus
 * registration. setContentView attaches the page, then initToolbar reuses a Toolbar with id
 * toolbar or wraps the page in a vertical LinearLayout under a new one, installs it as the support
 * action bar and fills it via initToolBar. The left-button and title setters search the toolbar
 * first, then the window, and fall back to the parent's versions when the view is absent.
 */
package com.zenreren.cpbase.basic.activities;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 各模块界面的基类：在 BaseFragmentActivity 之上加一条标题栏（Toolbar）。
 * <p>setContentView(int)：布局里有 id 为 toolbar 的 Toolbar 时直接使用它，否则在布局上方加一条；
 * 标题栏内容默认为 hinata_moduls_actionbar_layout（左侧返回、中间标题、右侧按钮），可用 initToolBar(int) 替换。
 * initContentView(int)：不带标题栏（如欢迎页）。</p>
 * <p>子类重写 isRegisteredEventBus() 返回 true 即可通过 onReceiveEvent 接收 EventBus 消息。</p>
 */
public class BaseActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRegisteredEventBus is asked during onCreate, before the subclass's own onCreate code
        // runs; the isRegistered check avoids EventBus's error on registering twice.
        if (isRegisteredEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters whenever registered, whatever isRegisteredEventBus returns now.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 不带标题栏的布局
     */
    public void initContentView(int layoutResID) {
        // Goes straight to the parent's two-argument form, skipping this class's override, so no
        // toolbar is added.
        super.setContentView(layoutResID, false);
    }

    /**
     * 带标题栏的布局
     */
    @Override
    public void setContentView(int layoutResID) {
        // initToolbar needs the page already attached, because it searches and rearranges
        // android.R.id.content.
        super.setContentView(layoutResID, false);
        initToolbar();
    }

    /**
     * 找到（或加上）标题栏，并放入默认的标题栏内容
     */
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // The page is the content frame's first child; it is detached so it can be added again
            // below the new toolbar.
            View layout = content.getChildAt(0);
            content.removeView(layout);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.base_toolbar, root, false);
            root.addView(toolbar);
            if (layout != null) {
                // Height 0 with weight 1 lets the page fill the space left below the toolbar.
                root.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Zero insets let the custom bar layout span the full toolbar width; the built-in title is
        // hidden because that layout has its own.
        toolbar.setContentInsetsRelative(0, 0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Every toolbar screen starts with the default bar layout; a later initToolBar call
        // replaces it.
        initToolBar(R.layout.hinata_moduls_actionbar_layout);
    }

    /**
     * 用给定的布局替换标题栏内容
     */
    public void initToolBar(int layoutId) {
        if (toolbar == null) {
            return;
        }
        // Old children are removed first, so repeated calls replace the bar layout instead of
        // stacking them.
        toolbar.removeAllViews();
        View view = getLayoutInflater().inflate(layoutId, toolbar, false);
        view.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar.addView(view);
    }

    private View findInBar(int id) {
        // The toolbar's copy wins when the page layout reuses an id; null only when neither has
        // the id.
        View view = toolbar == null ? null : toolbar.findViewById(id);
        return view == null ? findViewById(id) : view;
    }

    /**
     * 标题栏左侧按钮的点击事件
     */
    @Override
    public void setLeftEvent(View.OnClickListener listener) {
        View ivActionBarLeft = findInBar(R.id.ivActionBarLeft);
        if (ivActionBarLeft == null) {
            super.setLeftEvent(listener);
            return;
        }
        ivActionBarLeft.setVisibility(View.VISIBLE);
        ivActionBarLeft.setOnClickListener(listener);
    }

    /**
     * 标题栏左侧按钮的图标
     */
    public void setLeftImageView(@DrawableRes int resId) {
        ImageView ivActionBarLeft = (ImageView) findInBar(R.id.ivActionBarLeft);
        // Does nothing when no view has the id; the view found must be an ImageView, or the cast
        // throws.
        if (ivActionBarLeft != null) {
            ivActionBarLeft.setVisibility(View.VISIBLE);
            ivActionBarLeft.setImageResource(resId);
        }
    }

    @Override
    public void setCenterTitle(int resStr) {
        // Resolves the resource and goes through the String overload, so both share one lookup and
        // fallback.
        setCenterTitle(getString(resStr));
    }

    @Override
    public void setCenterTitle(String title) {
        View tvActionBarCenter = findInBar(R.id.tvActionBarCenter);
        if (tvActionBarCenter == null) {
            super.setCenterTitle(title);
            return;
        }
        tvActionBarCenter.setVisibility(View.VISIBLE);
        ((TextView) tvActionBarCenter).setText(title);
    }

    /**
     * 在 anchor 下方弹出
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (popupWindow != null && anchor != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 无数据/加载失败提示（include_iv_nodata，布局中 onClick）被点击时重新加载，子类按需重写
     */
    public void includeOnClickReLoadData(View v) {
    }

    /**
     * 是否接收 EventBus 消息
     */
    protected boolean isRegisteredEventBus() {
        // Off by default, so screens receive events only when a subclass overrides this.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }
}
