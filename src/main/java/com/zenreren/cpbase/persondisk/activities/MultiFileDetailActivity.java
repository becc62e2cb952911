/*
 * Lists the files of one kind (photo, video, music or doc) that a local database records for a
 * named folder, lets the user pick one or several, and returns their paths to the caller as the
 * "Path" string list. onCreate reads the launch options from the intent. A background thread then
 * queries the database and turns each row into a selectable bean in mDatas. It posts to a
 * main-thread handler, which either builds a grid or list over those beans or shows an empty
 * message. Taps toggle selection within the single-choice and maxChoice limits and update the
 * count on the confirm button. The capture buttons hand off to SelectFile, and onActivityResult
 * returns the one captured path instead of a selection.
 */
package com.zenreren.cpbase.persondisk.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.persondisk.adapter.MultiFileResAdapter;
import com.zenreren.cpbase.persondisk.bean.FolderResBean;
import com.zenreren.cpbase.persondisk.bean.SelectMultiFileResBean;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.RealPathUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MultiFileDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Capture buttons; showView makes visible only the one that matches whichFile, and none for
	 * DOC.
	 */
	private TextView mTakePhoto, mTakeMovies, mTakeAudio;
	/**
	 * Holds PHOTO, VIDEO, MUSIC or DOC from the "WhichFile" extra; the default -1 equals
	 * GET_UPLOAD_PATH_ARRAY_SUCCESS, so nothing is queried and the empty message appears.
	 */
	private int whichFile;
	private TextView allChoiceTV;
	private boolean isAllchoice;

	private final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;

	private final int PHOTO = 100;
	private final int VIDEO = 200;
	private final int MUSIC = 300;
	private final int DOC = 400;

	private GridView mGridView;

	private ListView mListView;

	private MultiFileResAdapter mAdapter;
	private ArrayList<SelectMultiFileResBean> mDatas;
	private ArrayList<FolderResBean> mData;

	private TextView mSureTV;

	/**
	 * Selected count shown on the confirm button; in multi-choice mode refreashView recomputes it
	 * from the beans.
	 */
	private int mCurrentChoiceNum = 0;
	private int mFileSum = 0;

	/**
	 * maxChoice of Integer.MAX_VALUE means unlimited; only that case, in multi-choice mode, shows
	 * the select-all button and skips the limit check in onItemClick.
	 */
	private boolean isSingleChoice;
	private int maxChoice;

	private DbUtils dbUtils;

	private String title;

	/**
	 * Either "Main" or another table name; dbFindList falls back between "Main" and "Copy" when
	 * the requested table has no rows.
	 */
	private String tableName;

	private SelectFile mSelectFile;
	/**
	 * Request codes matched in onActivityResult; the photo capture uses SelectFile's own code
	 * instead.
	 */
	private static final int VIDEO_WITH_CAMERA = 911;
	private static final int TAKE_AUDIO = 119;
	private ArrayList<String> mPathList;

	private ProDialog dialog;

	private LinearLayout mNoConverLL;
	private TextView mNoConverTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_multi_file_detail_activity_layout);

		initToolBar(R.layout.hinata_moduls_actionbar_layout);

		// Order matters: findView needs the toolbar from initToolBar, registerListener needs the
		// found views, and initDatas reads isSingleChoice and maxChoice set by initIntent.
		findView();
		initIntent();
		registerListener();
		initDatas();
	}

	/**
	 * 
	 * <br/>
	 * 描述：初始化从上面传过来的东西<br/>
	 * 返回值类型：void<br/>
	 */
	private void initIntent() {
		// 接收上个界面
		Intent intent = getIntent();
		try {
			// A missing extra leaves its default, so maxChoice and mFileSum become -1 and title
			// and tableName become null.
			isSingleChoice = intent.getBooleanExtra("SingleChoice", false);
			whichFile = intent.getIntExtra("WhichFile", -1);
			title = intent.getStringExtra("Title");
			maxChoice = intent.getIntExtra("MaxChoice", -1);
			mFileSum = intent.getIntExtra("FileSum", -1);
			tableName = intent.getStringExtra("TableName");
		} catch (Exception e) {

		}
		File f = new File(Constant.PERSONAL_MOVIES_RES);
		if (!f.exists()) {
			f.mkdirs();
		}

		dbUtils = DbUtils.create(this);

		setCenterTitle(title);
		setLeftEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 
	 * <br/>
	 * 描述：初始化控件<br/>
	 * 返回值类型：void<br/>
	 */
	private void findView() {
		mGridView = (GridView) findViewById(R.id.multiFileDetailGridView);
		mListView = (ListView) findViewById(R.id.multiFileDetailListView);
		mTakePhoto = (TextView) findViewById(R.id.takePhotoTV);
		mTakeMovies = (TextView) findViewById(R.id.takeMoviesTV);
		mTakeAudio = (TextView) findViewById(R.id.takeAudioTV);
		mSureTV = (TextView) findViewById(R.id.multiFileSureTV);

		mNoConverLL = (LinearLayout) findViewById(R.id.llNoData);
		mNoConverTV = (TextView) findViewById(R.id.tvNoData);
		mSelectFile = new SelectFile(this);
		// The select-all button lives in the toolbar layout, not in the content view, so it is
		// looked up through toolbar.
		allChoiceTV = (TextView) toolbar
				.findViewById(R.id.tvMultiAllChoiceActionBarRight);
	}

	/**
	 * 
	 * <br/>
	 * 描述：注册监听器<br/>
	 * 返回值类型：void<br/>
	 */
	private void registerListener() {
		mGridView.setOnItemClickListener(this);
		mListView.setOnItemClickListener(this);
		allChoiceTV.setOnClickListener(this);
		mTakePhoto.setOnClickListener(this);
		mTakeMovies.setOnClickListener(this);
		mTakeAudio.setOnClickListener(this);
		mSureTV.setOnClickListener(this);
	}

	/**
	 * 
	 * <br/>
	 * 描述：初始化数据<br/>
	 * 返回值类型：void<br/>
	 */
	private void initDatas() {
		// 数据
		mDatas = new ArrayList<SelectMultiFileResBean>();
		mPathList = new ArrayList<String>();
		// 是否选择全部按钮的初始状态为false
		isAllchoice = false;

		// 如果不是单选且选择数量不受限，就可以做全选
		if (isSingleChoice == true
				|| (isSingleChoice == false && maxChoice != Integer.MAX_VALUE)) {
			allChoiceTV.setVisibility(View.GONE);
		} else {
			allChoiceTV.setVisibility(View.VISIBLE);
		}

		// 显示载入进度
		if (dialog == null) {
			// The dialog is created once and shown again on later calls; the handler cancels it
			// whether or not data was found.
			dialog = ProDialog.show(this);
		} else {
			dialog.show();
		}

		// 开启子线程拿数据
		new GetResThread().start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 拍照
		if (requestCode == SelectFile.PHOTO_REQUEST_TAKEPHOTO && resultCode != RESULT_CANCELED) {
			mPathList.clear();
			mPathList.add(SelectFile.getTempFile(false).getAbsolutePath());
			Log.i("TAG", "tempFile:"
					+ SelectFile.getTempFile(false).getAbsolutePath());

			Intent intent = new Intent();
			// The result uses the key "WitchFile", which differs from the "WhichFile" key read in
			// initIntent; the confirm button's result carries no such extra.
			intent.putExtra("WitchFile", whichFile);
			intent.putStringArrayListExtra("Path", mPathList);
			setResult(RESULT_OK, intent);
			finish();
		}

		// 拍照视频
		if (resultCode == RESULT_OK && requestCode == VIDEO_WITH_CAMERA) {
			try {
				// A null data or Uri throws here, and the catch shows the same toast as an empty
				// path.
				String path = RealPathUtil.getPath(this, data.getData());
				if (!TextUtils.isEmpty(path)) {
					mPathList.clear();
					mPathList.add(path);
					Intent intent = new Intent();
					intent.putExtra("WitchFile", whichFile);
					intent.putStringArrayListExtra("Path", mPathList);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					toast("很抱歉！未获取到拍摄视频地址");
				}
			} catch (Exception e) {
				e.printStackTrace();
				toast("很抱歉！未获取到拍摄视频地址");
			}

		}

		// 录音音频
		if (resultCode == RESULT_OK && requestCode == TAKE_AUDIO) {
			try {
				String path = RealPathUtil.getPath(this, data.getData());
				if (!TextUtils.isEmpty(path)) {
					mPathList.clear();
					mPathList.add(path);
					Intent intent = new Intent();
					intent.putExtra("WitchFile", whichFile);
					intent.putStringArrayListExtra("Path", mPathList);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					toast("很抱歉！未获取到录制音频的地址");
				}

			} catch (Exception e) {
				e.printStackTrace();
				toast("很抱歉！未获取到录制音频的地址");
			}
		}
	}

	/**
	 * 
	 * <br/>
	 * 描述：根据实际需求改变界面<br/>
	 * 返回值类型：void<br/>
	 */
	private void showView() {
		mNoConverLL.setVisibility(View.GONE);

		// 重置底部确定文字
		if (isSingleChoice == true) {
			mSureTV.setText("确定");
		} else {
			// The denominator is the smaller of maxChoice and mFileSum; for example, maxChoice 9
			// and mFileSum 20 gives "确定（0/9）", and unlimited gives mFileSum.
			if (maxChoice >= mFileSum) {
				mSureTV.setText("确定（" + mCurrentChoiceNum + "/" + mFileSum + "）");
			} else {
				mSureTV.setText("确定（" + mCurrentChoiceNum + "/" + maxChoice + "）");
			}
		}
		// The adapter shares mDatas, so selection changes made later appear through
		// notifyDataSetChanged without rebuilding it.
		mAdapter = new MultiFileResAdapter(this, mDatas);
		// Photos and videos use the grid; music and docs use the list, and only one of the two
		// views is visible.
		switch (whichFile) {
		case PHOTO:
			mTakePhoto.setVisibility(View.VISIBLE);
			mTakeMovies.setVisibility(View.GONE);
			mTakeAudio.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mGridView.setAdapter(mAdapter);
			break;
		case VIDEO:
			mTakePhoto.setVisibility(View.GONE);
			mTakeMovies.setVisibility(View.VISIBLE);
			mTakeAudio.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mGridView.setAdapter(mAdapter);
			break;
		case MUSIC:
			// 显示录制音频
			mTakePhoto.setVisibility(View.GONE);
			mTakeMovies.setVisibility(View.GONE);
			mTakeAudio.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(mAdapter);
			break;
		case DOC:
			mTakePhoto.setVisibility(View.GONE);
			mTakeMovies.setVisibility(View.GONE);
			mTakeAudio.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(mAdapter);
			break;
		case GET_UPLOAD_PATH_ARRAY_SUCCESS:
			break;
		}
	}

	/**
	 * 
	 * <br/>
	 * 描述：刷新界面<br/>
	 * 返回值类型：void<br/>
	 */
	private void refreashView() {
		// 重置底部确定文字
		if (isSingleChoice == true) {
			mSureTV.setText("确定");
		} else {
			// Counting from the beans keeps the number right after any toggle, including
			// select-all.
			mCurrentChoiceNum = 0;
			for (int i = 0; i < mDatas.size(); i++) {
				if (mDatas.get(i).isSelect() == true) {
					mCurrentChoiceNum += 1;
				}
			}
			if (maxChoice >= mFileSum) {
				mSureTV.setText("确定（" + mCurrentChoiceNum + "/" + mFileSum + "）");
			} else {
				mSureTV.setText("确定（" + mCurrentChoiceNum + "/" + maxChoice + "）");
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * <br/>
	 * 描述：遍历拿到数据<br/>
	 * 返回值类型：boolean<br/>
	 */
	private boolean getRes(String type) {
		// 遍历拿到数据
		boolean isCanGet = false;
		// getRes runs on the background thread and appends to mDatas before the handler's message
		// lets showView read it.
		mData = new ArrayList<FolderResBean>();
		dbFindList(type);
		for (int i = 0; i < mData.size(); i++) {
			FolderResBean folderResBean = mData.get(i);
			SelectMultiFileResBean resBean = new SelectMultiFileResBean();
			resBean.setName(folderResBean.getName());
			resBean.setPath(folderResBean.getPath());
			// 初始化的时候应该都是没有选中的
			resBean.setSelect(false);
			resBean.setSize(folderResBean.getSize());
			try {
				// The time column holds milliseconds as text; if it does not parse as a long, the
				// fallback string is used.
				resBean.setTime(formatTime(Long.valueOf(folderResBean.getTime())));
			} catch (Exception e) {
				resBean.setTime("0分  0秒");
			}
			resBean.setType(whichFile);
			mDatas.add(resBean);
		}
		// mData is never null at this point, so the result is true exactly when at least one row
		// was found.
		if (mData != null && mData.size() > 0) {
			isCanGet = true;
		}

		return isCanGet;
	}

	private void dbFindList(String type) {
		try {
			// Rows must match the media type, a folderName equal to the screen title, and the
			// requested table.
			List<FolderResBean> folderResBeans = dbUtils.findAll(Selector
					.from(FolderResBean.class).where("type", "=", type)
					.and("folderName", "=", title)
					.and("tableName", "=", tableName));
			// If nothing is found, the other table is tried: "Main" falls back to "Copy", and any
			// other name falls back to "Main". A DbException leaves mData empty.
			if (folderResBeans != null && folderResBeans.size() > 0) {
				mData.addAll(folderResBeans);
			} else {
				// 查找Main, Main没数据，就查找Copy
				if ("Main".equals(tableName)) {
					folderResBeans = dbUtils.findAll(Selector
							.from(FolderResBean.class).where("type", "=", type)
							.and("folderName", "=", title)
							.and("tableName", "=", "Copy"));
					if (folderResBeans != null && folderResBeans.size() > 0) {
						mData.addAll(folderResBeans);
					}
				}
				// 查找Copy, Copy没数据，就查找Main
				else {
					folderResBeans = dbUtils.findAll(Selector
							.from(FolderResBean.class).where("type", "=", type)
							.and("folderName", "=", title)
							.and("tableName", "=", "Main"));
					if (folderResBeans != null && folderResBeans.size() > 0) {
						mData.addAll(folderResBeans);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The millisecond duration is printed as total minutes and seconds. For example,
	 * 125000 ms prints as "02 分 05 秒".
	 */
	private String formatTime(long milliSecond) {
		// Minutes are not wrapped into hours; for example, 3725000 ms gives "62 分 05 秒".
		String dateString = String.format("%02d 分 %02d 秒", milliSecond / 60000,
				(milliSecond / 1000) % 60);
		return dateString;
	}

	/**
	 * Runs the database query off the main thread, then reports to the handler: what 1 means rows
	 * were found, and what 2 means none were found or the type was unknown.
	 */
	private class GetResThread extends Thread {
		public void run() {
			super.run();
			boolean isGetRes = false;
			switch (whichFile) {
			case PHOTO:
				isGetRes = getRes("photo");
				break;
			case VIDEO:
				isGetRes = getRes("video");
				break;
			case MUSIC:
				isGetRes = getRes("music");
				break;
			case DOC:
				isGetRes = getRes("doc");
				break;
			case GET_UPLOAD_PATH_ARRAY_SUCCESS:
				break;
			}

			if (isGetRes == true) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		}

		/**
		 * The Handler is created when new GetResThread() runs in initDatas on the main thread, so
		 * it binds to the main looper and handleMessage can touch views.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// 取消进度显示
				if (dialog != null) {
					dialog.cancel();
				}
				switch (msg.what) {
				case 1:
					showView();
					break;
				case 2:
					// 界面显示资源提取失败
					mNoConverLL.setVisibility(View.VISIBLE);
					switch (whichFile) {
					case PHOTO:
						mNoConverTV.setText(R.string.personal_resshare_get_photo_res_fail);
						break;
					case VIDEO:
						mNoConverTV.setText(R.string.personal_resshare_get_video_res_fail);
						break;
					case MUSIC:
						mNoConverTV.setText(R.string.personal_resshare_get_music_res_fail);
						break;
					case DOC:
						mNoConverTV.setText(R.string.personal_resshare_get_doc_res_fail);
						break;
					case GET_UPLOAD_PATH_ARRAY_SUCCESS:
						break;
					}

					// 隐藏其它控件
					mGridView.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mSureTV.setText("确定");
					break;
				}
			};
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Single choice: the tapped bean flips and all others clear, so tapping the selected item
		// leaves nothing selected.
		if (isSingleChoice == true) {
			mDatas.get(position).setSelect(!mDatas.get(position).isSelect());
			for (int i = 0; i < mDatas.size(); i++) {
				if (i != position) {
					mDatas.get(i).setSelect(false);
				}
			}
		} else {
			// 可以做全选
			if (maxChoice == Integer.MAX_VALUE) {
				mDatas.get(position).setSelect(
						!mDatas.get(position).isSelect() ? true : false);
			}

			// 不能做全选
			else {
				// Limited multi-choice: with maxChoice 3 and three already selected, tapping an
				// unselected item only shows the toast, while tapping a selected one still
				// deselects it.
				int choseNum = 0;
				for (int i = 0; i < mDatas.size(); i++) {
					if (mDatas.get(i).isSelect() == true) {
						choseNum += 1;
					}
				}

				if (choseNum >= maxChoice
						&& mDatas.get(position).isSelect() == false) {
					toast("一次最多只能选择" + maxChoice + "个资源!");
				} else {
					mDatas.get(position).setSelect(
							!mDatas.get(position).isSelect() ? true : false);
				}
			}
		}

		// Always refreshes, so the button count and the item checkmarks stay in sync after every
		// tap.
		refreashView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takePhotoTV:
			try {
				mSelectFile.takePhoto();
			} catch (Exception e) {
				toast("很抱歉，这款手机暂时无法拍摄照片");
			}

			break;

		case R.id.takeMoviesTV:
			try {
				mSelectFile.takeMove();
			} catch (Exception e) {
				toast("很抱歉，这款手机暂时无法拍摄视频");
			}

			break;

		case R.id.takeAudioTV:
			try {
				mSelectFile.takeAudio();
			} catch (Exception e) {
				toast("很抱歉，这款手机暂时无法录制音频");
			}

			break;

		case R.id.multiFileSureTV:
			// 拿到数组
			mPathList.clear();
			for (int i = 0; i < mDatas.size(); i++) {
				if (mDatas.get(i).isSelect() == true) {
					mPathList.add(mDatas.get(i).getPath());
				}
			}

			Intent intent = new Intent();
			intent.putStringArrayListExtra("Path", mPathList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tvMultiAllChoiceActionBarRight:
			// Select-all flips every bean to match the new state.
			isAllchoice = !isAllchoice;
			if (isAllchoice) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.multi_file_all_choice_selected);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set from its intrinsic minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				allChoiceTV.setCompoundDrawables(drawable, null, null, null);
				for (int i = 0; i < mDatas.size(); i++) {
					mDatas.get(i).setSelect(true);
				}
				// This value is replaced when refreashView recounts from the beans, because
				// select-all is only reachable in multi-choice mode.
				mCurrentChoiceNum = mFileSum;
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.multi_file_all_choice_not_select);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				allChoiceTV.setCompoundDrawables(drawable, null, null, null);
				for (int i = 0; i < mDatas.size(); i++) {
					mDatas.get(i).setSelect(false);
				}
				mCurrentChoiceNum = 0;
			}
			refreashView();
			break;
		default:
			break;
		}
	}

}
