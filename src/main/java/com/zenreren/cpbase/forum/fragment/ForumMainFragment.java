/*
 * Hosts the forum's tab page: a latest/hottest selector above a container that shows one child
 * fragment at a time. init hides the page's own pull list, creates the latest tab and shows it;
 * clicks on the tab labels create the hottest tab lazily and switch between the two.
 * changeFragment keeps every added child alive by hiding and showing it rather than replacing it,
 * so each tab keeps its list and scroll state. mCurrentFragment always points at the shown tab,
 * and activity results are forwarded to it.
 */
package com.zenreren.cpbase.forum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.alvoria.pullrefresh.PullToRefreshListView;

/**
 * 论坛页面标签Fragment（最新、最热）
 */
public class ForumMainFragment extends BaseComFragment {
    private LinearLayout mChooseLinearLayout = null;
    private TextView mLatestText = null;
    private TextView mHottestText = null;
    private View mLineView = null;
    private FrameLayout mTabContentFragment = null;
    private PullToRefreshListView mRefreshListView = null;////上拉刷新，加载更多

    private FragmentManager mFragmentManager = null;
    private Fragment mCurrentFragment = null;
    private Fragment mLatestFragment = null;
    private Fragment mHottestFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_tab_fragment, null);
        findView(view);
        init();
        registerListener();

        return view;
    }

    private void findView(View view) {
        mChooseLinearLayout = (LinearLayout) view.findViewById(R.id.chooseLinearLayout);
        mLatestText = (TextView) view.findViewById(R.id.latestText);
        mHottestText = (TextView) view.findViewById(R.id.hottestText);
        mLineView = view.findViewById(R.id.lineView);
        mTabContentFragment = (FrameLayout) view.findViewById(R.id.tabContent);
        mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the visible tab so it can react to codes such as a deleted topic;
        // mCurrentFragment is set in init, before any result can arrive.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        mChooseLinearLayout.setVisibility(View.VISIBLE);
        mTabContentFragment.setVisibility(View.VISIBLE);
        // The layout holds both the tab container and a pull list; this page uses only the tab
        // container.
        mRefreshListView.setVisibility(View.GONE);

        // Child fragment manager, so the tabs are owned by this fragment and follow its lifecycle.
        mFragmentManager = getChildFragmentManager();
        mCurrentFragment = null;
        mLatestFragment = new ForumLatestFragment();
        changeFragment(mLatestFragment);
        mLatestText.setSelected(true);
    }

    private void registerListener() {
        mLatestText.setOnClickListener(new ViewClickListener());
        mHottestText.setOnClickListener(new ViewClickListener());
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.latestText:
                    if (mLatestFragment == null) {
                        mLatestFragment = new ForumLatestFragment();
                    }
                    changeFragment(mLatestFragment);
                    mLatestText.setSelected(true);
                    mHottestText.setSelected(false);
                    break;

                case R.id.hottestText:
                    if (mHottestFragment == null) {
                        mHottestFragment = new ForumHottestFragment();
                    }
                    changeFragment(mHottestFragment);
                    mLatestText.setSelected(false);
                    mHottestText.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Example: latest to hottest the first time hides latest and adds hottest; switching back
     * hides hottest and shows latest. Choosing the current tab again commits an empty transaction.
     */
    private void changeFragment(Fragment newFragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (mCurrentFragment == null) {
            // The first child goes in with replace, clearing anything already in the container.
            fragmentTransaction.replace(R.id.tabContent, newFragment);
        } else if (mCurrentFragment != newFragment) {
            fragmentTransaction.hide(mCurrentFragment);
            if (!newFragment.isAdded()) {
                fragmentTransaction.add(R.id.tabContent, newFragment);
            } else {
                fragmentTransaction.show(newFragment);
            }
        }

        mCurrentFragment = newFragment;
        fragmentTransaction.commit();
    }
}
