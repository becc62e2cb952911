/*
 * Shows three forum lists behind three tabs (latest posts, latest replies and most popular) inside
 * this fragment's child container. init registers one click listener per tab, selects the first
 * tab and shows its list. A later tab click creates that tab's fragment on first use and passes it
 * to changeFragment. changeFragment hides the visible child and adds or shows the chosen one, so
 * each list keeps its views between switches, and activity results are passed on to whichever
 * child is visible.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.view.TabViewGroup;

public class ForumFragment extends BaseComFragment {

    private TextView mTab1Text = null;
    private LinearLayout mTab1LinearLayout = null;
    private TextView mTab2Text = null;
    private LinearLayout mTab2LinearLayout = null;
    private TextView mTab3Text = null;
    private LinearLayout mTab3LinearLayout = null;
    private TabViewGroup mTabGroup = null;
    private FragmentManager mFragmentManager = null;
    /**
     * The child currently shown in R.id.content; it is null until the first changeFragment, and
     * that null is what makes the first change use replace.
     */
    private Fragment mCurrentFragment = null;
    /**
     * Tab fragments, each created at most once: mNewFragment for tab 1, mHotFragment for tab 2 and
     * mSelfFragment for tab 3; mMainFragment is the same instance as mNewFragment.
     */
    private Fragment mMainFragment = null;
    private Fragment mSectionFragment = null;
    private Fragment mSelfFragment = null;
    private Fragment mHotFragment = null;
    private Fragment mNewFragment = null;
    int currentTab = 0;
    private LinearLayout mTab3;
    private int mActionBarHei;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_fragment, null);
        // findView must run before init, because init reads the tab views it looks up.
        findView(view);
        init();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible child receives the result; hidden tabs get nothing.
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
        LogI(+requestCode + " tuijian " + resultCode);
    }

    private void findView(View view) {
        mTab1LinearLayout = (LinearLayout) view
                .findViewById(R.id.tab1LinearLayout);
        mTab2LinearLayout = (LinearLayout) view
                .findViewById(R.id.tab2LinearLayout);
        mTab3LinearLayout = (LinearLayout) view
                .findViewById(R.id.tab3LinearLayout);
        mTab1Text = (TextView) view.findViewById(R.id.tab1Text);
        mTab2Text = (TextView) view.findViewById(R.id.tab2Text);
        mTab3Text = (TextView) view.findViewById(R.id.tab3Text);
        mTab3 = (LinearLayout) view.findViewById(R.id.tab3);
    }

    private class TabOnClickListener implements TabViewGroup.TabViewOnClickListener {

        @Override
        public void onClick(View v) {
            // The clicked view can be either a tab's text or its surrounding layout, so both IDs
            // map to the same tab.
            int nID = v.getId();
            switch (nID) {
                case R.id.tab1Text:
                case R.id.tab1LinearLayout: {
                    // Created on first click and reused after that; init has already set it, so
                    // clicking tab 1 reuses the fragment shown at start.
                    if (mNewFragment == null) {
                        mNewFragment = new ForumLatestFragment();
                    }
                    changeFragment(mNewFragment);
                    break;
                }
                case R.id.tab2Text:
                case R.id.tab2LinearLayout: {
                    if (mHotFragment == null) {
                        mHotFragment = new ForumLatestReplyFragment();
                    }
                    changeFragment(mHotFragment);
                    break;
                }
                case R.id.tab3Text:
                case R.id.tab3LinearLayout: {
                    if (mSelfFragment == null) {
                        mSelfFragment = new ForumHottestFragment();
                    }
                    changeFragment(mSelfFragment);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void init() {
        mTabGroup = new TabViewGroup();
        mTabGroup.add(mTab1LinearLayout, mTab1Text, new TabOnClickListener());
        mTabGroup.add(mTab2LinearLayout, mTab2Text, new TabOnClickListener());
        mTabGroup.add(mTab3LinearLayout, mTab3Text, new TabOnClickListener());
        mTab1Text.setText("最新发表");
        mTab2Text.setText("最新回帖");
        mTab3Text.setText("最热门");
        mTabGroup.setSelected(0);
        // The child manager makes the tab fragments belong to this fragment rather than the
        // activity; it must be set before the changeFragment call below.
        mFragmentManager = getChildFragmentManager();

        mNewFragment = mMainFragment = new ForumLatestFragment(); // the first tab's fragment, kept for its tab
        mFragment = mMainFragment;
        // mCurrentFragment is still null here, so this first change uses replace and clears
        // anything already in R.id.content.
        changeFragment(mMainFragment);
    }

    Fragment mFragment;

    private void switchContent(Fragment to) {
        if (mFragment != to) {
            if (!to.isAdded()) { //先判断是否被add过
                getActivity().getSupportFragmentManager().beginTransaction().hide(mFragment).add(R.id.content_frame, to).commit(); //隐藏当前的fragment，add下一个到Activity中
            } else {
                getActivity().getSupportFragmentManager().beginTransaction().hide(mFragment).show(to).commit(); //隐藏当前的fragment，显示下一个
            }
            mFragment = to;
        }
    }
    /**
     * 切换界面
     *
     * @param fragment
     */
    private void changeFragment(Fragment fragment) {
        // Example: from tab 1, clicking tab 3 for the first time hides ForumLatestFragment and
        // adds ForumHottestFragment; clicking tab 1 again hides that one and shows the existing
        // ForumLatestFragment. Selecting the tab that is already visible commits an empty
        // transaction.
        FragmentTransaction ftAction = mFragmentManager.beginTransaction();
        if (mCurrentFragment == null) {
            ftAction.replace(R.id.content, fragment);
        } else {
            if (mCurrentFragment != fragment) {
                ftAction.hide(mCurrentFragment);
                if (!fragment.isAdded()) {
                    ftAction.add(R.id.content, fragment);
                } else {
                    ftAction.show(fragment);
                }
            }
        }
        mCurrentFragment = fragment;
        // commit is asynchronous, so the views change on a later main-thread pass; committing
        // after the state has been saved throws IllegalStateException.
        ftAction.commit();
    }
}
