/*
 * Pages a fixed list of prebuilt views: each page object is the view itself, instantiateItem
 * detaches a view from any old parent before adding it, and POSITION_NONE makes
 * notifyDataSetChanged rebuild every page.
 */
package com.zenreren.cpbase.basic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 桌面模块入口的分页适配器，每页一个视图
 */
public class DesktopViewPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public DesktopViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Adding a view that still has a parent throws; detaching first lets the same view be
        // added again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
