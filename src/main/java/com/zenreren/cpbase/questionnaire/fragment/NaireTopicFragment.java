/*
 * Shows one question group in a TopicView and reads its answers back into the PagerDataEntity.
 * setData must run before onStart, which pushes the group index, the entity and the answer flag
 * into the view. updateAnswer copies the view's answers into the entity, which the getters expose.
 * A GifTextViewHelper is sized to the screen width minus padding, and its setup and refresh errors
 * are only logged.
 */
package com.zenreren.cpbase.questionnaire.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.questionnaire.entity.PagerDataEntity;
import com.zenreren.cpbase.questionnaire.view.TopicView;

public class NaireTopicFragment extends BaseComFragment {
	private TopicView mTopicView;
	private PagerDataEntity mPagerEntity;
	private int mGroupIndex;
	private boolean mIsCanDoAnswer;
	private GifTextViewHelper mGifTextViewHelper;
	private int mBitmapMaxWidth;

	public NaireTopicFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTopicView = new TopicView(getActivity());
		initBitmapMaxWidth();
		try {
			mGifTextViewHelper = GifTextViewHelper.getInstance(getActivity(), mBitmapMaxWidth, mBitmapMaxWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mTopicView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// If setData has not run, the view gets group index 0 and a null entity.
		mTopicView.setCanDoAnswer(mIsCanDoAnswer);
		mTopicView.updateView(mGroupIndex,mPagerEntity);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			mGifTextViewHelper.notifyDataSetChanged(mGroupIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		mTopicView.destroy();
	}

	public void setData(int groupIndex, PagerDataEntity pagerEntity, boolean isCanDoAnswer) {
		this.mGroupIndex = groupIndex;
		this.mPagerEntity = pagerEntity;
		this.mIsCanDoAnswer = isCanDoAnswer;
	}

	public void onResume() {
		super.onResume();
	}

	// 提供出去的方法
	public void updateAnswer() {
		mTopicView.getTopicAnswer(mPagerEntity);
	}

	// 提供出去的方法
	protected PagerDataEntity getPagerDataEntity() {
		return mPagerEntity;
	}

	protected int getGroupIndex() {
		return mGroupIndex;
	}
	
	private void initBitmapMaxWidth() {
		int windowWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// The padding is cast to int before it is doubled, so 16.5 px gives 32, and a 1080 px
		// screen leaves 1048.
		int windowPadding = (int) (this.getResources().getDimension(R.dimen.naire_topic_question_rootLinearLayout_padding)) * 2;
		mBitmapMaxWidth = windowWidth - windowPadding;
	}
	
}
