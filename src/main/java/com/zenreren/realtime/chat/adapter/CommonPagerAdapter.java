/*
 * Pages over a list of prebuilt views: each page is the view at its position, added to the pager
 * when created and removed when destroyed, and the view itself serves as the page key.
 */
package com.zenreren.realtime.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages made of ready views (the emoji pages of the chat panel).
 */
public class CommonPagerAdapter extends PagerAdapter {

    private ArrayList<View> viewList;

    public CommonPagerAdapter(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // Added as it is, so the view must have no other parent here; destroyItem removing it
        // keeps that true when the page comes back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
