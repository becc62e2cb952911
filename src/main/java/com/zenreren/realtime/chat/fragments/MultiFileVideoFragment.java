/*
 * Lists the folders that hold device videos for a multi-file picker and caches that list in a
 * database, using two alternating tables named "Main" and "Copy". onCreateView reads which table
 * is current and when it was written. onViewCreated shows a progress dialog and starts
 * GetVideoThread, which shows the cached folders at once. The thread rescans the media store into
 * the other table when the cache is empty or at least two minutes old. Results reach the UI
 * through a Handler, and stopThread, set on hide, destroy or item click, makes the scan quit.
 * Tapping a folder opens a detail screen, and the paths it returns are passed back to the host
 * activity.
 */
package com.zenreren.realtime.chat.fragments;

import android.app.Activity;
import android.content.ContentResolver;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiFileVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;

    /**
     * Selection mode and limit come from the arguments and are only forwarded to the detail screen
     * in onItemClick.
     */
    private boolean isSingleChoice;
    private int maxChoice;

    private SelectFile mSelectFile;

    /**
     * Folders shown by the adapter; filled by the worker thread from the cache or a fresh scan,
     * and indexed by list position in onItemClick.
     */
    private ArrayList<SelectMultiFileFolderBean> mFolderList;

    /**
     * Every accepted video of the latest scan, as one flat list; cleared at the start of each
     * scan.
     */
    private ArrayList<FolderResBean> mData;

    private SelectMultiFileAdapter mAdapter;

    /**
     * Request code for the detail screen; the result code below must come back with it, and -1 has
     * the same value as Activity.RESULT_OK.
     */
    private static final int GET_UPLOAD_PATH_ARRAY = 1;
    private static final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;

    /**
     * Resource type code given to the adapter, the detail screen and the final result.
     */
    private final int VIDEO = 200;

    private SelectMultiFileFragmentActivity activity;

    /**
     * Accepted videos grouped by folder name; initFolderList turns each entry into one folder row.
     */
    private HashMap<String, ArrayList<FolderResBean>> mFolderMap;

    private LinearLayout mNoConverLL;
    private TextView mNoConverTV;

    private ProDialog dialog;

    private DbUtils dbUtils;
    private SQLiteDatabase mDataBase;

    /**
     * Table holding the cached folder list; a scan always writes the other of "Main" and "Copy",
     * and dbSaveData then makes that one current for the next opening.
     */
    private String tableName;
    /**
     * Time in milliseconds when the current table was written; 0 when none is recorded, which
     * makes any cache count as stale.
     */
    private long lastModify;

    /**
     * Read by the scan thread and set from the UI thread, hence volatile; only onCreateView clears
     * it.
     */
    private volatile boolean stopThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSingleChoice = bundle.getBoolean("SingleChoice");
            maxChoice = bundle.getInt("MaxChoice");
            activity = (SelectMultiFileFragmentActivity) getActivity();

            // Transactions are enabled and the raw database is kept so getVideoFiles can wrap its
            // many inserts in one transaction.
            dbUtils = DbUtils.create(activity);
            dbUtils.configAllowTransaction(true);
            mDataBase = dbUtils.getDatabase();
            stopThread = false;

            DbTableBean tableNameBean = new DbTableBean();
            try {
                tableNameBean = dbUtils.findFirst(Selector
                        .from(DbTableBean.class)
                        .where("type", "=", "video"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            // No stored record, or one without a table name, falls back to "Main" with time 0; on
            // a first run "Main" is empty, so the thread scans into "Copy".
            if (tableNameBean != null && tableNameBean.getTableName() != null) {
                tableName = tableNameBean.getTableName();
                lastModify = tableNameBean.getLastModify();
            } else {
                tableName = "Main";
                lastModify = 0;
            }
        }

        return inflater.inflate(R.layout.sekect_multi_file_helper_activity, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks a running scan to stop; the loop in getVideoFiles checks this flag once per media
        // row.
        stopThread = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding, as SelectMultiFileFragment does when another tab is chosen, also stops the scan;
        // showing the fragment again does not restart it.
        if (hidden) {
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
        mFolderList = new ArrayList<>();
        mData = new ArrayList<>();
        mFolderMap = new HashMap<>();

        // The dialog stays up until the Handler receives its first message.
        if (dialog == null) {
            dialog = ProDialog.show(activity);
        } else {
            dialog.show();
        }

        // GetVideoThread is built here on the UI thread, so its Handler field is tied to the UI
        // thread's looper and may touch views.
        new GetVideoThread().start();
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

    private class GetVideoThread extends Thread {
        @Override
        public void run() {
            super.run();
            mFolderList.clear();
            mData.clear();

            // Loads the cached folder rows of the current table into mFolderList.
            dbFindData(tableName);

            // The other table is the scan target, so the cached rows on screen are not deleted
            // while a new scan runs.
            String table = null;
            if ("Main".equals(tableName)) {
                table = "Copy";
            } else {
                table = "Main";
            }

            // With a cache the list shows at once; a rescan runs only if the cache is at least
            // 120000 ms old (written at 0, opened at 130000 qualifies), and its result is saved
            // for the next opening but not displayed.
            if (mFolderList.size() > 0) {
                handler.sendEmptyMessage(5);

                if (lastModify + 120000 <= System.currentTimeMillis()) {
                    ArrayList<SelectMultiFileFolderBean> folderList = getVideoFiles(table);
                    // A stopped scan returns an empty list, and this check keeps it from
                    // overwriting the cache.
                    if (!stopThread && folderList != null) {
                        dbSaveData(table, folderList);
                    }
                }
            } else {
                ArrayList<SelectMultiFileFolderBean> folderList = getVideoFiles(table);
                // Null means the scan threw; the empty state is shown and nothing is saved.
                if (folderList == null) {
                    handler.sendEmptyMessage(6);
                    return;
                }
                if (folderList.size() > 0) {
                    mFolderList.addAll(folderList);
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }

                if (!stopThread) {
                    dbSaveData(table, folderList);
                }
            }
        }

        /**
         * Message 5 shows mFolderList and message 6 shows the no-video text; either one closes the
         * progress dialog.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (dialog != null) {
                    dialog.cancel();
                }
                switch (msg.what) {
                    case 5:
                        showFileList();
                        break;
                    case 6:
                        mNoConverLL.setVisibility(View.VISIBLE);
                        mNoConverTV.setText(R.string.real_chat_find_no_video);
                        break;
                }
            }
        };
    }

    private void showFileList() {
        mNoConverLL.setVisibility(View.GONE);
        // A new adapter is built over mFolderList each time, so it reflects the list as it stands
        // when message 5 arrives.
        mAdapter = new SelectMultiFileAdapter(activity, mFolderList, VIDEO);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen that returned -1 counts; a non-empty path list goes to the host
        // activity with the video type, and the picker closes.
        if (requestCode == GET_UPLOAD_PATH_ARRAY && resultCode == GET_UPLOAD_PATH_ARRAY_SUCCESS) {
            ArrayList<String> pathArray = data.getStringArrayListExtra("Path");
            // A missing "Path" extra makes pathArray null; the resulting exception is swallowed
            // and nothing is returned.
            try {
                if (pathArray.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("Path", pathArray);
                    intent.putExtra("ResType", VIDEO);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scans the media store, stores each accepted video as a FolderResBean row in the given table
     * and returns folder summaries; returns null if anything throws and an empty list if stopped.
     */
    private ArrayList<SelectMultiFileFolderBean> getVideoFiles(String table) {
        ArrayList<SelectMultiFileFolderBean> folderList = null;
        Cursor cursor = null;
        try {
            mData.clear();
            // Clears this table's old file rows before the transaction begins, so a later rollback
            // does not bring them back.
            dbDeleteData(table);
            ContentResolver contentResolver = activity.getContentResolver();
            // Sorted by file path, so the first kept video of a folder has its lowest path, and
            // initFolderList uses it as the cover.
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATA);
            mDataBase.beginTransaction();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // On stop, the rows saved so far are committed and an empty list is returned.
                    if (stopThread) {
                        mDataBase.setTransactionSuccessful();
                        mDataBase.endTransaction();
                        cursor.close();
                        return new ArrayList<>();
                    }
                    FolderResBean item = new FolderResBean();
                    //  获取视频文件路径信息
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    //  获取视频文件名
                    String imageName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                    //  获取视频时间
                    long imageTime = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    //  获取视频大小
                    long imageSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                    // A video is kept only if it has a display name, lasts more than 2000 ms and
                    // its path yields a non-empty folder name; a 1500 ms clip is skipped.
                    if (!TextUtils.isEmpty(imageName)) {
                        if (imageTime > 2000) {
                            String name = mSelectFile.getFolderName(path, true);
                            if (!TextUtils.isEmpty(name)) {
                                item.setFolderName(name);
                                item.setName(imageName);
                                item.setPath(path);
                                item.setSize("" + imageSize);
                                item.setTime("" + imageTime);
                                item.setType("video");
                                item.setTableName(table);

                                mData.add(item);
                                if (!mFolderMap.containsKey(name)) {
                                    ArrayList<FolderResBean> childList = new ArrayList<>();
                                    childList.add(item);
                                    mFolderMap.put(name, childList);
                                } else {
                                    mFolderMap.get(name).add(item);
                                }
                                dbUtils.saveOrUpdate(item);
                            }
                        }
                    }
                }
            }
            mDataBase.setTransactionSuccessful();
            mDataBase.endTransaction();
            cursor.close();
            folderList = initFolderList(table);
        } catch (Exception e) {
            // On failure the transaction ends without being marked successful, so this scan's
            // inserted rows are rolled back, and null is returned.
            System.out.println("获取资源异常了 e = " + e.toString());
            if (mDataBase.inTransaction()) {
                mDataBase.endTransaction();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return folderList;
    }

    /**
     * Builds one summary per mFolderMap entry: folder name, first file as cover, file count.
     * HashMap order leaves the folder order unspecified, and the local list shadows the field,
     * which the caller fills.
     */
    private ArrayList<SelectMultiFileFolderBean> initFolderList(String table) {
        ArrayList<SelectMultiFileFolderBean> mFolderList = new ArrayList<>();
        Iterator<Map.Entry<String, ArrayList<FolderResBean>>> it = mFolderMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<FolderResBean>> entry = it.next();
            SelectMultiFileFolderBean item = new SelectMultiFileFolderBean();
            String name = entry.getKey();
            ArrayList<FolderResBean> files = entry.getValue();
            item.setName(name);
            item.setImagePath(files.get(0).getPath());
            item.setSum(files.size());
            item.setType("video");
            item.setTableName(table);
            mFolderList.add(item);
        }
        return mFolderList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops any running scan before opening the detail screen, whose choice comes back through
        // onActivityResult.
        stopThread = true;
        Intent intent = new Intent();
        intent.setClass(getActivity(), MultiFileDetailActivity.class);
        intent.putExtra("SingleChoice", isSingleChoice);
        intent.putExtra("MaxChoice", maxChoice);
        intent.putExtra("Title", mFolderList.get(position).getName());
        intent.putExtra("FileSum", mFolderList.get(position).getSum());
        // Passes the table name read in onCreateView, not the scan target.
        intent.putExtra("TableName", tableName);
        intent.putExtra("WhichFile", VIDEO);
        startActivityForResult(intent, GET_UPLOAD_PATH_ARRAY);
    }

    /**
     * Appends the cached video folder rows of the given table to mFolderList; a database error
     * leaves it unchanged.
     */
    private void dbFindData(String table) {
        try {
            List<SelectMultiFileFolderBean> datas = dbUtils.findAll(Selector
                    .from(SelectMultiFileFolderBean.class)
                    .where("type", "=", "video")
                    .and("tableName", "=", table));
            if (datas != null && datas.size() > 0) {
                mFolderList.addAll(datas);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void dbDeleteData(String table) {
        try {
            dbUtils.delete(FolderResBean.class, WhereBuilder.b("type", "=", "video").and("tableName", "=", table));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces this table's folder rows and rewrites the video pointer record, so the next opening
     * reads this table with the current time as lastModify; errors are only printed.
     */
    private void dbSaveData(String table, ArrayList<SelectMultiFileFolderBean> mFolderLists) {
        try {
            dbUtils.delete(SelectMultiFileFolderBean.class, WhereBuilder.b("type", "=", "video").and("tableName", "=", table));
            dbUtils.delete(DbTableBean.class, WhereBuilder.b("type", "=", "video"));
            dbUtils.saveAll(mFolderLists);

            DbTableBean tableBean = new DbTableBean();
            tableBean.setType("video");
            tableBean.setTableName(table);
            tableBean.setLastModify(System.currentTimeMillis());
            dbUtils.save(tableBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
