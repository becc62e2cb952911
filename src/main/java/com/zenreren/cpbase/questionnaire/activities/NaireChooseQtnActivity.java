/*
 * Hosts a two-tab chooser of personal and shared questionnaires, switched by the radio buttons in
 * the action bar. Each tab's fragment is created on first use and then kept. changeFragment hides
 * the current fragment and adds or shows the next one, so each tab keeps its state across
 * switches. mCurrentTab records the shown tab so the search screen knows which list to search. A
 * local broadcast sent after a questionnaire is built or updated makes the personal-tab fragments
 * that exist reload their lists. The receiver is registered during onCreate and removed in
 * onDestroy.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.notice.activities.NoticeSearchActivity;
import com.zenreren.cpbase.notice.fragment.NoticeTempTabFragment;
import com.zenreren.cpbase.questionnaire.fragment.NairePersonalTabFragment;
import com.zenreren.cpbase.questionnaire.fragment.NaireSharedTabFragment;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.TabViewGroup;

/***
 * 
 * 选择问卷
 * 
 */
public class NaireChooseQtnActivity extends BaseComActivity implements NoticeTempTabFragment.FragmentCallBack {

	private ImageView mBackImageView = null;
	private TextView mTab1Text = null;
	private LinearLayout mTab1LinearLayout = null;
	private TextView mTab2Text = null;
	private LinearLayout mTab2LinearLayout = null;
	private LinearLayout mTab3 = null;

	private TabViewGroup mTabGroup = null;

	private FragmentManager mFragmentManager = null;
	private Fragment mCurrentFragment = null;
	/**
	 * Personal fragment created by the left radio button. It is a separate instance from
	 * mPersonalFragment, which init shows first.
	 */
	private NairePersonalTabFragment mFragment1;
	NaireSharedTabFragment mFragment2;
	private NairePersonalTabFragment mPersonalFragment = null;
	private NaireSharedTabFragment mSharedFragment = null;
	
	TextView operateText;
	RadioButton radioButton1;

	/***
	 * 0代表个人问卷列表，1表示共享问卷列表
	 */
	int mCurrentTab = 0;
	TextView mOperateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity, false);
		findView();
		init();
		registerListener();
	}

	private void initActionBar() {
		RelativeLayout view = (RelativeLayout) getView(R.id.tab_actionbar);
		mBackImageView = (AutoBgImageView) view.findViewById(R.id.backImageView);
		TextView view1 = (TextView) getView(R.id.titleText);
		mOperateText = (TextView) getView(R.id.operateText);
		
		ImageView mBarOperateText = (ImageView) getView(R.id.searchImage);
		mBarOperateText.setImageResource(R.drawable.actionbar_create);
		// The create icon is hidden but keeps its layout space.
		hideViewHasSpace(mBarOperateText);
		radioButton1 = (RadioButton) getView(R.id.tab_left);
		 RadioButton radioButton2 = (RadioButton) getView(R.id.tab_right);
		 
		 radioButton1.setText("个人问卷");
		 radioButton2.setText("共享问卷");
		// The operate text closes this screen; numCallback decides whether it is visible.
		mOperateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		RadioGroup group = (RadioGroup)  getView(R.id.tab_group);
	        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            public void onCheckedChanged(RadioGroup group, int checkedId) {
	         
	                // Each branch creates its fragment at most once and reuses it afterward. It
	                // also sets mCurrentTab to the index that search passes on.
	                switch (group.getCheckedRadioButtonId()) {
	                  
	                    case R.id.tab_left:
	                        if (mFragment1 == null) {
	                        	mFragment1 = new NairePersonalTabFragment();
							}
	                    	changeFragment(mFragment1);
	                    	mCurrentTab = 0;
	                        break;
	                    case R.id.tab_right:
	                    	 if (mFragment2 == null) {
	                    		 mFragment2 = new NaireSharedTabFragment();
	 						}
	                    	 changeFragment(mFragment2);
	                     	mCurrentTab = 1;
	                        break;
	                }
	         
	            }

	        });
	        
	        /**
			 * 广播注册
			 */
			localBroadcastManager = LocalBroadcastManager.getInstance(this);
			broadcastReceiver = new MyBroadcastReceiver();
			// This action string must equal the one MyBroadcastReceiver checks, or the refresh
			// never runs.
			IntentFilter intentFilter = new IntentFilter("NaireGlobal.naire.NAIRE_HAVE_BUILT_ORUPDATE_SUCCESS");
			localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	/*** 注册广播接受者 */
	MyBroadcastReceiver broadcastReceiver;
	LocalBroadcastManager localBroadcastManager;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// localBroadcastManager is set in initActionBar during onCreate. The receiver registered
		// there is removed here so it does not outlive the screen.
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
	}

	private void findView() {
		mTab1LinearLayout = (LinearLayout) findViewById(R.id.tab1LinearLayout);
		mTab2LinearLayout = (LinearLayout) findViewById(R.id.tab2LinearLayout);
		mTab1Text = (TextView) findViewById(R.id.tab1Text);
		mTab2Text = (TextView) findViewById(R.id.tab2Text);
		mTab3 = (LinearLayout) findViewById(R.id.tab3);
	}

	private void init() {
		initActionBar();
		// Must be assigned before the first changeFragment call below.
		mFragmentManager = getSupportFragmentManager();
		mPersonalFragment = new NairePersonalTabFragment();
		// mPersonalFragment is the first tab shown. Choosing the left radio button later switches
		// to mFragment1 instead.
		changeFragment(mPersonalFragment);
	}

	private void registerListener() {
		mBackImageView.setOnClickListener(new ViewClickListener());
	}

	//////////Listener相关//////////
	private class TabOnClickListener implements TabViewGroup.TabViewOnClickListener{
		@Override
		public void onClick(View v) {
			// A tab's text and its container share one branch, so tapping either part switches the
			// tab.
			switch(v.getId()){
			case R.id.tab1Text:
			case R.id.tab1LinearLayout:
				if (mPersonalFragment == null) {
					mPersonalFragment = new NairePersonalTabFragment();
				}
				changeFragment(mPersonalFragment);
				mCurrentTab = 0;
				break;
			case R.id.tab2Text:
			case R.id.tab2LinearLayout:
				if (mSharedFragment == null) {
					mSharedFragment = new NaireSharedTabFragment();
				}
				changeFragment(mSharedFragment);
				mCurrentTab = 1;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void changeFragment(Fragment to) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// The first call replaces whatever is in the container. Later calls hide the current
		// fragment so it keeps its views and state.
		if (mCurrentFragment == null) {
			ft.replace(R.id.content, to);
		} else if (mCurrentFragment != to) {
			ft.hide(mCurrentFragment);
			if (!to.isAdded()) { // 先判断是否被add过
				ft.add(R.id.content, to); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				ft.show(to); // 隐藏当前的fragment，显示下一个
			}
		}
		// Selecting the fragment already shown commits an empty transaction and changes nothing.
		mCurrentFragment = to;
		ft.commit();
	}

	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backImageView:
				finish();
				break;
			}
		}
	}

	@Override
	public void callback1(Object temp) {
		if(mCurrentTab == 0){
		}
	}

	@Override
	public void numCallback(boolean hasNUM) {
		// Shown only when the fragment reports a count. Otherwise it is hidden but keeps its
		// space, so the bar layout does not shift.
		if(hasNUM){
			showView(mOperateText);
		}else{
			hideViewHasSpace(mOperateText);
		}
	}
	@Override
	public void RefreshTitlsCount(int Count) {
		
	}

	/** 搜索点击事件 */
	public void search(View view) {
		Intent intent = new Intent(NaireChooseQtnActivity.this, NoticeSearchActivity.class);
		// Sends 0 for the personal list and 1 for the shared list, following mCurrentTab.
		intent.putExtra("naireShare", mCurrentTab);
		startActivityForResultAndroid5(intent, NoticeGlobal.REQUEST_CODE_SEARCH, view);
	}

	/**
	 * 广播接受者
	 * 
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 根据不同的通知ID来区分.
			if (isNotEmpty(action)) {
				// Both personal fragment fields are refreshed because either one may be on screen.
				// A null field means that fragment has not been created yet.
				if (action.equals("NaireGlobal.naire.NAIRE_HAVE_BUILT_ORUPDATE_SUCCESS")) {
					//创建问卷后刷新列表
					if(mFragment1!= null){
						mFragment1.RefreshListView();
					}
					if(mPersonalFragment != null){
						mPersonalFragment.RefreshListView();
					}
				}
			}
		}
	}
	
}
