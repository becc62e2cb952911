/*
 * Hosts a four-tab picker for photos, videos, music and documents, showing one child fragment at a
 * time in the content_transmit container. The photo tab shows first; the other tabs are created on
 * their first click with the same arguments bundle this fragment received. Switching hides the
 * current child and adds or shows the chosen one, so children keep their state and get
 * onHiddenChanged instead of being destroyed.
 */
package com.zenreren.realtime.chat.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.fragment.BaseFragment;

public class SelectMultiFileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Child now on screen; switchContent compares against it and hides it.
     */
    private BaseFragment mFragment;

    private RelativeLayout rlPhoto, rlVideo, rlMusic, rlDoc;

    private MultiFilePhotoFragment mPhotoFragment;
    private MultiFileVideoFragment mVideoFragment;
    private MultiFileMusicFragment mMusicFragment;
    private MultiFileDocFragment mDocFragment;

    /**
     * Arguments handed unchanged to every child, such as SingleChoice and MaxChoice for the video
     * tab.
     */
    private Bundle mBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBundle = getArguments();
        return inflater.inflate(R.layout.select_multi_file_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rlPhoto = (RelativeLayout) view.findViewById(R.id.rlPhoto);
        rlVideo = (RelativeLayout) view.findViewById(R.id.rlVideo);
        rlMusic = (RelativeLayout) view.findViewById(R.id.rlMusic);
        rlDoc = (RelativeLayout) view.findViewById(R.id.rlDoc);

        rlPhoto.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        rlMusic.setOnClickListener(this);
        rlDoc.setOnClickListener(this);

        // The photo tab starts selected, which also makes a click on it do nothing at first.
        rlPhoto.setSelected(true);

        //  默认界面为相册界面
        mPhotoFragment = new MultiFilePhotoFragment();
        if (mBundle != null)
            mPhotoFragment.setArguments(mBundle);

        mFragment = mPhotoFragment;

        // replace puts in the first child; later switches use add, hide and show, so earlier
        // children stay attached.
        getChildFragmentManager().beginTransaction().replace(R.id.content_transmit, mFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlPhoto) {
            // Clicking the tab that is already selected does nothing; otherwise exactly one tab is
            // marked selected, and its child is created once and reused.
            if (!rlPhoto.isSelected()) {
                rlPhoto.setSelected(true);
                rlVideo.setSelected(false);
                rlMusic.setSelected(false);
                rlDoc.setSelected(false);
                if (mPhotoFragment == null) {
                    mPhotoFragment = new MultiFilePhotoFragment();
                    if (mBundle != null)
                        mPhotoFragment.setArguments(mBundle);
                }
                switchContent(mPhotoFragment);
            }
        } else if (v.getId() == R.id.rlVideo) {
            if (!rlVideo.isSelected()) {
                rlPhoto.setSelected(false);
                rlVideo.setSelected(true);
                rlMusic.setSelected(false);
                rlDoc.setSelected(false);
                if (mVideoFragment == null) {
                    mVideoFragment = new MultiFileVideoFragment();
                    if (mBundle != null)
                        mVideoFragment.setArguments(mBundle);
                }
                switchContent(mVideoFragment);
            }
        } else if (v.getId() == R.id.rlMusic) {
            if (!rlMusic.isSelected()) {
                rlPhoto.setSelected(false);
                rlVideo.setSelected(false);
                rlMusic.setSelected(true);
                rlDoc.setSelected(false);
                if (mMusicFragment == null) {
                    mMusicFragment = new MultiFileMusicFragment();
                    if (mBundle != null)
                        mMusicFragment.setArguments(mBundle);
                }
                switchContent(mMusicFragment);
            }
        } else if (v.getId() == R.id.rlDoc) {
            if (!rlDoc.isSelected()) {
                rlPhoto.setSelected(false);
                rlVideo.setSelected(false);
                rlMusic.setSelected(false);
                rlDoc.setSelected(true);
                if (mDocFragment == null) {
                    mDocFragment = new MultiFileDocFragment();
                    if (mBundle != null)
                        mDocFragment.setArguments(mBundle);
                }
                switchContent(mDocFragment);
            }
        }
    }

    /**
     * Does nothing for the fragment already shown. A child not yet added is added after hiding the
     * current one; an added child is just shown again. Each switch is one transaction.
     */
    private void switchContent(BaseFragment fragment) {
        if (mFragment != fragment) {
            if (!fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(mFragment)
                        .add(R.id.content_transmit, fragment).commit();
            } else {
                getChildFragmentManager().beginTransaction().hide(mFragment).show(fragment).commit();
            }
            mFragment = fragment;
        }
    }
}
