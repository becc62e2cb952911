/*
 * Builds a FrameLayout that stacks an inflated layout under a Toolbar sized to the theme's action
 * bar height. The constructor creates the frame, then adds the user view and the toolbar to it.
 * Callers take both through the getters, setting the frame as the content view and using the
 * toolbar.
 */
package com.zenreren.cpbase.forum.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenreren.cpbase.R;

/**
 * Wraps an activity layout under a toolbar: the returned content view holds the inflated
 * layout, moved down by the action bar height, and the toolbar on top of it.
 */
public class ToolBarHelper {

    private static final int[] ATTRS = {android.R.attr.actionBarSize};

    private Context mContext;
    private FrameLayout mContentView;
    private View mUserView;
    private Toolbar mToolBar;
    private LayoutInflater mInflater;

    /**
     * The frame must exist before the other two init steps, which add children to it. Adding the
     * user view before the toolbar puts the toolbar above it in drawing order.
     */
    public ToolBarHelper(Context context, int layoutId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        initUserView(layoutId);
        initToolBar();
    }

    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
        // Lets the frame take padding for system bars such as the status bar.
        mContentView.setFitsSystemWindows(true);
    }

    private int getActionBarSize() {
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);
        // Falls back to forum_toolbar_height when the theme does not define actionBarSize; the
        // TypedArray is recycled right after.
        int size = (int) typedArray.getDimension(0, mContext.getResources().getDimension(R.dimen.forum_toolbar_height));
        typedArray.recycle();
        return size;
    }

    private void initToolBar() {
        mToolBar = new Toolbar(mContext);
        mToolBar.setId(R.id.id_tool_bar);
        mToolBar.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getActionBarSize());
        mContentView.addView(mToolBar, params);
    }

    private void initUserView(int id) {
        // Inflated without a parent, so the root's XML layout params are not applied; the params
        // built below replace them.
        mUserView = mInflater.inflate(id, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the same height as the toolbar, so the layout starts just below it and not
        // underneath it.
        params.topMargin = getActionBarSize();
        mContentView.addView(mUserView, params);
    }

    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
