/*
 * Shows one tab per folder passed in the "RootList" argument and puts a FavoriteContentFragment
 * for the chosen folder into R.id.favorite_classification. onViewCreated finds the views, then
 * init builds the pager and title bar from the arguments and loads the content for
 * lastSelectPosition, and registerListener then hooks title taps. When the list is non-empty, each
 * title tap and each onHiddenChanged call replaces the content with a new FavoriteContentFragment
 * built from mDataList at lastSelectPosition. That index is the only state carried between these
 * calls.
 */
package com.zenreren.cpbase.favorite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.favorite.adapter.ClassificationPagerAdapter;
import com.zenreren.cpbase.favorite.bean.Prm_GetClassListBean;
import com.zenreren.cpbase.favorite.view.NavitationScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class FavoriteClassicFragment extends BaseFragment {

    // 滚动标题栏
    private NavitationScrollLayout mTitleBar;
    private ViewPager titlePager;
    private List<Fragment> fragments;
    private ClassificationPagerAdapter pagerAdapter;
    private String[] title;

    /**
     * Replaced by the argument list in init. It becomes null when the arguments have no
     * "RootList", and the null checks below allow for that.
     */
    private ArrayList<Prm_GetClassListBean.Rtn_ClassBean> mDataList = null;
    // 当前选中分类的内容
    private FavoriteContentFragment favoriteFragment;
    private FragmentManager mManager;
    private FragmentTransaction ft;

    /**
     * Index into mDataList of the last tapped title. It starts at 0, so the first folder is shown
     * on creation, and onHiddenChanged reuses it to rebuild the same folder.
     */
    private int lastSelectPosition = 0;// 记录上次点击的位置；

    public FavoriteClassicFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.favorite_classification_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: init needs the views found here, and registerListener works on mTitleBar
        // after init has set it up.
        findView(view);
        init();
        registerListener();
    }

    private void findView(View view) {
        mTitleBar = (NavitationScrollLayout) view.findViewById(R.id.titleBar);
        titlePager = (ViewPager) view.findViewById(R.id.titlePager);
    }

    private void init() {
        mDataList = new ArrayList<>();
        fragments = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataList = (ArrayList<Prm_GetClassListBean.Rtn_ClassBean>) bundle.getSerializable("RootList");
            // One TieziFragment per folder gives the pager one page per title. The loop condition
            // also skips the loop when the list is null.
            for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
                fragments.add(new TieziFragment());
            }
            // The adapter is set even when the list is null or empty, which leaves an empty pager.
            pagerAdapter = new ClassificationPagerAdapter(getFragmentManager(), fragments);
            titlePager.setAdapter(pagerAdapter);

            // The titles, the bar setup and the first content all need at least one folder. With
            // an empty list nothing is shown below the bar.
            if (mDataList != null && mDataList.size() > 0) {
                title = new String[mDataList.size()];
                for (int i = 0; i < mDataList.size(); i++) {
                    title[i] = mDataList.get(i).getFolderName().trim();
                }
                mTitleBar.setViewPager(getActivity(), title, titlePager, R.color.black, R.color.real_blue, 13, 13, 10, true, R.color.real_blue, 0, 15, 15, 100);
                mTitleBar.setBgLine(getActivity(), 1, R.color.diver);
                mTitleBar.setNavLine(getActivity(), 3, R.color.real_blue);

                favoriteFragment = new FavoriteContentFragment();
                Bundle args = new Bundle();
                // lastSelectPosition is still 0 here, so for folders [A, B] the content starts
                // with A's FolderID.
                args.putString("FolderID", mDataList.get(lastSelectPosition).getFolderID());
                favoriteFragment.setArguments(args);
                mManager = getFragmentManager();
                ft = mManager.beginTransaction();
                // replace removes whatever content fragment the container held, so only one is
                // ever shown.
                ft.replace(R.id.favorite_classification, favoriteFragment);
                ft.commit();
            }

        }

    }

    //fragment显示或隐藏状态改变时调用该方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show. Each time it rebuilds the content for the last tapped
        // folder, so returning to this tab reloads that folder.
        if (mDataList != null && mDataList.size() > 0) {
            Bundle args = new Bundle();
            args.putString("FolderID", mDataList.get(lastSelectPosition).getFolderID());
            favoriteFragment = new FavoriteContentFragment();
            favoriteFragment.setArguments(args);
            mManager = getFragmentManager();
            ft = mManager.beginTransaction();
            ft.replace(R.id.favorite_classification, favoriteFragment);
            ft.commit();
        }
    }

    private void registerListener() {
        mTitleBar.setOnTitleClickListener(new NavitationScrollLayout.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Stored first so that a later onHiddenChanged rebuilds the same folder.
                lastSelectPosition = position;
                Bundle bundle = new Bundle();
                // position indexes mDataList directly. This works because init builds the title
                // array from mDataList in the same order.
                bundle.putString("FolderID", mDataList.get(position).getFolderID());
                if (favoriteFragment != null) {
                    favoriteFragment = null;
                }
                mManager = getFragmentManager();
                ft = mManager.beginTransaction();
                favoriteFragment = new FavoriteContentFragment();
                favoriteFragment.setArguments(bundle);
                ft.replace(R.id.favorite_classification, favoriteFragment);
                ft.commit();
            }
        });
    }

}
