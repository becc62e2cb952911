/*
 * Lists folders that hold document files on external storage so the user can pick files for
 * upload, caching folder summaries in a local database through DbUtils. Two alternating set names,
 * Main and Copy, are stored in a tableName column, and a DbTableBean row of type doc records which
 * set was written last and when. On view creation a worker thread loads that set into mFolderList
 * and shows it, or scans storage into the other set when nothing is cached. A cache older than two
 * minutes is rescanned into the other set in the background. Tapping a folder opens a detail
 * screen whose chosen paths are passed back to the host activity.
 */
package com.zenreren.cpbase.persondisk.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 文档资源选择模块
public class MultiFileDocFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Resource type code passed to the adapter, to the detail screen as WhichFile, and back to the
     * host as ResType.
     */
    private final int DOC = 400; // 文档
    /**
     * Request code for the detail screen; onActivityResult acts only on this code paired with
     * GET_UPLOAD_PATH_ARRAY_SUCCESS, which has the same value as Activity.RESULT_OK (-1).
     */
    private final int GET_UPLOAD_PATH_ARRAY = 1;
    private final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;

    private SelectMultiFileFragmentActivity activity;

    private ListView mListView;
    private LinearLayout mNoConverLL;
    private TextView mNoConverTV;

    /**
     * Flat list of every document bean found by the current scan; cleared at the start of each run
     * and each scan.
     */
    private ArrayList<FolderResBean> mData;
    /**
     * Folder summaries shown by the list; filled on the worker thread before message 7 is sent,
     * then read by the adapter on the main thread.
     */
    private ArrayList<SelectMultiFileFolderBean> mFolderList;
    /**
     * Groups scanned files by the folder name from SelectFile; initFolderList turns each key into
     * one summary row.
     */
    private HashMap<String, ArrayList<FolderResBean>> mFolderMap;
    private SelectMultiFileAdapter mAdapter;

    private SelectFile mSelectFile;

    private DbUtils dbUtils;
    /**
     * Raw database behind dbUtils, used to wrap the many saveOrUpdate calls of a scan in
     * transactions.
     */
    private SQLiteDatabase mDataBase;

    /**
     * Set name (Main or Copy) whose cached folder summaries are loaded first; scans write to the
     * other name.
     */
    private String tableName;
    /**
     * Time in milliseconds when the cached set was saved, or 0 when none is recorded, which makes
     * any cached rows count as stale.
     */
    private long lastModify;
    /**
     * Volatile because main-thread callbacks set it while the worker thread polls it between
     * directory entries to abort a scan.
     */
    private volatile boolean stopThread;

    private ProDialog dialog;

    private boolean isSingleChoice;
    private int maxChoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup, including the database and the cached set name, happens only when arguments
        // were supplied.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSingleChoice = bundle.getBoolean("SingleChoice");
            maxChoice = bundle.getInt("MaxChoice");

            activity = (SelectMultiFileFragmentActivity) getActivity();
            dbUtils = DbUtils.create(activity);
            mDataBase = dbUtils.getDatabase();
            stopThread = false;
            DbTableBean mDbTableBean = new DbTableBean();
            try {
                // When no marker row exists the check below falls back to the Main set with no
                // timestamp.
                mDbTableBean = dbUtils.findFirst(Selector.from(DbTableBean.class).where("type", "=", "doc"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (mDbTableBean == null || mDbTableBean.getTableName() == null) {
                tableName = "Main";
                lastModify = 0;
            } else {
                tableName = mDbTableBean.getTableName();
                lastModify = mDbTableBean.getLastModify();
            }
        }

        return inflater.inflate(R.layout.sekect_multi_file_helper_activity, container, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Tells a running scan to abort at its next entry; once stopped, its results are neither
        // returned nor saved.
        stopThread = true;
    };

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Only hiding stops the scan; the flag is cleared again only in onCreateView.
            stopThread = true;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        regesterListener();
        initView();
    }

    private void initView() {
        // Fresh collections on each view creation, so a new scan never groups files into a
        // previous run's map.
        mFolderList = new ArrayList<SelectMultiFileFolderBean>();
        mData = new ArrayList<FolderResBean>();
        mFolderMap = new HashMap<String, ArrayList<FolderResBean>>();
        // Reuses the progress dialog across view recreations; the handler cancels it when the
        // worker reports.
        if (dialog == null) {
            dialog = ProDialog.show(activity);
        } else {
            dialog.show();
        }
        // A new worker per view creation; the collections above must exist before it starts,
        // because run() clears and fills them.
        new GetDocThread().start();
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

    private class GetDocThread extends Thread {
        /**
         * The handler is built in the field initializer, which runs in initView on the main
         * thread, so messages 7 and 8 are handled on the main looper and may touch views.
         */
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Any message ends loading, so the dialog closes before either the list or the
                // empty notice appears.
                if (dialog != null) {
                    dialog.cancel();
                }
                switch (msg.what) {
                    case 7:
                        showFileList();
                        break;
                    case 8:
                        mNoConverLL.setVisibility(View.VISIBLE);
                        mNoConverTV.setText(R.string.personal_resshare_get_doc_res_fail);
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void run() {
            super.run();
            // 每次加载重置mFolderList与mData
            mFolderList.clear();
            mData.clear();
            // Loads cached summaries for the recorded set; an error or no rows leaves mFolderList
            // empty and takes the scan path below.
            dbFindData(tableName);
            String newTableName = "Main";
            // Scans always target the set that is not being read, so cached rows stay intact until
            // dbSaveData moves the marker; e.g. reading Main writes Copy.
            if ("Main".equals(tableName)) {
                newTableName = "Copy";
            } else {
                newTableName = "Main";
            }
            // With cached rows the list is shown at once; a rescan follows only once lastModify
            // plus 120000 ms has passed, e.g. saved at t=1,000,000 means no rescan before
            // t=1,120,000.
            if (mFolderList.size() > 0) {
                handler.sendEmptyMessage(7);
                // 缓存超过两分钟则重新扫描
                if (lastModify + 120000L <= System.currentTimeMillis()) {
                    // The rescan fills only mData and mFolderMap; the list already shown keeps the
                    // cached rows, and the new set is read on a later load.
                    ArrayList<SelectMultiFileFolderBean> lData = getDocFiles(newTableName);
                    // A scan aborted by stopThread returns an empty list, and this check keeps
                    // that result from replacing the saved set and marker.
                    if (!stopThread) {
                        dbSaveData(newTableName, lData);
                    }
                }
            } else {
                // No cache: the scan result itself is shown, or the empty-state text via message 8
                // when no documents were found.
                ArrayList<SelectMultiFileFolderBean> lData = getDocFiles(newTableName);
                if (lData.size() > 0) {
                    mFolderList.addAll(lData);
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(8);
                }
                // An empty but completed scan is still saved, so the marker moves to the new set
                // with the current time.
                if (!stopThread) {
                    dbSaveData(newTableName, lData);
                }
            }
        }
    }

    private void showFileList() {
        mNoConverLL.setVisibility(View.GONE);
        // Builds a new adapter over mFolderList each time rather than notifying an existing one.
        mAdapter = new SelectMultiFileAdapter(activity, mFolderList, DOC);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UPLOAD_PATH_ARRAY && resultCode == GET_UPLOAD_PATH_ARRAY_SUCCESS) {
            ArrayList<String> mArrayList = data.getStringArrayListExtra("Path");
            try {
                // Only a non-empty path list closes the screen; an empty list leaves the user on
                // this picker.
                if (mArrayList.size() > 0) {
                    Intent mIntent = new Intent();
                    mIntent.putStringArrayListExtra("Path", mArrayList);
                    mIntent.putExtra("ResType", DOC);
                    // Forwards the chosen paths with ResType DOC to the host activity's caller and
                    // finishes it, under the same result code that was received.
                    activity.setResult(GET_UPLOAD_PATH_ARRAY_SUCCESS, mIntent);
                    activity.finish();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 查找存储根目录及其子目录内的文档文件
     * 
     * @param newTableName
     * @return
     */
    private ArrayList<SelectMultiFileFolderBean> getDocFiles(String newTableName) {
        // Entry point of a scan: it clears the flat list and removes the file rows stored under
        // the target set before refilling them.
        mData.clear();
        dbDeleteData(newTableName);
        String path0 = Environment.getExternalStorageDirectory().getPath();
        File root = new File(path0);
        File[] files = root.listFiles();
        if (files != null) {
            try {
                // Root-level files are saved in one transaction, which ends before any
                // subdirectory is visited.
                mDataBase.beginTransaction();
                for (int i = 0; i < files.length; i++) {
                    // On abort the rows saved so far are committed, and the empty list tells run()
                    // to skip saving the summaries.
                    if (stopThread) {
                        mDataBase.setTransactionSuccessful();
                        mDataBase.endTransaction();
                        return new ArrayList<SelectMultiFileFolderBean>();
                    }
                    String mName = files[i].getName().toLowerCase();
                    if (files[i].isFile()) {
                        if ((mName.endsWith(".pdf") || mName.endsWith(".doc") || mName.endsWith(".docx")
                                || mName.endsWith(".xls") || mName.endsWith(".xlsx") || mName.endsWith(".ppt")
                                || mName.endsWith(".pptx") || mName.endsWith(".rtf") || mName.endsWith(".pps")
                                || mName.endsWith(".wps") || mName.endsWith(".wpd") || mName.endsWith(".chm")
                                || mName.endsWith(".hlp") || mName.endsWith(".lit") || mName.endsWith(".wdl")
                                || mName.endsWith(".ceb") || mName.endsWith(".abm"))) {
                            // Zero-byte files are skipped.
                            if (files[i].getAbsoluteFile().length() > 0) {
                                FolderResBean bean = new FolderResBean();
                                // At the root level a file whose folder name comes back empty is
                                // skipped; the deeper overload keeps such files.
                                String mFolderName = mSelectFile.getFolderName(files[i].getAbsolutePath(), true);
                                if (!TextUtils.isEmpty(mFolderName)) {
                                    bean.setName(getName(files[i].getAbsolutePath()));
                                    bean.setFolderName(mFolderName);
                                    bean.setPath(files[i].getAbsolutePath());
                                    bean.setSize(files[i].length() + "");
                                    bean.setType("doc");
                                    bean.setTableName(newTableName);
                                    mData.add(bean);

                                    // First file for a folder creates its list and later files
                                    // append, e.g. three PDFs sharing one folder name give one key
                                    // with three beans.
                                    if (!mFolderMap.containsKey(mFolderName)) {
                                        ArrayList<FolderResBean> chileList = new ArrayList<FolderResBean>();
                                        chileList.add(bean);
                                        mFolderMap.put(mFolderName, chileList);
                                    } else {
                                        mFolderMap.get(mFolderName).add(bean);
                                    }
                                    // Each bean is stored as a file row tagged with the target set
                                    // name.
                                    dbUtils.saveOrUpdate(bean);
                                }
                            }
                        }
                    }
                }
                mDataBase.setTransactionSuccessful();
                mDataBase.endTransaction();
            } catch (Exception e) {
                System.out.println("获取文档资源异常 e = " + e.toString());
                // On Android, ending a transaction not marked successful rolls it back; the loop
                // stops at the failing entry, but subdirectories are still scanned below.
                if (mDataBase.inTransaction()) {
                    mDataBase.endTransaction();
                }
            }
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String mName = files[i].getName().toLowerCase();
                // Hidden directories (leading dot) and any directory whose name contains emoji are
                // not scanned.
                if (files[i].isDirectory() && !mName.startsWith(".") && !mName.contains("emoji")) {
                    // Paths handed to the recursive scan are lowercased with a trailing separator;
                    // results accumulate in mData and mFolderMap rather than in the returned list.
                    getDocFiles(files[i].getAbsolutePath().toLowerCase() + File.separator, newTableName);
                }
            }
        }
        // Summaries are built from mFolderMap after the whole tree is walked, or an empty list is
        // returned if the scan was stopped.
        return stopThread ? new ArrayList<SelectMultiFileFolderBean>() : initFolderList(newTableName);
    }

    /**
     * Each directory opens its own transaction; for subdirectories it opens while the parent's is
     * still open, so on Android it nests and commits only when the outermost one ends.
     */
    private ArrayList<SelectMultiFileFolderBean> getDocFiles(String path, String newTableName) {
        File root = new File(path);
        File[] files = root.listFiles();
        if (files != null) {
            try {
                mDataBase.beginTransaction();
                for (int i = 0; i < files.length; i++) {
                    // Returning here ends only this directory; the caller's loop sees the flag at
                    // its next entry and stops as well.
                    if (stopThread) {
                        mDataBase.setTransactionSuccessful();
                        mDataBase.endTransaction();
                        return new ArrayList<SelectMultiFileFolderBean>();
                    }
                    String mName = files[i].getName().toLowerCase();
                    // Subdirectories are walked depth first, inside this directory's loop.
                    if (files[i].isDirectory() && !mName.startsWith(".") && !mName.contains("emoji")) {
                        String path0 = files[i].getAbsolutePath().toString().toLowerCase();
                        path0 += File.separator;
                        getDocFiles(path0, newTableName);
                    } else if (files[i].isFile()) {
                        if ((mName.endsWith(".pdf") || mName.endsWith(".doc") || mName.endsWith(".docx")
                                || mName.endsWith(".xls") || mName.endsWith(".xlsx") || mName.endsWith(".ppt")
                                || mName.endsWith(".pptx") || mName.endsWith(".rtf") || mName.endsWith(".pps")
                                || mName.endsWith(".wps") || mName.endsWith(".wpd") || mName.endsWith(".chm")
                                || mName.endsWith(".hlp") || mName.endsWith(".lit") || mName.endsWith(".wdl")
                                || mName.endsWith(".ceb") || mName.endsWith(".abm"))) {
                            if (files[i].getAbsoluteFile().length() > 0) {
                                FolderResBean bean = new FolderResBean();
                                String mFolderName = mSelectFile.getFolderName(files[i].getAbsolutePath(), true);
                                // The folder name is not checked here, so whatever getFolderName
                                // returns becomes the grouping key.
                                bean.setFolderName(mFolderName);
                                bean.setName(getName(files[i].getAbsolutePath()));
                                bean.setPath(files[i].getAbsolutePath());
                                bean.setSize(files[i].length() + "");
                                bean.setType("doc");
                                bean.setTableName(newTableName);
                                mData.add(bean);

                                if (!mFolderMap.containsKey(mFolderName)) {
                                    ArrayList<FolderResBean> chileList = new ArrayList<FolderResBean>();
                                    chileList.add(bean);
                                    mFolderMap.put(mFolderName, chileList);
                                } else {
                                    mFolderMap.get(mFolderName).add(bean);
                                }
                                dbUtils.saveOrUpdate(bean);
                            }
                        }
                    }
                }
                mDataBase.setTransactionSuccessful();
                mDataBase.endTransaction();
            } catch (Exception e) {
                System.out.println("获取文档资源异常 e = " + e.toString());
                if (mDataBase.inTransaction()) {
                    mDataBase.endTransaction();
                }
            }
        }
        // Rebuilds summaries from the whole shared map at every recursion level.
        return initFolderList(newTableName);
    }

    /**
     * Turns each grouped folder into a summary tagged with the target set name; order follows
     * HashMap iteration, so it is not sorted.
     */
    private ArrayList<SelectMultiFileFolderBean> initFolderList(String newTableName) {
        ArrayList<SelectMultiFileFolderBean> folderList = new ArrayList<SelectMultiFileFolderBean>();
        Iterator<Map.Entry<String, ArrayList<FolderResBean>>> mIterator = mFolderMap.entrySet().iterator();
        while (mIterator.hasNext()) {
            Map.Entry<String, ArrayList<FolderResBean>> entry = mIterator.next();
            SelectMultiFileFolderBean mFolderBean = new SelectMultiFileFolderBean();
            String key = entry.getKey();
            ArrayList<FolderResBean> value = entry.getValue();
            mFolderBean.setName(key);
            mFolderBean.setImagePath(value.get(0).getPath());// 文件夹图片设置为第一个文件路径
            // The count is the number of grouped files, e.g. a folder key holding 3 beans gets sum
            // 3.
            mFolderBean.setSum(value.size());
            mFolderBean.setType("doc");
            mFolderBean.setTableName(newTableName);

            folderList.add(mFolderBean);
        }
        return folderList;
    }

    /**
     * Returns the text after the last slash, e.g. /storage/a/b.pdf gives b.pdf; with no slash
     * lastIndexOf is -1 and the whole string is returned.
     */
    private String getName(String name) {
        int i = name.lastIndexOf("/");
        return name.substring(i + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops any background scan before leaving, so a partial rescan is not saved while the
        // detail screen is open.
        stopThread = true;
        Intent intent = new Intent();
        intent.setClass(getActivity(), MultiFileDetailActivity.class);
        intent.putExtra("SingleChoice", isSingleChoice);
        intent.putExtra("MaxChoice", maxChoice);
        // Title, count and set name come from the summary at the tapped position in mFolderList,
        // the list the adapter shows.
        intent.putExtra("Title", mFolderList.get(position).getName());
        intent.putExtra("FileSum", mFolderList.get(position).getSum());
        // Passes the table the shown folder's files were saved under.
        intent.putExtra("TableName", mFolderList.get(position).getTableName());
        intent.putExtra("WhichFile", DOC);
        // The result comes back to onActivityResult under GET_UPLOAD_PATH_ARRAY.
        startActivityForResult(intent, GET_UPLOAD_PATH_ARRAY);
    }

    /**
     * Appends rather than replaces; run() clears mFolderList before calling this.
     */
    private void dbFindData(String tableName) {
        try {
            List<SelectMultiFileFolderBean> lDBData = dbUtils.findAll(Selector.from(SelectMultiFileFolderBean.class)
                    .where("type", "=", "doc").and("tableName", "=", tableName));
            if (lDBData != null && lDBData.size() > 0) {
                mFolderList.addAll(lDBData);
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
     * Removes only file rows of type doc for the given set, leaving the other set's rows
     * untouched.
     */
    private void dbDeleteData(String tableName) {
        try {
            dbUtils.delete(FolderResBean.class,
                    WhereBuilder.b("type", "=", "doc").and("tableName", "=", tableName));
            System.out.println("这次删除的表名为" + tableName);
        } catch (DbException e) {
            e.printStackTrace();
            System.out.println("数据库删除数据出错 e = " + e.toString());
        }
    }

    /**
     * Replaces the saved summaries for the given set, then moves the marker to it.
     */
    private void dbSaveData(String tableName, ArrayList<SelectMultiFileFolderBean> data) {
        try {
            dbUtils.delete(SelectMultiFileFolderBean.class,
                    WhereBuilder.b("type", "=", "doc").and("tableName", "=", tableName));
            // Every doc marker is removed first, so at most one doc marker remains after the save
            // below.
            dbUtils.delete(DbTableBean.class, WhereBuilder.b("type", "=", "doc"));
            dbUtils.saveAll(data);
            DbTableBean mDbTableBean = new DbTableBean();
            mDbTableBean.setType("doc");
            mDbTableBean.setTableName(tableName);
            // This timestamp is what the two-minute check in run() compares against on the next
            // load.
            mDbTableBean.setLastModify(System.currentTimeMillis());
            dbUtils.save(mDbTableBean);
            System.out.println("数据库保存数据完成");
        } catch (DbException e) {
            e.printStackTrace();
            System.out.println("数据库保存数据出错 e = " + e.toString());
        }
    }

}
