/*
 * Hosts the selection screen: it reads the sysID extra, sets up an action bar whose back and
 * cancel buttons close the activity, and places a NoticeAndNairerContentFragment into
 * R.id.content. When any launched activity returns, the fragment is asked to refresh its adapter
 * so deletions made elsewhere show up.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.EmptyLayout;

/**
 * 选择通知对象
 */

public class NoticeAndNairerSelectedActivity extends BaseComActivity implements
		View.OnClickListener {

	/**
	 * 上部分:包含返回按钮、标题和搜索按钮
	 */
	ImageView searchImageView;
	TextView titleText;
	private EmptyLayout mListEmptyLayout;

	String sysID;
	private SlidingUpPanelLayout mPanelLayout;

	public NoticeAndNairerContentFragment noticeAndNairerContentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chooseobj_activity_main);
		
		init();

	}

	/**
	 * 拦截系统返回键
	 */
	@Override
	public void onBackPressed() {
		OnBackDo();
	}

	private void OnBackDo() {
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 初始化页面相关
	 */
	private void init() {

		// Stored here as given by the launching intent; null if the extra is absent.
		sysID = getIntent().getStringExtra("sysID");

		//初始化顶部标题
		initActionBar();

		//初始化滑动面板
		initPanelLayout();

		addContentFragment();
		
	}
	
	

	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView();
		
		actionBarView.createActionBar(this, R.layout.chooseobj_actionbar);
		titleText = (TextView) actionBarView.getView(R.id.titleText);
		ImageView backImageView = (ImageView) actionBarView.getView(R.id.backImageView);
		TextView cancelText = (TextView) actionBarView.getView(R.id.cancelText);

		searchImageView = (ImageView) actionBarView.getView(R.id.searchImageView);
		AutoBgImageView operateText = (AutoBgImageView) actionBarView.getView(R.id.operateText);
		operateText.setVisibility(View.INVISIBLE);
		searchImageView.setVisibility(View.INVISIBLE);
		backImageView.setOnClickListener(this);
		
		titleText.setText(R.string.select);

		// 取消
		cancelText.setOnClickListener(this);

		mListEmptyLayout = (EmptyLayout) findViewById(R.id.listNoData);

	}

	/**
	 * 初始化滑动面板
	 */
	private void initPanelLayout() {
		mPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanel);
	}

	/**
	 * 把listfragment添加进去
	 */
	private void addContentFragment() {
		// After the activity is recreated, the fragment manager may already hold the fragment, so
		// it is reused instead of adding a second one on top.
		if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof NoticeAndNairerContentFragment) {
			noticeAndNairerContentFragment = (NoticeAndNairerContentFragment) getSupportFragmentManager().findFragmentById(R.id.content);
			return;
		}
		noticeAndNairerContentFragment = new NoticeAndNairerContentFragment();
		getSupportFragmentManager().beginTransaction()
		.add(R.id.content, noticeAndNairerContentFragment).commit();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both the cancel text and the back icon route here and close the activity without setting
		// a result.
		if (id == R.id.cancelText || id == R.id.backImageView) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(noticeAndNairerContentFragment != null){
			// Runs whatever the request and result codes are, so every return from a launched
			// activity refreshes the fragment's list.
			noticeAndNairerContentFragment.SetRefreshAdapter();
		}
	}

}
