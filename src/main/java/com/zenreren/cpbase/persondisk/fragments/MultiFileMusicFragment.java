/*
 * Lets the user pick audio files grouped by folder, as one page of a multi-file selection
 * activity. When the view is created, a background thread loads the folder summaries cached in the
 * local database under the table name recorded for music and shows them. It rescans MediaStore
 * when that cache is empty or at least two minutes old. A rescan writes into the other of the two
 * tables "Main" and "Copy" and then records that table as current, so the next open reads the
 * fresh copy while the old one stays readable. Tapping a folder stops the scan and opens the
 * detail screen, and any paths it returns become the host activity's result.
 */
package com.zenreren.cpbase.persondisk.fragments;

import android.annotation.SuppressLint;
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

public class MultiFileMusicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ProDialog dialog;
    private LinearLayout mNoConverLL;
    private TextView mNoConverTV;
    private ListView mListView;
    private SelectMultiFileAdapter mAdapter;
    private SQLiteDatabase mDataBase;
    private DbUtils dbUtils;
    private String tableName;
    private long lastModify;
    /**
     * Set when the view is destroyed, the fragment is hidden or a folder is tapped; the scan loop
     * and the save steps read it through isStopped.
     */
    private volatile boolean stopThread;
    /**
     * Identifies the live scan; any thread that is no longer this one treats itself as stopped, so
     * an older scan ends once initView starts a new one.
     */
    private volatile Thread scanThread;

    /**
     * Folder summaries the adapter shows; filled on the scan thread before message 5 is posted.
     */
    private ArrayList<SelectMultiFileFolderBean> mFolderList;
    private ArrayList<FolderResBean> mData;
    /**
     * Groups scanned files by folder name; initFolderList turns each entry into one summary.
     */
    private HashMap<String, ArrayList<FolderResBean>> mFolderMap;

    /**
     * Resource type code passed to the adapter, the detail screen and the result intent.
     */
    private static final int MUSIC = 300;
    /**
     * Request code used to open the detail screen, and the result code it returns on success.
     */
    private static final int GET_UPLOAD_PATH_ARRAY = 1, GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;

    private SelectMultiFileFragmentActivity activity;
    private SelectFile mSelectFile;

    private boolean isSingleChoice;
    private int maxChoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Choice mode, the database handle and the current cache table are set up only when
        // arguments were supplied.
        Bundle bundle = getArguments();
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
                // Finds which table holds the current music cache and when it was written;
                // dbSaveData leaves at most one such row.
                tableBean = dbUtils.findFirst(Selector.from(DbTableBean.class).where("type", "=", "music"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (tableBean != null && tableBean.getTableName() != null) {
                tableName = tableBean.getTableName();
                lastModify = tableBean.getLastModify();
            } else {
                // With no record, the cache counts as "Main" with time 0, so the thread reads
                // "Main" and scans into "Copy".
                tableName = "Main";
                lastModify = 0;
            }
        }
        return inflater.inflate(R.layout.sekect_multi_file_helper_activity, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes a running scan stop at its next row check and skip saving.
        stopThread = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
        mFolderList = new ArrayList<SelectMultiFileFolderBean>();
        mData = new ArrayList<FolderResBean>();
        mFolderMap = new HashMap<String, ArrayList<FolderResBean>>();
        // The dialog is reused when the view is recreated; the handler cancels it on either result
        // message.
        if (dialog == null) {
            dialog = ProDialog.show(activity);
        } else {
            dialog.show();
        }
        // The thread is constructed here on the main thread, which binds its Handler to the main
        // looper, so handleMessage may touch views.
        scanThread = new GetMusicThread();
        scanThread.start();
    }

    private boolean isStopped() {
        // Also true for a thread replaced by a newer scanThread, so a superseded scan neither
        // keeps writing nor saves.
        return stopThread || Thread.currentThread() != scanThread;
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
        mAdapter = new SelectMultiFileAdapter(activity, mFolderList, MUSIC);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_UPLOAD_PATH_ARRAY:
                // Only the detail screen's success code with a non-empty path list finishes the
                // host activity; a missing path list is swallowed by the empty catch below.
                if (resultCode == GET_UPLOAD_PATH_ARRAY_SUCCESS) {
                    ArrayList<String> uploadPathArray = data.getStringArrayListExtra("Path");
                    try {
                        if (uploadPathArray.size() > 0) {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("Path", uploadPathArray);
                            intent.putExtra("ResType", MUSIC);
                            // Paths are passed on only when the detail screen returned at
                            // least one.
                            activity.setResult(SelectFile.FILE_REQUEST_MULTI_FILE_SUCCESS, intent);
                            activity.finish();
                        }
                    } catch (Exception e) {
                    }
                }
        }
    }

    private ArrayList<SelectMultiFileFolderBean> getMusicFiles(String tableName) {
        ArrayList<SelectMultiFileFolderBean> fileList = null;
        Cursor cursor = null;
        try {
            mData.clear();
            // Clears the target table's file rows first, so the rescan replaces them instead of
            // adding to them.
            dbDeleteData(tableName);

            cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, MediaStore.Audio.Media.DATA);
            // All row saves share one transaction; the stop branch and the normal end commit it,
            // while the catch only ends it.
            mDataBase.beginTransaction();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Stopping mid-scan commits the rows saved so far but returns an empty list,
                    // which the caller does not save since isStopped is still true.
                    if (isStopped()){
                        mDataBase.setTransactionSuccessful();
                        mDataBase.endTransaction();
                        cursor.close();
                        return new ArrayList<SelectMultiFileFolderBean>();
                    }
                    FolderResBean bean = new FolderResBean();
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    long time = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    // Skips untitled entries and clips of 2000 ms or less; a 1500 ms sound is
                    // dropped, a 2001 ms one kept.
                    if (TextUtils.isEmpty(name) || time <= 2000) {
                        continue;
                    }
                    String folderName = mSelectFile.getFolderName(path, true);
                    // Files whose folder name comes back empty are neither listed nor saved.
                    if (!TextUtils.isEmpty(folderName)) {
                        bean.setFolderName(folderName);
                        bean.setName(name);
                        bean.setPath(path);
                        bean.setSize(size + "");
                        bean.setTime(time + "");
                        bean.setType("music");
                        bean.setTableName(tableName);
                        mData.add(bean);

                        if (!mFolderMap.containsKey(folderName)) {
                            ArrayList<FolderResBean> chileList = new ArrayList<FolderResBean>();
                            chileList.add(bean);
                            mFolderMap.put(folderName, chileList);
                        } else {
                            mFolderMap.get(folderName).add(bean);
                        }
                        // Each file row carries the target table name, which the detail screen
                        // receives to find a folder's files.
                        dbUtils.saveOrUpdate(bean);
                    }
                }
            }
            mDataBase.setTransactionSuccessful();
            mDataBase.endTransaction();
            cursor.close();
            // 将文件夹分好，提供给外面界面显示
            fileList = initFolderList(tableName);
        } catch (Exception e) {
            if (mDataBase.inTransaction()) {
                mDataBase.endTransaction();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Any failure yields an empty list, which the thread reports as no music found when
            // there was no cache.
            fileList = new ArrayList<SelectMultiFileFolderBean>();
            System.out.println("获取资源异常了 e = " + e.toString());
        }
        return fileList;
    }

    private ArrayList<SelectMultiFileFolderBean> initFolderList(String tableName) {
        ArrayList<SelectMultiFileFolderBean> folderList = new ArrayList<SelectMultiFileFolderBean>();
        // HashMap iteration, so the folder order in the list is not sorted.
        Iterator<Map.Entry<String, ArrayList<FolderResBean>>> it = mFolderMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<FolderResBean>> entry = it.next();
            SelectMultiFileFolderBean bean = new SelectMultiFileFolderBean();
            String folderName = entry.getKey();
            ArrayList<FolderResBean> childList = entry.getValue();

            bean.setName(folderName);
            // A folder holding three files gets sum 3 and the path of its first file in path
            // order.
            bean.setImagePath(childList.get(0).getPath());// 缩略图，默认第一个文件
            bean.setSum(childList.size());
            bean.setType("music");
            bean.setTableName(tableName);
            folderList.add(bean);
        }
        return folderList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops any running scan; a scan that stops this way saves no folder list.
        stopThread = true;
        Intent intent = new Intent();
        intent.setClass(getActivity(), MultiFileDetailActivity.class);
        intent.putExtra("SingleChoice", isSingleChoice);
        intent.putExtra("MaxChoice", maxChoice);
        intent.putExtra("Title", mFolderList.get(position).getName());
        intent.putExtra("FileSum", mFolderList.get(position).getSum());
        // Tells the detail screen which cache table holds this folder's files.
        intent.putExtra("TableName", mFolderList.get(position).getTableName());
        intent.putExtra("WhichFile", MUSIC);
        startActivityForResult(intent, GET_UPLOAD_PATH_ARRAY);
    }

    private void dbDeleteData(String tableName) {
        try {
            dbUtils.delete(FolderResBean.class, WhereBuilder.b("type", "=", "music").and("tableName", "=", tableName));
        } catch (DbException e) {
            e.printStackTrace();
            System.out.println("数据库删除数据出错 e = " + e.toString());
        }
    }

    /**
     * Replaces the target table's folder rows and the music table record, leaving one record that
     * points at the table just written with the current time.
     */
    private void dbSaveData(String tableName, ArrayList<SelectMultiFileFolderBean> fileList) {
        try {
            dbUtils.delete(SelectMultiFileFolderBean.class,
                    WhereBuilder.b("type", "=", "music").and("tableName", "=", tableName));
            dbUtils.delete(DbTableBean.class, WhereBuilder.b("type", "=", "music"));
            dbUtils.saveAll(fileList);
            DbTableBean bean = new DbTableBean();
            bean.setType("music");
            bean.setTableName(tableName);
            bean.setLastModify(System.currentTimeMillis());
            dbUtils.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
            System.out.println("数据库保存数据出错 e = " + e.toString());
        }
    }

    private class GetMusicThread extends Thread {

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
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
                        mNoConverTV.setText(R.string.personal_resshare_get_music_res_fail);
                        break;
                }
            };
        };

        @Override
        public void run() {
            super.run();
            mFolderList.clear();
            mData.clear();

            dbFindData(tableName);

            String table;
            // The rescan targets the other table, so the table just read stays intact while the
            // new one is written.
            if ("Main".equals(tableName)) {
                table = "Copy";
            } else {
                table = "Main";
            }

            if (mFolderList.size() > 0) {// 如果数据库不为空，就先读取数据库缓存
                // The cached list is shown at once; a rescan in this branch only refreshes the
                // database for the next open and leaves the visible list as it is.
                handler.sendEmptyMessage(5);

                // Example: with a cache written at T, it is reused until T + 120000 ms and
                // rescanned from then on.
                if (lastModify + 2 * 60 * 1000 <= System.currentTimeMillis()) {// 最后一次修改时间大于2分钟，就去SD卡读取数据并写入数据库
                    ArrayList<SelectMultiFileFolderBean> fileList = getMusicFiles(table);
                    if (!isStopped()) {
                        dbSaveData(table, fileList);
                    }
                }
            } else {// 如果数据库为空，就去SD卡读取数据并写入数据库
                ArrayList<SelectMultiFileFolderBean> fileList = getMusicFiles(table);
                // A fresh scan is shown directly, since nothing was cached to show first.
                if (fileList.size() > 0) {
                    mFolderList.addAll(fileList);
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
                // An empty result is saved too; the next open then finds no cached folders and
                // scans again.
                if (!isStopped()) {
                    dbSaveData(table, fileList);
                }
            }
        }

        /**
         * Loads the given table's cached folder summaries into mFolderList; a query error leaves
         * it empty, which leads to a full scan.
         */
        private void dbFindData(String tableName) {
            try {
                List<SelectMultiFileFolderBean> list = dbUtils.findAll(Selector.from(SelectMultiFileFolderBean.class).where("type", "=", "music")
                        .and("tableName", "=", tableName));
                if (list != null && list.size() > 0) {
                    mFolderList.addAll(list);
                    System.out.println("查询数据库不为空 ");
                } else {
                    System.out.println("查询数据库为空 ");
                }
            } catch (DbException e) {
                e.printStackTrace();
                System.out.println("查询数据库出错 e = " + e.toString());
            }
        }

    }

}
