/*
 * A fragment whose view is only an empty FrameLayout, so it fills a pager page without showing any
 * content of its own.
 */
package com.zenreren.cpbase.favorite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 分类标题栏的占位页：收藏内容由FavoriteClassicFragment在标题栏下方另行显示
 */
public class TieziFragment extends Fragment {

    /**
     * An empty public constructor lets the framework recreate the fragment.
     */
    public TieziFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
