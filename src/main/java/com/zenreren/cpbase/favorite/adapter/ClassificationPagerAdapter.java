/*
 * Serves pages from a fixed fragment list to a ViewPager. The count is zero when the list is null,
 * and getItem returns the list entry at the given position.
 */
package com.zenreren.cpbase.favorite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 分类标题栏下的页面：每个收藏夹一页
 */
public class ClassificationPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public ClassificationPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
