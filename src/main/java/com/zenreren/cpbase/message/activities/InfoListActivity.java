/*
 * Hosts one InfoChildFragment that shows the list chosen by the "infoType" extra (1 messages, 2
 * tasks, 3 memos, default 1), and keeps a custom action bar in step with it. onCreate builds and
 * adds the fragment in initView before initActionBar runs, so infoType is already read when the
 * title is picked. The fragment reports counts back through change(), which rewrites the title and
 * shows or hides the clear and settings icons. Clearing asks for confirmation, then calls the
 * server, and only a result of 1 empties the fragment's list.
 */
package com.zenreren.cpbase.message.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.message.api.InfoService;
import com.zenreren.cpbase.message.fragment.InfoChildFragment;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.questionnaire.create.util.net.BaseSubscriber;
import com.zenreren.cpbase.questionnaire.create.util.net.RxSchedulers;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.DeleteDialog;
import com.lidroid.xutils.ViewUtils;

public class InfoListActivity extends BaseComActivity implements InfoChildFragment.OnInfoCountListener {
	ImageView clear;
	ImageView setting;
	int infoType;//1,消息；2,任务；3，备忘
	private String title;
	private InfoChildFragment mFragment;
	TextView titleTextView;

	String[] titles = {"消息", "任务", "备忘"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notice_activity);
		ViewUtils.inject(this);

		initView();
		initActionBar();
	}

	private void initView() {
		// The layout's built-in action bar block is hidden; the title and icons come from the bar
		// created in initActionBar.
		hideView(getView(R.id.actionbar_layout));
		infoType = getIntent().getIntExtra("infoType", 1);

		mFragment = new InfoChildFragment();
		Bundle bundle = new Bundle();

		// The fragment gets the same infoType through its arguments, so the list and this screen
		// work from one value.
		bundle.putInt("infoType", infoType);
		if (mFragment != null) {
			mFragment.setArguments(bundle);
			addFragment();
		}
	}

	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.info_actionbar);//actionbar

		ImageView mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
		clear = (ImageView) actionBarView.getView(R.id.clear);
		setting = (ImageView) actionBarView.getView(R.id.setting);
		titleTextView = (TextView) actionBarView.getView(R.id.titleText);
		if(infoType>0){
			// Example: infoType 2 reads titles[1], the task title; a value of 0 or below leaves
			// the layout's title text as it is.
			titleTextView.setText(titles[infoType-1]);
		}

		//返回事件
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//把datasource清空


				DeleteDialog.show(thisActivity, "您确定要清空所有消息吗？", new DeleteDialog.OnDeleteListener() {


					@Override
					public void confirm() {//确定后清空所有消息
						clearAll();
					}

					@Override
					public void cancel() {
						DeleteDialog.dismiss();
					}

				});


			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivityByClass(InfoSettingActivity.class);


			}
		});
	}

	private void clearAll() {
		// Asks the server to clear all messages of the current user; the reply goes to a
		// BaseSubscriber bound to this activity.
		ApiUtils.getClient().create(InfoService.class).ClearInfo(CurrentUser.UserID)
				.compose(RxSchedulers.<Rtn_BaseResult>io_main())
				.subscribe(new BaseSubscriber<Rtn_BaseResult>(thisActivity) {
					@Override
					public void onSucess(Rtn_BaseResult rtn_baseResult) {
						if (rtn_baseResult.getResult() == 1) {
							toast("消息清空成功");
							// onDestroy sets mFragment to null, so a reply that arrives after the
							// screen has closed skips the list update.
							if (mFragment != null) {
								mFragment.clearList();
							}
							// The bare message title is shown again because no count is left after
							// clearing.
							titleTextView.setText("消息");
						}
					}
				});
	}


	private void addFragment(){
		getSupportFragmentManager().beginTransaction().
				add(R.id.content, mFragment).commit();
	}

	/**
	 * Required by OnInfoCountListener; this screen shows no red dots, so the method does nothing.
	 */
	@Override
	public void hideRedDot(int position) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFragment = null;
	}

	@Override
	public void change(int tabIndex, int currentTotalCount, int totalCount1, int totalCount2, int totalCount3) {
		// Each type reads a different count argument: type 1 uses totalCount3, type 2 uses
		// totalCount2 and type 3 uses totalCount1, while tabIndex and currentTotalCount are
		// ignored. For example, type 1 with totalCount3 = 5 shows "消息(5)", and a count of 0 shows
		// the plain title.
		switch (infoType) {
			case 1:
				if (totalCount3 == 0) {
					titleTextView.setText("消息");
				} else {
					titleTextView.setText("消息(" + totalCount3 + ")");
				}
				showView(setting);
				showView(clear);
				break;
			case 2:
				if (totalCount2 == 0) {
					titleTextView.setText("任务");
				} else {
					titleTextView.setText("任务(" + totalCount2 + ")");
				}
				// Tasks hide both icons but keep their space, so the title does not shift; the
				// memo case leaves the icons unchanged.
				hideViewHasSpace(setting);
				hideViewHasSpace(clear);
				break;
			case 3:
				if (totalCount1 == 0) {
					titleTextView.setText("备忘");
				} else {
					titleTextView.setText("备忘(" + totalCount1 + ")");
				}
				break;
			default:
				break;
		}
	}

}
