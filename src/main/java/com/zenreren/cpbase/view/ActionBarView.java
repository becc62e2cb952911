/*
 * Swaps a custom layout into the activity's toolbar, reads the theme's action bar height, and
 * looks up views inside the inflated content. createActionBar must run first, because
 * getActionBarHeight and getView dereference the activity and view it stores.
 */
package com.zenreren.cpbase.view;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;

import com.zenreren.cpbase.R;

/**
 *
 * ActionBar布局类
 */
public class ActionBarView
{
	/**
	 * Set by createActionBar; getActionBarHeight uses it to read the theme and display metrics.
	 */
	private AppCompatActivity mActivity = null;
	private View mView= null;
	private int mActionBarHeight = 0;

    /**
     * ActionBar布局
     * @param activity
     * @param actionbar_layout
     */
	public void createActionBar(AppCompatActivity activity, int actionbar_layout)
    {
        mActivity = activity;
        // Clearing the toolbar first drops any previously inflated content, so repeated calls do
        // not stack layouts.
        Toolbar toolbar = (Toolbar)activity.findViewById(R.id.id_tool_bar);
        if(toolbar != null)
            toolbar.removeAllViews();
        // With a toolbar as root, inflate attaches the layout and returns the toolbar itself; with
        // a null root it returns the unattached layout. Either way getView searches this view.
        mView = activity.getLayoutInflater().inflate(actionbar_layout, toolbar);
    }

    /**
     * 得到ActionBar的高度
     * @return
     */
    public int getActionBarHeight()
    {
        TypedValue tv = new TypedValue();
        // If the attribute does not resolve, the last computed value is returned, which is 0
        // before any success.
        if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mActivity.getResources().getDisplayMetrics());
        }
        return mActionBarHeight;
    }

    /**
     * 得到ActionBar中的控件
     * @param id
     * @return
     */
    public <T extends View> T getView(int id)
    {
        View v = mView.findViewById(id);
        // Unchecked cast: a mismatched T surfaces as a ClassCastException at the caller's
        // assignment, and a missing id yields null.
        return (T)v;
    }
}
