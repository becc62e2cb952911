/*
 * Settings screen that shows two cache sizes and clears either one after confirmation. onCreate
 * opens the per-user xUtils database and starts GetCacheTask, which sums the sizes on a background
 * thread behind a progress dialog and then writes them, formatted, into two TextViews. Tapping a
 * row opens a system alert whose positive button deletes files and resets the labels. The full
 * clear also wipes chat messages, the score query cache and ClearCacheUtil's data, and it drops
 * several tables on the executor.
 */
package com.zenreren.cpbase.basic.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.utils.SysFileUtil;
import com.zenreren.cpbase.forum.util.ClearCacheUtil;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.news.bean.NewsOrNoticDetailBean;
import com.zenreren.cpbase.news.bean.Prm_NewsListBean;
import com.zenreren.cpbase.news.bean.Prm_NoticListBean;
import com.zenreren.cpbase.persondisk.bean.PersonalDownloadBean;
import com.zenreren.cpbase.persondisk.bean.PersonalUploadBean;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.ChatManager;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClearCacheActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvDownCache, tvAllCache;
	private RelativeLayout llDownCache, llAllCache;
	/**
	 * Byte counts written by getCacheSize on the worker thread and read in onPostExecute and in
	 * the dialog listeners.
	 */
	private long downloadCacheSize, allCacheSize;
	private ProDialog proDialog;
	private ClearCacheUtil clearCacheUtil;
	private DbUtils dbUtils;
	/**
	 * Cached thread pool used only for the table drops in deleteAllCache.
	 */
	public ExecutorService executorService;
	private ResultQuery base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_clearcache_activity);

		findView();

		setCenterTitle(R.string.set_clear_cache);

		// onClick finishes the activity when ivActionBarLeft is the clicked view.
		setLeftEvent(this);
		AutoBgImageView titleIcon = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft);
		titleIcon.setImageResource(R.drawable.home_icon);
		llDownCache.setOnClickListener(this);
		llAllCache.setOnClickListener(this);

		// This is the same per-user database file that getCacheSize measures; the name is built
		// here from CurrentUser.UserID and there from ChatManager's user id.
		dbUtils = DbUtils.create(this, "HinataDB" + CurrentUser.UserID + ".db");
		executorService = Executors.newCachedThreadPool();
		clearCacheUtil = new ClearCacheUtil(this);
		base = new ResultQuery();
		// Sizes are computed once, when the screen opens.
		new GetCacheTask().execute();
	}

	private void findView() {
		tvDownCache = (TextView) findViewById(R.id.tvDownloadCache);
		tvAllCache = (TextView) findViewById(R.id.tvAllCache);
		llDownCache = (RelativeLayout) findViewById(R.id.rlDownloadCache);
		llAllCache = (RelativeLayout) findViewById(R.id.rlAllCache);
	}

	private class GetCacheTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on the first run and reused if the task runs again.
			if (proDialog == null) {
				proDialog = ProDialog.show(ClearCacheActivity.this);
			} else {
				proDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			getCacheSize();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (proDialog != null) {
				proDialog.cancel();
			}
			String donload = SysFileUtil.FormetFileSize(downloadCacheSize);
			String all = SysFileUtil.FormetFileSize(allCacheSize);
			tvDownCache.setText(donload);
			tvAllCache.setText(all);
		}

	}

	private void deleteDownloadCache() {
		SysFileUtil.deleteFolderFile(Constant.EXTRA_PATH);
	}

	private class ClearDownloadCacheListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			deleteDownloadCache();
			// The new total shown is the old total minus the download part, without recounting;
			// for example, a 5 MB total with 2 MB of downloads shows 3 MB.
			tvDownCache.setText("0.00K");
			String allCache = SysFileUtil.FormetFileSize(allCacheSize
					- downloadCacheSize);
			tvAllCache.setText(allCache);
			dialog.cancel();
		}

	}

	private void showDownloadDialog() {
		WindowUtil.showSysAlertDialog(this, getString(R.string.set_clear_sys_cache),
				getString(R.string.set_clear_sure_cache),
				getString(R.string.cancel), null,
				getString(R.string.sure), new ClearDownloadCacheListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivActionBarLeft:
				finish();
				break;
			case R.id.rlDownloadCache:
				showDownloadDialog();
				break;
			case R.id.rlAllCache:
				showAllDialog();
				break;
			default:
				break;
		}
	}

	private void deleteAllCache() {
		// Deletes DOWNLOAD_PATH, while the download-only clear deletes EXTRA_PATH.
		SysFileUtil.deleteFolderFile(Constant.DOWNLOAD_PATH);
		ChatManager.getInstance().clearMsg(this);
		base.deleteCache(getApplicationContext(), ChatManager.getInstance()
				.getUserID());
		clearCacheUtil.clearAllCache();
		// The table drops run off the UI thread and may finish after the labels have been reset;
		// failures are only printed.
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					dbUtils.dropTable(Prm_NewsListBean.NewsBean.class);
					dbUtils.dropTable(Prm_NoticListBean.NoticBean.class);
					dbUtils.dropTable(PersonalUploadBean.class);
					dbUtils.dropTable(PersonalDownloadBean.class);
					dbUtils.dropTable(NewsOrNoticDetailBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private class ClearAllCacheListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			deleteAllCache();
			tvAllCache.setText("0.00K");
			tvDownCache.setText("0.00K");
			// Zeroing the fields means a later download-only clear subtracts nothing from the
			// total.
			allCacheSize = 0;
			downloadCacheSize = 0;
			dialog.cancel();
		}

	}

	private void showAllDialog() {
		Log.i("laodage", "showAllDialog: ");
		WindowUtil.showSysAlertDialog(this, getString(R.string.set_clear_chat_cache),
				getString(R.string.set_clear_sure_cache),
				getString(R.string.cancel), null,
				getString(R.string.sure), new ClearAllCacheListener());
	}

	private void getCacheSize() {
		// Appends the user id and a separator to ChatManager's picture path unless already present.
		String picPath = ChatManager.getInstance().getPicPath();
		String picSuffix = ChatManager.getInstance().getUserID() + File.separator;
		if (picPath == null || !picPath.endsWith(picSuffix)) {
			ChatManager.getInstance().setPicPath(picPath + picSuffix);
		}

		// A folder that does not exist is replaced with null before it is measured.
		File downloadFile = new File(Constant.EXTRA_PATH);
		File allFile = new File(Constant.DOWNLOAD_PATH);

		long xwtCache = clearCacheUtil.getDBSize();

		long tywCache = base.getCacheSize(getApplicationContext(), ChatManager
				.getInstance().getUserID());

		String path = getApplicationContext().getDatabasePath(
				"HinataDB" + ChatManager.getInstance().getUserID() + ".db")
				.getAbsolutePath();
		File cacheDir = new File(path);
		long lhCache = SysFileUtil.getFolderSize(cacheDir);
		if (!downloadFile.exists()) {
			downloadFile = null;
		}
		downloadCacheSize = SysFileUtil.getFolderSize(downloadFile);
		if (!allFile.exists()) {
			allFile = null;
		}
		long allFileSize = SysFileUtil.getFolderSize(allFile);
		// The total adds the DOWNLOAD_PATH folder, ClearCacheUtil's database size, the score query
		// cache and the per-user HinataDB file; EXTRA_PATH counts only toward downloadCacheSize.
		allCacheSize = allFileSize + xwtCache + tywCache + lhCache;
	}
}
