/*
 * Lists the stored files of one media type (photo, video, music or doc) for one folder, lets the
 * user pick one or several, and returns their paths to the caller. onCreate reads the intent
 * extras, then a background thread queries FolderResBean rows by type, folder name (the title) and
 * table name, fills mDatas, and posts to a Handler that either binds the adapter or shows the
 * empty state. Item clicks and the select-all toggle flip the select flag on mDatas, and
 * refreashView recounts them for the confirm label. The confirm button, or a photo, video or audio
 * captured through SelectFile, ends the activity with the paths in the "Path" extra.
 */
package com.zenreren.realtime.chat.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.adapter.MultiFileResAdapter;
import com.zenreren.realtime.chat.beans.FolderResBean;
import com.zenreren.realtime.chat.beans.SelectMultiFileResBean;
import com.zenreren.realtime.utils.RealPathUtil;
import com.zenreren.realtime.utils.SelectFile;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MultiFileDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private MultiFileResAdapter mAdapter;
	/**
	 * Rows shown by the adapter, each carrying its own select flag; the adapter reads this same
	 * list, so changing a flag and notifying redraws it.
	 */
	private ArrayList<SelectMultiFileResBean> mDatas;  
	/**
	 * Raw rows from the database query, rebuilt by each getRes call before being copied into
	 * mDatas.
	 */
	private ArrayList<FolderResBean> mData; 
	/**
	 * Paths handed back to the caller; cleared before each fill so only the current result is
	 * sent.
	 */
	private ArrayList<String> mPathList;
	private GridView mGridView;
	private ListView mListView;
	private TextView mTakePhoto;
	private TextView mTakeMovies;
	private TextView mTakeAudio;
	private TextView mSureTV;
	private LinearLayout mNoConverLL;
	private TextView mNoConverTV;
	private TextView allChoiceTV;
	private ProDialog dialog;
	private SelectFile mSelectFile;

	//多选文件 --> 各种类型文件数据库对应表
	private DbUtils dbUtils;

	/**
	 * Table filter for the query; when no rows match, dbFindList retries with "Copy" if this is
	 * "Main", otherwise with "Main".
	 */
	private String tableName;
	private String title;
	private boolean isSingleChoice;
	private boolean isAllchoice;

	/**
	 * One of PHOTO, VIDEO, MUSIC or DOC; any other value skips the query, so getRes is never
	 * called and the empty state appears with no message text.
	 */
	private int whichFile;
	/**
	 * Integer.MAX_VALUE means no limit and enables select-all; when the extra is missing it stays
	 * -1.
	 */
	private int maxChoice;
	private final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;
	private final int PHOTO = 100;
	private final int VIDEO = 200;
	private final int MUSIC = 300;
	private final int DOC = 400;
	private int mCurrentChoiceNum = 0;
	/**
	 * Total count supplied by the caller, used as the label denominator when it does not exceed
	 * maxChoice.
	 */
	private int mFileSum = 0;
	/**
	 * Request codes matched in onActivityResult for recorded video and audio.
	 */
	private final int VIDEO_WITH_CAMERA = 911;
	private final int TAKE_AUDIO = 119;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realtime_multi_file_detail_activity_layout);
		initToolBar(R.layout.realtime_actionbar_layout);
		// findView must run first because initDatas uses allChoiceTV, and initIntent must come
		// before initDatas, which reads isSingleChoice, maxChoice and whichFile.
		findView();
		initIntent();
		registerListener();
		initDatas();
	}
	private void initIntent(){
		Intent intent = getIntent();
		// Missing extras fall back to the defaults given here; title and tableName stay null.
		try{
			isSingleChoice = intent.getBooleanExtra("SingleChoice", false);  //是否单选
			whichFile = intent.getIntExtra("WhichFile", -1);  //哪种类型文件
			title = intent.getStringExtra("Title");
			maxChoice = intent.getIntExtra("MaxChoice", -1);   
			mFileSum = intent.getIntExtra("FileSum", -1);   
			tableName = intent.getStringExtra("TableName");
		}catch(Exception e){}

		// Created before initDatas starts the query thread that uses it.
		dbUtils = DbUtils.create(this);
		setCenterTitle(title);
		setLeftEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	private void findView(){
		mGridView = (GridView) findViewById(R.id.multiFileDetailGridView);
		mListView = (ListView) findViewById(R.id.multiFileDetailListView);
		mTakePhoto = (TextView) findViewById(R.id.takePhotoTV);
		mTakeMovies = (TextView) findViewById(R.id.takeMoviesTV);
		mTakeAudio = (TextView) findViewById(R.id.takeAudioTV);
		mSureTV = (TextView) findViewById(R.id.multiFileSureTV);
		mNoConverLL = (LinearLayout) findViewById(R.id.llNoData);
		mNoConverTV = (TextView) findViewById(R.id.tvNoData);
		mSelectFile = new SelectFile(MultiFileDetailActivity.this);
		allChoiceTV = (TextView) toolbar.findViewById(R.id.tvMultiAllChoiceActionBarRight);
	}
	private void registerListener() {
		mGridView.setOnItemClickListener(this);
		mListView.setOnItemClickListener(this);
		allChoiceTV.setOnClickListener(this);
		mTakePhoto.setOnClickListener(this);
		mTakeMovies.setOnClickListener(this);
		mTakeAudio.setOnClickListener(this);
		mSureTV.setOnClickListener(this);
	}
	private void initDatas(){
		mDatas = new ArrayList<SelectMultiFileResBean>();
		mPathList = new ArrayList<String>();
		isAllchoice = false;
		// Select-all is offered only in multiple-choice mode with no limit.
		if(isSingleChoice){
			allChoiceTV.setVisibility(View.GONE);
		}else{
			if(maxChoice == Integer.MAX_VALUE){
				allChoiceTV.setVisibility(View.VISIBLE);
			}else{
				allChoiceTV.setVisibility(View.GONE);
			}
		}
		// The progress dialog is created once and reused on later loads.
		if(dialog == null){
			dialog = ProDialog.show(this);
		}else{
			dialog.show();
		}
		// The query runs off the main thread; its outcome comes back through the Handler.
		new GetResThread().start();
	}
	
	private class GetResThread extends Thread{
		@Override
		public void run() {
			super.run();
			boolean result = false;
			switch (whichFile) {
			case PHOTO:
				result = getRes("photo");
				break;
			case VIDEO:
				result = getRes("video");
				break;
			case MUSIC:
				result = getRes("music");
				break;
			case DOC:
				result = getRes("doc");
				break;
			}
			// Message 1 means at least one row was found, 2 means none.
			if(result){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(2);
			}

		}
		/**
		 * Built while the thread object is constructed in initDatas on the main thread, so it uses
		 * the main looper and handleMessage can touch views.
		 */
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				if(dialog != null){
					dialog.cancel();
				}
				switch (msg.what) {
				case 1:
					showView();
					break;
				case 2:
					mNoConverLL.setVisibility(View.VISIBLE);
					switch (whichFile) {
					case PHOTO:
						mNoConverTV.setText(R.string.real_chat_find_no_photo);
						break;
					case VIDEO:
						mNoConverTV.setText(R.string.real_chat_find_no_video);
						break;
					case MUSIC:
						mNoConverTV.setText(R.string.real_chat_find_no_music);
						break;
					case DOC:
						mNoConverTV.setText(R.string.real_chat_find_no_doc);
						break;
					}
					mGridView.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mSureTV.setText("确定");	
					break;
				}

			}; 
		};
	}
	/**
	 * Each capture path replaces mPathList with the single new file and returns it with whichFile
	 * under "WitchFile".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel is accepted; the path comes from SelectFile.tempFile, not
		// from the returned intent.
		if(requestCode == SelectFile.PHOTO_REQUEST_TAKEPHOTO && resultCode != RESULT_CANCELED){  //拍摄照片后的操作
			mPathList.clear();
			mPathList.add(SelectFile.tempFile.getAbsolutePath());
			Intent intent = new Intent();
			intent.putExtra("WitchFile", whichFile);
			intent.putStringArrayListExtra("Path", mPathList);
			setResult(RESULT_OK, intent);
			finish();
		}
		if (resultCode == RESULT_OK && requestCode == VIDEO_WITH_CAMERA) { // 拍摄视频
			String videoPath;
			// A null data intent or an unresolvable URI throws here and ends in the same toast as
			// an empty path.
			try {
				Uri videoUri = data.getData();
				videoPath = RealPathUtil.getPath(
						MultiFileDetailActivity.this, videoUri);
				if (!TextUtils.isEmpty(videoPath)) {
					mPathList.clear();
					mPathList.add(videoPath);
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
		if (resultCode == RESULT_OK && requestCode == TAKE_AUDIO) { // 录制音频
			String videoPath;
			try {
				Uri videoUri = data.getData();
				videoPath = RealPathUtil.getPath(
						MultiFileDetailActivity.this, videoUri);
				if (!TextUtils.isEmpty(videoPath)) {
					mPathList.clear();
					mPathList.add(videoPath);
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
	private void showView(){
		mNoConverLL.setVisibility(View.GONE);
		// The denominator is the smaller of maxChoice and mFileSum; with maxChoice 9 and mFileSum
		// 20 the label reads 确定（0/9）.
		if(isSingleChoice){
			mSureTV.setText("确定");
		}else{
			if(maxChoice >= mFileSum){
				mSureTV.setText("确定（" + mCurrentChoiceNum + "/" + mFileSum + "）");
			}else{
				mSureTV.setText("确定（" + mCurrentChoiceNum + "/" + maxChoice + "）");
			}
		}
		mAdapter = new MultiFileResAdapter(MultiFileDetailActivity.this, mDatas);
		// Photos and videos use the grid, music and documents the list; each type except documents
		// shows its own capture button.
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
		}
	}

	/**
	 * Recounts selections from mDatas on every call, so the label never depends on an earlier
	 * stored count; with 3 of 50 selected and maxChoice 9 it shows 3/9.
	 */
	private void refreashView(){
		if(isSingleChoice){
			mSureTV.setText("确定");
		}else{
			mCurrentChoiceNum = 0;
			for (int i = 0; i < mDatas.size(); i++) {
				if(mDatas.get(i).isSelect()){
					mCurrentChoiceNum ++;
				}
			}
			if(maxChoice >= mFileSum){
				mSureTV.setText("确定（" + mCurrentChoiceNum + "/" + mFileSum + "）");
			}else{
				mSureTV.setText("确定（" + mCurrentChoiceNum + "/" + maxChoice + "）");
			}
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies each queried row into an unselected bean tagged with whichFile and appends it to
	 * mDatas; returns true only when at least one row was found.
	 */
	private boolean getRes(String type){
		boolean result = false;
		mData = new ArrayList<FolderResBean>();
		dbFindList(type);
		for (int i = 0; i < mData.size(); i++) {
			FolderResBean folderResBean  = mData.get(i);
			SelectMultiFileResBean bean = new SelectMultiFileResBean();
			bean.setName(folderResBean.getName());
			bean.setPath(folderResBean.getPath());
			bean.setSelect(false);
			bean.setSize(folderResBean.getSize());
			try{
				// The stored time is parsed as milliseconds; a value that does not parse as a long
				// yields the fixed "0分  0秒" text instead of aborting the load.
				bean.setTime(formatTime(Long.valueOf(folderResBean.getTime())));
			}catch (Exception e){
				bean.setTime("0分  0秒");
			}

			bean.setType(whichFile);
			mDatas.add(bean);
		}

		if(mData != null && mData.size() > 0){
			result = true;
		}
		return result;
	}
	/**
	 * Adds matching rows to mData; a DbException is printed and leaves mData empty, which leads to
	 * the empty state.
	 */
	private void dbFindList(String type){
		try {
			List<FolderResBean> findAll = dbUtils.findAll(Selector.from(FolderResBean.class).where("type", "=", type).and("folderName", "=", title).and("tableName","=", tableName));
			if(findAll != null && findAll.size() > 0){
				mData.addAll(findAll);
			}else{
				if("Main".equals(tableName)){
					List<FolderResBean> copy = dbUtils.findAll(Selector.from(FolderResBean.class).where("type", "=", type).and("folderName", "=", title).and("tableName","=", "Copy"));
					if(copy != null && copy.size() > 0){
						mData.addAll(copy);
					}
				}else{
					List<FolderResBean> main = dbUtils.findAll(Selector.from(FolderResBean.class).where("type", "=", type).and("folderName", "=", title).and("tableName","=", "Main"));
					if(main != null && main.size() > 0){
						mData.addAll(main);
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	/**
	 * UTC keeps the local offset out of a duration; mm is the minute within the hour, so 125000 ms
	 * gives 02 分 05 秒 and 3700000 ms gives 01 分 40 秒.
	 */
	private String formatTime(long time){
		SimpleDateFormat formatter = new SimpleDateFormat("mm 分 ss 秒");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(time);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the tapped item and clears all others, so at most one stays selected and tapping
		// the selected item leaves none.
		if(isSingleChoice){
			//如果是单选
			mDatas.get(position).setSelect(!mDatas.get(position).isSelect());
			for (int i = 0; i < mDatas.size(); i++) {
				if(i != position){
					mDatas.get(i).setSelect(false);
				}
			}
		}else{
			if(maxChoice == Integer.MAX_VALUE){
				mDatas.get(position).setSelect(mDatas.get(position).isSelect() ? false :true);
			}else{ //如果不是单选，并且maxChoice不是整形最大值
				// Counts current selections; a new selection is refused with a toast once the
				// count reaches maxChoice, but deselecting is always allowed. With maxChoice 3 and
				// 3 selected, tapping a fourth item changes nothing.
				int sum = 0;
				for (int i = 0; i < mDatas.size(); i++) {
					if(mDatas.get(i).isSelect()){
						sum ++;
					}
				}
				if(sum >= maxChoice &&!mDatas.get(position).isSelect()){
					toast("一次最多只能选择" + maxChoice + "个资源!");
				}else{
					mDatas.get(position).setSelect(mDatas.get(position).isSelect() ? false :true);
				}
			}
		}
		refreashView();
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvMultiAllChoiceActionBarRight){  //全选
			// Each tap flips between selecting and clearing every item; refreashView then recounts
			// from the flags.
			isAllchoice = !isAllchoice;
			if(isAllchoice){
				Drawable drawable  = getResources().getDrawable(R.drawable.multi_file_all_choice_selected);
				// setCompoundDrawables uses the drawable's own bounds, so they must be set or the
				// icon is not drawn.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				allChoiceTV.setCompoundDrawables(drawable, null, null, null);
				for (int i = 0; i < mDatas.size(); i++) {
					mDatas.get(i).setSelect(true);
				}
				mCurrentChoiceNum = mFileSum;
			}else{
				Drawable drawable  = getResources().getDrawable(R.drawable.multi_file_all_choice_not_select);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				allChoiceTV.setCompoundDrawables(drawable, null, null, null);
				for (int i = 0; i < mDatas.size(); i++) {
					mDatas.get(i).setSelect(false);
				}
				mCurrentChoiceNum = 0;
			}
			refreashView();

		}else if(v.getId() == R.id.takePhotoTV){ //拍摄照片
			// Capture failures are caught so that devices without a matching app show a toast
			// instead of crashing.
			try{
				mSelectFile.takePhoto();
			}catch(Exception e){
				toast("很抱歉，这款手机暂时无法拍摄照片");
			}
		}else if(v.getId() == R.id.takeMoviesTV){ //拍摄视频
			try{
				mSelectFile.takeMove();
			}catch(Exception e){
				toast("很抱歉，这款手机暂时无法拍摄视频");
			}
		}else if(v.getId() == R.id.takeAudioTV){ //录制音频
			try{
				mSelectFile.takeAudio();
			}catch(Exception e){
				toast("很抱歉，这款手机暂时无法录制音频");
			}
		}else if(v.getId() == R.id.multiFileSureTV){
			// Collects selected paths in list order; with nothing selected an empty list is still
			// returned as RESULT_OK, and this result carries no "WitchFile" extra.
			mPathList.clear();
			for (int i = 0; i < mDatas.size(); i++) {
				if(mDatas.get(i).isSelect()){
					mPathList.add(mDatas.get(i).getPath());
				}
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("Path", mPathList);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

}
