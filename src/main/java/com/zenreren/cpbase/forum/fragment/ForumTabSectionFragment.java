/*
 * Hosts the forum board list as a child fragment and relays activity results to it. onCreateView
 * builds a new ForumSectionFragment on each call and puts it into the sectionContent container.
 * onActivityResult reads the kept field and forwards the same request code, result code and data
 * to that child.
 */
package com.zenreren.cpbase.forum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenreren.cpbase.R;

/**
 * Forum tab "论坛板块": holds the board list (ForumSectionFragment) and hands activity results on
 * to it.
 */
public class ForumTabSectionFragment extends BaseComFragment {

    /**
     * Null until onCreateView runs, so a result that arrives earlier is not forwarded.
     */
    private Fragment mSectionFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_tab_section_fragment, null);
        mSectionFragment = new ForumSectionFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.sectionContent, mSectionFragment).commit();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSectionFragment != null) {
            mSectionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
