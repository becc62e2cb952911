/*
 * Lists the device's audio files grouped by folder so the user can open a folder and pick files.
 * Scan results are cached in a local database using two alternating tables, "Main" and "Copy".
 * onCreateView reads one pointer row that names the table holding the last finished scan and when
 * it was written. GetMusicThread shows that cache at once and, if the cache is empty or older than
 * two minutes, rescans MediaStore into the other table and then moves the pointer there. The
 * volatile stopThread flag is set when the view is destroyed, hidden or an item is clicked, and it
 * ends a scan early; picked paths return through onActivityResult to the host activity.
 */
package com.zenreren.realtime.chat.fragments;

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

import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.fragment.BaseFragment;
import com.zenreren.realtime.chat.activities.MultiFileDetailActivity;
import com.zenreren.realtime.chat.activities.SelectMultiFileFragmentActivity;
import com.zenreren.realtime.chat.adapter.SelectMultiFileAdapter;
import com.zenreren.realtime.chat.beans.DbTableBean;
import com.zenreren.realtime.chat.beans.FolderResBean;
import com.zenreren.realtime.chat.beans.SelectMultiFileFolderBean;
import com.zenreren.realtime.utils.SelectFile;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiFileMusicFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private LinearLayout mNoConverLL;
	private TextView mNoConverTV;

	private SelectMultiFileFragmentActivity activity;

	private SelectMultiFileAdapter mAdapter;
	private ArrayList<SelectMultiFileFolderBean> mFolderList;
	private ArrayList<FolderResBean> mData;
	private HashMap<String, ArrayList<FolderResBean>> mFolderMap;
	private SelectFile mSelectFile;

	private SQLiteDatabase mDataBase;
	private DbUtils dbUtils;

	private String tableName;
	/**
	 * Time in milliseconds when the pointer row was written; it is 0 when there is no pointer row,
	 * which makes the cache count as stale.
	 */
	private long lastModify;

	/**
	 * Request code for the folder detail screen; the success code -1 is the value of
	 * Activity.RESULT_OK.
	 */
	private static final int GET_UPLOAD_PATH_ARRAY = 1;
	private static final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;

	private boolean isSingleChoice;
	private int maxChoice;
	/**
	 * Resource-type code passed to the adapter and the detail screen, and sent back in the result
	 * as ResType.
	 */
	private final int MUSIC = 300;

	private ProDialog dialog;
	/**
	 * The background thread reads this flag between cursor rows, and volatile makes writes from
	 * the main thread visible there.
	 */
	private volatile boolean stopThread;// 如果退出该页面时停止线程

	public MultiFileMusicFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			isSingleChoice = bundle.getBoolean("SingleChoice");
			maxChoice = bundle.getInt("MaxChoice");

			activity = (SelectMultiFileFragmentActivity) getActivity();
			dbUtils = DbUtils.create(activity);
			dbUtils.configAllowTransaction(true);
			mDataBase = dbUtils.getDatabase();
			stopThread = false;

			DbTableBean tableBean = new DbTableBean();

			try {
				tableBean = dbUtils.findFirst(Selector.from(DbTableBean.class).where("type", "=", "music"));
			} catch (DbException e) {
				e.printStackTrace();
			}

			// When no pointer row is found or it has no table name, the fallback is "Main" with
			// time 0, so a first run reads the empty "Main" cache and scans into "Copy".
			if (tableBean != null && tableBean.getTableName() != null) {
				tableName = tableBean.getTableName();
				lastModify = tableBean.getLastModify();
			}
			else {
				tableName = "Main";
				lastModify = 0;
			}
		}
		return inflater.inflate(
				R.layout.sekect_multi_file_helper_activity, container,
				false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tells the scanning thread to stop, since the view it would fill is gone.
		stopThread = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == true) {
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

	/**
	 * Fresh containers are made for each view creation, and a progress dialog is shown that the
	 * handler cancels on its first message; the MediaStore query and database writes then run on a
	 * separate thread.
	 */
	private void initView() {

		mFolderList = new ArrayList<SelectMultiFileFolderBean>();
		mData = new ArrayList<FolderResBean>();
		mFolderMap = new HashMap<String, ArrayList<FolderResBean>>();

		if (dialog == null) {
			dialog = ProDialog.show(activity);
		} else {
			dialog.show();
		}

		GetMusicThread musicThread = new GetMusicThread();
		musicThread.start();
	}

	private void findView(View view) {
		mSelectFile = new SelectFile(getActivity());
		mNoConverLL = (LinearLayout) view.findViewById(R.id.llNoData);
		mNoConverTV = (TextView) view.findViewById(R.id.tvNoData);

		mListView = (ListView) view.findViewById(R.id.seleceMultiFileListView);
	}

	private void regesterListener() {
		mListView.setOnItemClickListener(this);
	}

	private void showFileList() {
		mNoConverLL.setVisibility(View.GONE);
		// The adapter is given mFolderList itself, so the list must be filled before message 3 is
		// sent.
		mAdapter = new SelectMultiFileAdapter(activity, mFolderList, MUSIC);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the detail screen is forwarded; an empty path list keeps
		// this screen open, and any exception while reading the extras is ignored.
		if (requestCode == GET_UPLOAD_PATH_ARRAY && resultCode == GET_UPLOAD_PATH_ARRAY_SUCCESS) {
			ArrayList<String> pathArray = data
					.getStringArrayListExtra("Path");
			try {
				if (pathArray.size() > 0) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("Path", pathArray);
					intent.putExtra("ResType", MUSIC);
					activity.setResult(GET_UPLOAD_PATH_ARRAY_SUCCESS, intent);
					activity.finish();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Rescans MediaStore into the given table and returns one summary per folder; it returns an
	 * empty list when stopped early and null on any exception.
	 */
	private ArrayList<SelectMultiFileFolderBean> getMusicFiles(String table) {
		ArrayList<SelectMultiFileFolderBean> folderList = new ArrayList<SelectMultiFileFolderBean>();
		Cursor mCursor = null;
		try {
			mData.clear();
			// Old file rows of the target table are removed first so this scan does not mix with
			// the previous one; the other table, which may back the current display, is left
			// alone.
			dbDeleteData(table);
			mCursor = activity.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Audio.Media.DATA);

			// One transaction wraps all the per-file saves, so they are committed together.
			mDataBase.beginTransaction(); // 自动锁定了数据库

			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					// On stop, rows saved so far are committed and an empty list is returned; the
					// caller then skips dbSaveData, so the pointer keeps naming the older table.
					if (stopThread) {
						mDataBase.setTransactionSuccessful();
						mDataBase.endTransaction();
						mCursor.close();
						return new ArrayList<SelectMultiFileFolderBean>();
					}
					FolderResBean fileBean = new FolderResBean();

					String path = mCursor.getString(mCursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
					String displayName = mCursor
							.getString(mCursor
									.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
					long time = mCursor.getInt(mCursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
					long size = mCursor.getLong(mCursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
					String folderName;

					// A file is kept only if it has a display name and a duration above 2000 ms,
					// so a 1500 ms clip is dropped, as is any path for which getFolderName returns
					// an empty name.
					if (!TextUtils.isEmpty(displayName) && time > 2000) {
						folderName = mSelectFile.getFolderName(path, true);
						if (!TextUtils.isEmpty(folderName)) {
							fileBean.setFolderName(folderName);
							fileBean.setName(displayName);
							fileBean.setPath(path);
							fileBean.setSize(size + "");
							fileBean.setTime(time + "");
							fileBean.setType("music");
							fileBean.setTableName(table);

							mData.add(fileBean);

							// Groups files by folder name; because the cursor is ordered by DATA,
							// each folder's list follows path order.
							if (mFolderMap.containsKey(folderName) == false) {
								ArrayList<FolderResBean> list = new ArrayList<FolderResBean>();
								list.add(fileBean);
								mFolderMap.put(folderName, list);
							} else {
								ArrayList<FolderResBean> mSubFileList = mFolderMap
										.get(folderName);
								mSubFileList.add(fileBean);
							}

							// 数据库存数据
							dbUtils.saveOrUpdate(fileBean);
						}
					}
				}
			}
			// Normal end: commit, then build the summaries from mFolderMap.
			mDataBase.setTransactionSuccessful();
			mDataBase.endTransaction();

			mCursor.close();

			folderList = initFolderList(table);

		} catch (Exception e) {
			System.out.println("获取资源异常了 e = " + e.toString());
			// Ending the transaction without setTransactionSuccessful rolls back the rows saved
			// during this scan.
			if (mDataBase.inTransaction()) {
				mDataBase.endTransaction();
			}
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
			return null;
		}

		return folderList;
	}

	/**
	 * Builds one summary per folder in mFolderMap, holding its name, its file count and the path
	 * of its first file as the image; folder order follows HashMap iteration and is not sorted.
	 */
	private ArrayList<SelectMultiFileFolderBean> initFolderList(String table) {
		ArrayList<SelectMultiFileFolderBean> folderList = new ArrayList<SelectMultiFileFolderBean>();
		for (Map.Entry<String, ArrayList<FolderResBean>> mEntry : mFolderMap
				.entrySet()) {
			SelectMultiFileFolderBean folderBean = new SelectMultiFileFolderBean();
			String key = mEntry.getKey();
			ArrayList<FolderResBean> value = mEntry.getValue();
			folderBean.setName(key);
			folderBean.setImagePath(value.get(0).getPath());
			folderBean.setSum(value.size());
			folderBean.setType("music");
			folderBean.setTableName(table);
			folderList.add(folderBean);
		}

		return folderList;
	}

	/**
	 * Reads the cache and optionally rescans; all UI changes go through the handler because this
	 * code does not run on the main thread.
	 */
	private class GetMusicThread extends Thread {
		@Override
		public void run() {
			super.run();

			mFolderList.clear();
			mData.clear();
			dbFindData(tableName);
			String table;
			// The rescan always targets the table the pointer does not name, so the cache being
			// shown is not overwritten while in use.
			if ("Main".equals(tableName)) {
				table = "Copy";
			} else {
				table = "Main";
			}
			if (mFolderList.size() > 0) {
				handler.sendEmptyMessage(3);
				// Rescans only when the cache is at least 120000 ms old. With lastModify 1,000,000
				// and now 1,100,000, the sum 1,120,000 is still ahead, so nothing happens. A fresh
				// result is saved but not shown; it becomes the cache the next time the fragment
				// loads.
				if (lastModify + 120000 <= System.currentTimeMillis()) {
					ArrayList<SelectMultiFileFolderBean> folderList = getMusicFiles(table);
					if (!stopThread && folderList != null) {
						dbSaveData(table, folderList);
					}
				}
			} else {
				// With no cache the user waits for the scan, and an empty or failed scan shows the
				// no-music message (4).
				ArrayList<SelectMultiFileFolderBean> folderList = getMusicFiles(table);
				if (folderList != null && folderList.size() > 0) {
					mFolderList.addAll(folderList);
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(4);
				}
				// Neither a null result nor a stopped scan is saved, so the pointer only moves to
				// a table whose scan ran to the end.
				if (!stopThread && folderList != null) {
					dbSaveData(table, folderList);
				}
			}

		}

		/**
		 * Built while the thread object is created in initView on the main thread, so it binds to
		 * the main looper and handleMessage runs there.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (dialog != null) {
					dialog.cancel();
				}
				// Every message closes the dialog first; message 3 shows mFolderList and message 4
				// shows the empty-state text.
				switch (msg.what) {

				case 3:
					showFileList();
					break;
				case 4:
					mNoConverLL.setVisibility(View.VISIBLE);
					mNoConverTV.setText(R.string.real_chat_find_no_music);
					break;

				}
			}
		};

		/**
		 * Loads the cached folder summaries of the given table into mFolderList; a query error
		 * leaves the list empty, which leads to a full scan.
		 */
		private void dbFindData(String tableName) {
			List<SelectMultiFileFolderBean> folderList = new ArrayList<SelectMultiFileFolderBean>();
			try {
				folderList = dbUtils.findAll(Selector
						.from(SelectMultiFileFolderBean.class).where("type",
								"=", "music").and("tableName", "=", tableName));
				if (folderList != null && folderList.size() > 0) {
					mFolderList.addAll(folderList);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stops any running rescan before leaving for the detail screen.
		stopThread = true;
		Intent mIntent = new Intent();
		mIntent.setClass(getActivity(),
				MultiFileDetailActivity.class);
		mIntent.putExtra("SingleChoice", isSingleChoice);
		mIntent.putExtra("MaxChoice", maxChoice);
		mIntent.putExtra("Title", mFolderList.get(position).getName());
		mIntent.putExtra("FileSum", mFolderList.get(position).getSum());
		// The detail screen gets the table name read in onCreateView, not the target table of any
		// scan made since.
		mIntent.putExtra("TableName", tableName);
		mIntent.putExtra("WhichFile", MUSIC);
		startActivityForResult(mIntent, GET_UPLOAD_PATH_ARRAY);
	}

	private void dbDeleteData(String table) {
		try {
			dbUtils.delete(
					FolderResBean.class,
					WhereBuilder.b("type", "=", "music").and("tableName", "=",
							table));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the target table's folder summaries, then writes that table as the only music
	 * pointer row with the current time; the pointer is written last.
	 */
	private void dbSaveData(String table,
			ArrayList<SelectMultiFileFolderBean> folderList) {
		try {

			dbUtils.delete(
					SelectMultiFileFolderBean.class,
					WhereBuilder.b("type", "=", "music").and("tableName", "=",
							table));
			// Deleting every music pointer row ensures findFirst in onCreateView never sees more
			// than one.
			dbUtils.delete(
					DbTableBean.class,
					WhereBuilder.b("type", "=", "music"));

			dbUtils.saveAll(folderList);
			DbTableBean bean = new DbTableBean();
			bean.setType("music");
			bean.setTableName(table);
			bean.setLastModify(System.currentTimeMillis());
			dbUtils.save(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
