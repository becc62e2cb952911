/*
 * Hosts SelectMultiFileFragment under a fixed title, passing the caller's "SingleChoice" and
 * "MaxChoice" extras on as fragment arguments; the left toolbar action finishes the activity.
 */
package com.zenreren.realtime.chat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.fragments.SelectMultiFileFragment;

public class SelectMultiFileFragmentActivity extends BaseActivity{

	private boolean isSingleChoice; //是否单选
	private int maxChoice;  //上传文件最大数
	private final int GET_UPLOAD_PATH_ARRAY = 1;
	private final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_activity);
		init();
		Intent intent = getIntent();
		try{
			isSingleChoice = intent.getBooleanExtra("SingleChoice", false);
			// Missing extras leave single choice off and the limit at -1.
			maxChoice = intent.getIntExtra("MaxChoice", -1);
		}catch(Exception e){}

		Bundle bundle = new Bundle();
		bundle.putBoolean("SingleChoice", isSingleChoice);
		bundle.putInt("MaxChoice", maxChoice);
		SelectMultiFileFragment multiFileFragment = new SelectMultiFileFragment();
		multiFileFragment.setArguments(bundle);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, so adding again would stack a duplicate.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.framelayout, multiFileFragment).commit();

	}
	private void init(){
		setCenterTitle("选择文件");
		setLeftEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
