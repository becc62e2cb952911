/*
 * Lists the device's videos grouped by folder for a file picker, and keeps a local xUtils database
 * as a cache of the folder summaries. When the view is created, a progress dialog is shown and
 * GetVideoThread starts. The thread first loads the cached folders for the last saved table name.
 * If that is empty, or the save is at least two minutes old, it scans MediaStore into the other of
 * the two table names "Main" and "Copy" and records that name as the latest. Results reach the UI
 * thread through the thread's Handler, and the shared stopThread flag ends a scan when the view is
 * destroyed, hidden or a folder is opened.
 */
package com.zenreren.cpbase.persondisk.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.persondisk.activities.MultiFileDetailActivity;
import com.zenreren.cpbase.persondisk.activities.SelectMultiFileFragmentActivity;
import com.zenreren.cpbase.persondisk.adapter.SelectMultiFileAdapter;
import com.zenreren.cpbase.persondisk.bean.DbTableBean;
import com.zenreren.cpbase.persondisk.bean.FolderResBean;
import com.zenreren.cpbase.persondisk.bean.SelectMultiFileFolderBean;
import com.zenreren.cpbase.view.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 视频文件
 */
public class MultiFileVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Resource type code for videos, given to the adapter, to the detail screen and to the
	 * returned result as ResType.
	 */
	private final int VIDEO = 200;
	/**
	 * Request code for the detail screen; onActivityResult only acts on this code.
	 */
	private final int GET_UPLOAD_PATH_ARRAY = 1;
	/**
	 * Result code the detail screen must return; -1 is the value of Activity.RESULT_OK.
	 */
	private final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;

	private SelectMultiFileFragmentActivity activity;
	private SelectMultiFileAdapter mAdapter;
	private ListView mListView;
	private LinearLayout mNoConverLL;
	private TextView mNoConverTV;
	private ProDialog dialog;
	private boolean isSingleChoice;// 是否单选
	private int maxChoice;// 最大选择数量
	/**
	 * Folder summaries shown in the list; filled on GetVideoThread and read by the adapter and by
	 * onItemClick through the row position.
	 */
	private ArrayList<SelectMultiFileFolderBean> mFolderList;
	/**
	 * Every file accepted by the current scan; cleared at the start of each scan.
	 */
	private ArrayList<FolderResBean> mData;
	private SelectFile mSelectFile;

	/** 文件夹名对应的原始路径信息 */
	private HashMap<String, ArrayList<FolderResBean>> mFolderMap;

	/** 读写数据库的对象 */
	private SQLiteDatabase mDataBase;

	/** 读写数据库的工具类 */
	private DbUtils dbUtils;

	/** 线程的结束标志 */
	private volatile boolean stopThread;

	/** 表名 */
	private String tableName;

	/** 上次保存的表最后修改时间 */
	private long lastModify;

	/** 时间间隔 ，用于设置更新时间时对比用 */
	private final static long TIME_CHANGE = 2 * 60 * 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The selection options are only passed on to the detail screen when a folder is
			// opened.
			isSingleChoice = bundle.getBoolean("SingleChoice");
			maxChoice = bundle.getInt("MaxChoice");

			activity = (SelectMultiFileFragmentActivity) getActivity();
			dbUtils = DbUtils.create(activity);
			dbUtils.configAllowTransaction(true);
			mDataBase = dbUtils.getDatabase();// 获取数据库的对象
			stopThread = false;

			// 查找上次保存的表名，以此次要保存的表名
			DbTableBean dbTableBean = new DbTableBean();
			try {
				// Reads the record written by dbSaveData, which holds the table name of the last
				// saved video scan and the time it was saved.
				dbTableBean = dbUtils.findFirst(Selector.from(DbTableBean.class).where("type", "=", "video"));
			} catch (DbException e) {
				e.printStackTrace();
			}

			// With no record, a lastModify of 0 makes the two-minute age check always pass, and
			// the next scan writes to "Copy".
			if (dbTableBean == null || dbTableBean.getTableName() == null) {
				tableName = "Main";
				lastModify = 0;
			} else {
				tableName = dbTableBean.getTableName();
				lastModify = dbTableBean.getLastModify();
			}
			System.out.println("上次保存的表名为 " + tableName);
		}

		return inflater.inflate(R.layout.sekect_multi_file_helper_activity, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends a running scan at the next cursor row, and the thread then skips saving.
		stopThread = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Hiding also stops the scan; showing the fragment again does not restart it here.
			stopThread = true;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findView(view);
		regesterListener();
		initView();
	}

	private void initView() {

		mFolderList = new ArrayList<SelectMultiFileFolderBean>();
		mData = new ArrayList<FolderResBean>();
		mFolderMap = new HashMap<String, ArrayList<FolderResBean>>();

		// The dialog is created once and reused when the view is rebuilt; the thread's handler
		// cancels it when any result arrives.
		if (dialog == null) {
			dialog = ProDialog.show(activity);
		} else {
			dialog.show();
		}
		// The thread object is built here on the UI thread, so its field Handler is bound to the
		// UI thread's Looper and handleMessage runs there.
		new GetVideoThread().start();

	}

	@SuppressWarnings("static-access")
	private void findView(View view) {

		mSelectFile = new SelectFile(this.getActivity());
		mNoConverLL = (LinearLayout) view.findViewById(R.id.llNoData);
		mNoConverTV = (TextView) view.findViewById(R.id.tvNoData);
		mListView = (ListView) view.findViewById(R.id.seleceMultiFileListView);

	}

	private void regesterListener() {
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 将文件显示出来
	 */
	private void showFileList() {
		mNoConverLL.setVisibility(View.GONE);
		// A new adapter is made over mFolderList each time it is called.
		mAdapter = new SelectMultiFileAdapter(activity, mFolderList, VIDEO);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_UPLOAD_PATH_ARRAY && resultCode == GET_UPLOAD_PATH_ARRAY_SUCCESS) {

			ArrayList<String> list = data.getStringArrayListExtra("Path");
			try {
				// Only a non-empty selection closes the picker; with an empty list this screen
				// stays open.
				if (list.size() > 0) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("Path", list);
					intent.putExtra("ResType", VIDEO);
					// Passes the paths and the video type back to the caller of the host activity
					// and closes it.
					activity.setResult(SelectFile.FILE_REQUEST_MULTI_FILE_SUCCESS, intent);
					activity.finish();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 从系统数据库查询并分类返回视频文件信息
	 * 
	 * @return 以文件夹为保存方式的文件列表
	 */
	private ArrayList<SelectMultiFileFolderBean> getVideoFiles(String tableName) {

		ArrayList<SelectMultiFileFolderBean> list;
		Cursor cursor = null;

		try {

			mData.clear();
			// The target table's file rows are removed first, so the scan rebuilds them from
			// scratch.
			dbDeleteData(tableName);

			// Rows are sorted by file path, so the files of one folder arrive in path order.
			cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
					MediaStore.Video.Media.DATA);

			// All saveOrUpdate calls below run in one transaction on the database behind dbUtils.
			mDataBase.beginTransaction();// 开启事务

			if (cursor != null) {
				while (cursor.moveToNext()) {

					// On stop, the rows saved so far are committed and an empty list is returned;
					// callers then skip dbSaveData because stopThread is still set.
					if (stopThread) {

						mDataBase.setTransactionSuccessful();
						mDataBase.endTransaction();
						cursor.close();

						return new ArrayList<SelectMultiFileFolderBean>();
					}

					FolderResBean fileInfo = new FolderResBean();

					// 获取视频的路径
					String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					// 获取视频的名字
					String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					// 视频总时长
					long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

					// 文件大小
					long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

					// Skips entries without a display name and clips of 2000 ms or less; for
					// example, a 1500 ms clip is left out and a 2500 ms clip is kept.
					if (!TextUtils.isEmpty(name) && duration > 2000) {

						String folderName = mSelectFile.getFolderName(path, true);

						// Files whose folder name comes back empty are left out.
						if (!TextUtils.isEmpty(folderName)) {

							fileInfo.setFolderName(folderName);
							fileInfo.setName(name);
							fileInfo.setPath(path);
							fileInfo.setSize(size + "");
							fileInfo.setTime(duration + "");
							fileInfo.setType("video");
							fileInfo.setTableName(tableName);

							mData.add(fileInfo);

							// Groups files by folder name; the first file of each group, which has
							// the smallest path, later becomes the folder's cover image.
							if (!mFolderMap.containsKey(folderName)) {

								ArrayList<FolderResBean> chileList = new ArrayList<FolderResBean>();
								chileList.add(fileInfo);
								mFolderMap.put(folderName, chileList);
							} else {
								mFolderMap.get(folderName).add(fileInfo);
							}

							dbUtils.saveOrUpdate(fileInfo);
						}
					}
				}
			}

			mDataBase.setTransactionSuccessful();
			mDataBase.endTransaction();

			cursor.close();

			list = initFolderList(tableName);

		} catch (Exception e) {
			System.out.println("获取资源异常了 e = " + e.toString());
			// On any error, the transaction is ended without being marked successful, which rolls
			// back this scan's file rows, and an empty list is returned.
			if (mDataBase.inTransaction()) {
				mDataBase.endTransaction();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			list = new ArrayList<SelectMultiFileFolderBean>();
		}

		return list;

	}

	/**
	 * 初始化文件夹列表
	 * 
	 * @return 文件夹列表
	 */
	private ArrayList<SelectMultiFileFolderBean> initFolderList(String tableName) {

		ArrayList<SelectMultiFileFolderBean> list = new ArrayList<SelectMultiFileFolderBean>();

		// Folder order follows HashMap iteration, not cursor order.
		Iterator<Map.Entry<String, ArrayList<FolderResBean>>> it = mFolderMap.entrySet().iterator();
		while (it.hasNext()) {

			SelectMultiFileFolderBean folder = new SelectMultiFileFolderBean();

			Map.Entry<String, ArrayList<FolderResBean>> entry = it.next();
			String key = entry.getKey();
			ArrayList<FolderResBean> value = entry.getValue();

			folder.setName(key);
			// Each group holds at least one file, because a group is only created together with
			// its first file.
			folder.setImagePath(value.get(0).getPath());
			folder.setSum(value.size());
			folder.setType("video");
			folder.setTableName(tableName);

			list.add(folder);
		}

		return list;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Opening a folder stops any background scan, so the saved table record keeps pointing at
		// the table the shown list was read from.
		stopThread = true;
		Intent intent = new Intent();
		intent.setClass(getActivity(), MultiFileDetailActivity.class);
		intent.putExtra("SingleChoice", isSingleChoice);
		intent.putExtra("MaxChoice", maxChoice);
		// The detail screen gets the table name that the shown folder list came from.
		intent.putExtra("Title", mFolderList.get(position).getName());
		intent.putExtra("FileSum", mFolderList.get(position).getSum());
		intent.putExtra("TableName", tableName);

		intent.putExtra("WhichFile", VIDEO);

		startActivityForResult(intent, GET_UPLOAD_PATH_ARRAY);
	}

	/**
	 * 从数据库查询数据
	 */
	private void dbFindData(String tableName) {
		try {
			System.out.println("查询的表名为" + tableName);
			// Loads the folder summaries that dbSaveData saved for this table name and appends
			// them to mFolderList.
			List<SelectMultiFileFolderBean> findAll = dbUtils.findAll(Selector.from(SelectMultiFileFolderBean.class)
					.where("type", "=", "video").and("tableName", "=", tableName));
			if (findAll != null && findAll.size() > 0) {
				mFolderList.addAll(findAll);
				System.out.println("查询数据库不为空 ");
			} else {
				System.out.println("查询数据库为空 ");
			}
		} catch (DbException e) {
			e.printStackTrace();
			System.out.println("查询数据库出错 e = " + e.toString());
		}
	}

	/**
	 * 从数据库删除数据
	 */
	private void dbDeleteData(String tableName) {
		try {
			System.out.println("删除的表名为" + tableName);
			dbUtils.delete(FolderResBean.class, WhereBuilder.b("type", "=", "video").and("tableName", "=", tableName));
		} catch (DbException e) {
			e.printStackTrace();
			System.out.println("数据库删除数据出错 e = " + e.toString());
		}

	}

	/**
	 * 将数据保存到数据库
	 */
	private void dbSaveData(String tableName, ArrayList<SelectMultiFileFolderBean> lists) {

		try {
			// Replaces this table's folder summaries and the single video table record, so the
			// next onCreateView reads this table and uses the current time as lastModify.
			dbUtils.delete(SelectMultiFileFolderBean.class,
					WhereBuilder.b("type", "=", "video").and("tableName", "=", tableName));

			dbUtils.delete(DbTableBean.class, WhereBuilder.b("type", "=", "video"));

			dbUtils.saveAll(lists);

			DbTableBean dbTableBean = new DbTableBean();
			dbTableBean.setType("video");
			dbTableBean.setTableName(tableName);
			dbTableBean.setLastModify(System.currentTimeMillis());

			dbUtils.save(dbTableBean);
			System.out.println("保存的表名为 " + tableName);

			System.out.println("数据库保存数据完成");
		} catch (DbException e) {
			e.printStackTrace();
			System.out.println("数据库保存数据出错 e = " + e.toString());
		}
	}

	private class GetVideoThread extends Thread {

		Handler handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {

				if (dialog != null) {
					dialog.cancel();
				}

				// What 3 shows the folder list from mFolderList; what 4 shows the empty view with
				// the failure text.
				switch (msg.what) {

				case 3:

					showFileList();

					break;

				case 4:

					mNoConverLL.setVisibility(View.VISIBLE);
					mNoConverTV.setText(R.string.personal_resshare_get_video_res_fail);

					break;
				}
			};
		};

		@Override
		public void run() {
			super.run();

			// The thread clears and fills the fragment's shared lists directly, before any message
			// asks the UI to show them.
			mFolderList.clear();
			mData.clear();

			dbFindData(tableName);// 将数据初始化

			String table;

			// A scan always writes to the table name not being read, so "Main" and "Copy" swap
			// each time a scan is saved.
			if ("Main".equals(tableName)) {
				table = "Copy";
			} else {
				table = "Main";
			}

			// Cached folders are shown at once, before any rescan.
			if (mFolderList.size() > 0) {
				// 如果数据库中存在数据
				Message msg = handler.obtainMessage();
				msg.what = 3;
				handler.sendMessage(msg);

				// Rescans only when the saved record is at least two minutes old; for example,
				// with lastModify 1,000,000 ms a rescan happens from 1,120,000 ms on. The new
				// result is saved but is not shown until the next load.
				if (lastModify + TIME_CHANGE <= System.currentTimeMillis()) {

					ArrayList<SelectMultiFileFolderBean> lists = getVideoFiles(table);// 返回数据

					if (!stopThread) {
						dbSaveData(table, lists);
					}
				}
			} else {
				// 如果数据库中不存在数据
				ArrayList<SelectMultiFileFolderBean> lists = getVideoFiles(table);// 返回数据

				if (lists.size() > 0) {
					mFolderList.addAll(lists);
					// The shown list now comes from the new table, so later folder clicks pass
					// that name.
					tableName = table;
					// 显示视频列表
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
				} else {
					// 如果获取到的数据为空
					Message msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);
				}

				if (!stopThread) {
					// Saved even when the list is empty, so the record points to this table with a
					// fresh time.
					dbSaveData(table, lists);
				}
			}
		}
	}
}
