/*
 * Displays a questionnaire description passed in the "surveyDesc" extra, under a title chosen by
 * the "title" extra, with a back button that closes the screen. init must run before
 * registerListener because initActionBar, called inside init, sets mBackImageView.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.view.ActionBarView;

/**
 * 问卷描述
 */
public class NaireDescribeActivity extends BaseComActivity{
	private ImageView mBackImageView = null;
	private TextView mDescribeText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naire_describe_activity);
		findView();
		init();
		registerListener();
	}
	private void findView() {
		mDescribeText = (TextView)findViewById(R.id.describeText);
	}

	private void init() {
		Intent intent = getIntent();
		String desc = intent.getStringExtra("surveyDesc");
		initActionBar();
		
		// A missing extra gives null, which leaves the text view empty.
		mDescribeText.setText(desc);
	}

	private void registerListener() {
		mBackImageView.setOnClickListener(new ViewClickListener());
	}

	//////////Listener相关//////////
	private class ViewClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.backImageView:
					finish();
					break;
			}
		}
	}

	
	private void initActionBar(){
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.common_actionbar);
		mBackImageView = (ImageView)(actionBarView.getView(R.id.backImageView));
		TextView titleText = (TextView)actionBarView.getView(R.id.titleText);
		TextView operateText = (TextView)actionBarView.getView(R.id.operateText);
		
		// Only a title extra of 1 shows the memo-detail title. If the extra is absent or has any
		// other value, the describe title is used.
		if(getIntent().getIntExtra("title", 0) == 1){
			titleText.setText("备忘详情");
		}else{
			titleText.setText(R.string.naire_actionbar_describe);
		}
		// INVISIBLE rather than GONE keeps the operate slot's layout space.
		operateText.setVisibility(View.INVISIBLE);
	}
}
