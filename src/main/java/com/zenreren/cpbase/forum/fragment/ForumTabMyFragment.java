/*
 * A fragment with four tabs that swaps child fragments in one content container. onCreateView
 * finds the tab views, and init registers them with a TabViewGroup, selects the first tab and
 * shows the first child. Each tab click creates its child on first use and passes it to
 * changeFragment. changeFragment hides the previous child and adds or shows the new one, so hidden
 * children keep their views. mCurrentFragment tracks the visible child and receives forwarded
 * activity results.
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

/**
 * Forum tab "我的": followed boards, my topics, my collections and the topics I replied to, one
 * sub-tab each. Sub-tab fragments are created on first tap and then kept.
 */
public class ForumTabMyFragment extends BaseComFragment {

    private LinearLayout mTab1LinearLayout = null;
    private LinearLayout mTab2LinearLayout = null;
    private LinearLayout mTab3LinearLayout = null;
    private LinearLayout mTab4LinearLayout = null;
    private TextView mTab1Text = null;
    private TextView mTab2Text = null;
    private TextView mTab3Text = null;
    private TextView mTab4Text = null;
    private TabViewGroup mTabGroup = null;
    private FragmentManager mFragmentManager = null;
    private Fragment mCurrentFragment = null;
    private Fragment mCareFragment = null;
    private Fragment mPublishFragment = null;
    private Fragment mCollectFragment = null;
    private Fragment mJoinFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the XML root are not applied.
        View view = inflater.inflate(R.layout.forum_tab_my_fragment, null);
        findView(view);
        init();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible child gets the forwarded result; hidden children do not.
        if (mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void findView(View view) {
        mTab1LinearLayout = (LinearLayout) view.findViewById(R.id.tab1LinearLayout);
        mTab2LinearLayout = (LinearLayout) view.findViewById(R.id.tab2LinearLayout);
        mTab3LinearLayout = (LinearLayout) view.findViewById(R.id.tab3LinearLayout);
        mTab4LinearLayout = (LinearLayout) view.findViewById(R.id.tab4LinearLayout);
        mTab1Text = (TextView) view.findViewById(R.id.tab1Text);
        mTab2Text = (TextView) view.findViewById(R.id.tab2Text);
        mTab3Text = (TextView) view.findViewById(R.id.tab3Text);
        mTab4Text = (TextView) view.findViewById(R.id.tab4Text);
    }

    private void init() {
        mTabGroup = new TabViewGroup();
        mTabGroup.add(mTab1LinearLayout, mTab1Text, new TabOnClickListener());
        mTabGroup.add(mTab2LinearLayout, mTab2Text, new TabOnClickListener());
        mTabGroup.add(mTab3LinearLayout, mTab3Text, new TabOnClickListener());
        mTabGroup.add(mTab4LinearLayout, mTab4Text, new TabOnClickListener());
        mTab1Text.setText(R.string.forum_my_tab_care);
        mTab2Text.setText(R.string.forum_my_tab_publish);
        mTab3Text.setText(R.string.forum_my_tab_collect);
        mTab4Text.setText(R.string.forum_my_tab_join);
        // Selecting tab 0 here matches the first child shown below, the care fragment.
        mTabGroup.setSelected(0);
        // A child fragment manager, so the children live inside this fragment rather than directly
        // in the activity.
        mFragmentManager = getChildFragmentManager();
        mCareFragment = new ForumMyCareFragment();
        changeFragment(mCareFragment);
    }

    private class TabOnClickListener implements TabViewGroup.TabViewOnClickListener {

        @Override
        public void onClick(View v) {
            // Each tab's layout ID and text ID are handled alike, so a click reported from either
            // view picks the same child.
            switch (v.getId()) {
                case R.id.tab1Text:
                case R.id.tab1LinearLayout:
                    // Created lazily and then kept, so coming back to a tab reuses the same
                    // instance.
                    if (mCareFragment == null) {
                        mCareFragment = new ForumMyCareFragment();
                    }
                    changeFragment(mCareFragment);
                    break;
                case R.id.tab2Text:
                case R.id.tab2LinearLayout:
                    if (mPublishFragment == null) {
                        mPublishFragment = new ForumMyPublishFragment();
                    }
                    changeFragment(mPublishFragment);
                    break;
                case R.id.tab3Text:
                case R.id.tab3LinearLayout:
                    if (mCollectFragment == null) {
                        mCollectFragment = new ForumMyCollectFragment();
                    }
                    changeFragment(mCollectFragment);
                    break;
                case R.id.tab4Text:
                case R.id.tab4LinearLayout:
                    if (mJoinFragment == null) {
                        mJoinFragment = new ForumMyJoinFragment();
                    }
                    changeFragment(mJoinFragment);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 切换界面
     */
    private void changeFragment(Fragment fragment) {
        // init must set mFragmentManager before this runs.
        FragmentTransaction ftAction = mFragmentManager.beginTransaction();
        // On the first call, replace clears the container and adds the fragment. Tapping the tab
        // already shown passes neither branch, so an empty transaction is committed.
        if (mCurrentFragment == null) {
            ftAction.replace(R.id.content, fragment);
        } else if (mCurrentFragment != fragment) {
            // A fragment is added only when not yet added, so the same fragment is never added
            // twice. Hide and show keep its view and state instead of destroying them.
            ftAction.hide(mCurrentFragment);
            if (!fragment.isAdded()) {
                ftAction.add(R.id.content, fragment);
            } else {
                ftAction.show(fragment);
            }
        }
        mCurrentFragment = fragment;
        // commit runs the change later on the main thread, while mCurrentFragment is already
        // updated above.
        ftAction.commit();
    }
}
