/*
 * Hosts up to four category tabs for picking files, each backed by its own child fragment placed
 * in R.id.content_transmit. The argument flags ShowPhoto, ShowVideo, ShowMusic and ShowDoc are
 * read in onCreateView, then onViewCreated shows the enabled tabs and opens the first enabled one
 * in photo, video, music, doc order. Tab clicks create the target fragment on first use with the
 * same argument Bundle and hand it to switchContent, which hides the current fragment and adds or
 * shows the new one, with mFragment tracking the one on screen.
 */
package com.zenreren.cpbase.persondisk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.fragment.BaseFragment;

public class SelectMultiFileFragment extends BaseFragment implements View.OnClickListener {
	
	private RelativeLayout rlPhoto;
	private RelativeLayout rlVideo;
	private RelativeLayout rlMusic;
	private RelativeLayout rlDoc;
	/**
	 * Enabled flags from the arguments; Bundle.getBoolean yields false for a missing key.
	 */
	private boolean ShowPhoto;
	private boolean ShowVideo;
	private boolean ShowMusic;
	private boolean ShowDoc;
	private Bundle mBundle;
	/**
	 * The child fragment currently shown; switchContent hides it before showing another.
	 */
	private BaseFragment mFragment;

	private MultiFilePhotoFragment mPhotoFragment;
	private MultiFileVideoFragment mVideoFragment;
	private MultiFileMusicFragment mMusicFragment;
	private MultiFileDocFragment mDocFragment;
	private LinearLayout personalContentLL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBundle = getArguments();
		if(mBundle!=null){
			ShowPhoto=mBundle.getBoolean("ShowPhoto");
			ShowVideo=mBundle.getBoolean("ShowVideo");
			ShowMusic=mBundle.getBoolean("ShowMusic");
			ShowDoc=mBundle.getBoolean("ShowDoc");
		}
		View view = inflater.inflate(R.layout.select_multi_file_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rlPhoto = (RelativeLayout) view.findViewById(R.id.rlPhoto);
		rlVideo = (RelativeLayout) view.findViewById(R.id.rlVideo);
		rlMusic = (RelativeLayout) view.findViewById(R.id.rlMusic);
		rlDoc = (RelativeLayout) view.findViewById(R.id.rlDoc);
		personalContentLL=(LinearLayout) view.findViewById(R.id.llpersonal_content);
		// The tab row is hidden only when exactly one tab is enabled; with none or with two or
		// more it stays visible.
		int number=0;
		if (ShowPhoto) {
			number++;
		}
		if (ShowVideo) {
			number++;
		}
		if (ShowMusic) {
			number++;
		}
		if (ShowDoc) {
			number++;
		}
		if (number==1) {
			personalContentLL.setVisibility(View.GONE);
		}
		rlPhoto.setOnClickListener(this);
		rlVideo.setOnClickListener(this);
		rlMusic.setOnClickListener(this);
		rlDoc.setOnClickListener(this);
		// Visibility is only set when arguments exist; without them every tab keeps its layout
		// default.
		if(mBundle!=null){
			if(ShowPhoto){
				rlPhoto.setVisibility(View.VISIBLE);
			}else{
				rlPhoto.setVisibility(View.GONE);
			}
			if(ShowVideo){
				rlVideo.setVisibility(View.VISIBLE);
			}else{
				rlVideo.setVisibility(View.GONE);
			}
			if(ShowMusic){
				rlMusic.setVisibility(View.VISIBLE);
			}else{
				rlMusic.setVisibility(View.GONE);
			}
			if(ShowDoc){
				rlDoc.setVisibility(View.VISIBLE);
			}else{
				rlDoc.setVisibility(View.GONE);
			}
		}
		// Opens the first enabled tab; when photo, video and music are all off, the doc tab is
		// opened even if ShowDoc is false.
		if(mBundle!=null){
			if(ShowPhoto){
				rlPhoto.setSelected(true);
				mPhotoFragment=new MultiFilePhotoFragment();
				mPhotoFragment.setArguments(mBundle);
				mFragment=mPhotoFragment;
			}else if(ShowVideo){
				rlVideo.setSelected(true);
				mVideoFragment=new MultiFileVideoFragment();
				mVideoFragment.setArguments(mBundle);
				mFragment=mVideoFragment;
			}else if(ShowMusic){
				rlMusic.setSelected(true);
				mMusicFragment=new MultiFileMusicFragment();
				mMusicFragment.setArguments(mBundle);
				mFragment=mMusicFragment;
			}else{
				rlDoc.setSelected(true);
				mDocFragment=new MultiFileDocFragment();
				mDocFragment.setArguments(mBundle);
				mFragment=mDocFragment;
			}
		}
		// A fragment that is already added is shown instead of being added a second time.
		if(!mFragment.isAdded()){
			getFragmentManager().beginTransaction().add(R.id.content_transmit, mFragment).commit();
		}else{
			getFragmentManager().beginTransaction().show(mFragment).commit();
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch acts only if its tab is not yet selected: it marks that tab as the single
		// selected one, creates its fragment on first use with the shared arguments, and switches
		// to it. A repeated click on the current tab does nothing.
		switch(view.getId()){
			case R.id.rlPhoto:
				if(!rlPhoto.isSelected()){
					rlPhoto.setSelected(true);
					rlVideo.setSelected(false);
					rlMusic.setSelected(false);
					rlDoc.setSelected(false);
					if(mPhotoFragment==null){
						mPhotoFragment=new MultiFilePhotoFragment();
						if(mBundle!=null){
							mPhotoFragment.setArguments(mBundle);
						}
					}
					switchContent(mPhotoFragment);
				}
				break;
			case R.id.rlVideo:
				if(!rlVideo.isSelected()){
					rlPhoto.setSelected(false);
					rlVideo.setSelected(true);
					rlMusic.setSelected(false);
					rlDoc.setSelected(false);
					if(mVideoFragment==null){
						mVideoFragment=new MultiFileVideoFragment();
						if(mBundle!=null){
							mVideoFragment.setArguments(mBundle);
						}
					}
					switchContent(mVideoFragment);
				}
				break;
			case R.id.rlMusic:
				if(!rlMusic.isSelected()){
					rlPhoto.setSelected(false);
					rlVideo.setSelected(false);
					rlMusic.setSelected(true);
					rlDoc.setSelected(false);
					if(mMusicFragment==null){
						mMusicFragment=new MultiFileMusicFragment();
						if(mBundle!=null){
							mMusicFragment.setArguments(mBundle);
						}
					}
					switchContent(mMusicFragment);
				}
				break;
			case R.id.rlDoc:
				if(!rlDoc.isSelected()){
					rlPhoto.setSelected(false);
					rlVideo.setSelected(false);
					rlMusic.setSelected(false);
					rlDoc.setSelected(true);
					if(mDocFragment==null){
						mDocFragment=new MultiFileDocFragment();
						if(mBundle!=null){
							mDocFragment.setArguments(mBundle);
						}
					}
					switchContent(mDocFragment);
				}
				break;
		}
	}

	/**
	 * Does nothing when to is already current. A fragment never added is added to the container
	 * and one added earlier is shown, with the old one hidden in the same transaction, so earlier
	 * fragments stay in place with their state rather than being replaced.
	 */
	private void switchContent(BaseFragment to) {
		if (mFragment != to) {
			if (!to.isAdded()) {
				getFragmentManager().beginTransaction().hide(mFragment).add(R.id.content_transmit, to).commit();
			} else {
				getFragmentManager().beginTransaction().hide(mFragment).show(to).commit();
			}
			mFragment = to;
		}
	}
}
