/*
 * Lets the user pick documents on external storage, grouped by folder, and hands the chosen paths
 * back to the hosting activity. GetDocThread loads the folder list cached in the database and,
 * when that cache is empty or at least two minutes old, scans storage for document files and saves
 * the result. The cache alternates between two table names, Main and Copy: a scan writes into the
 * one not being read, and a DbTableBean row of type doc records which name is current and when it
 * was written. Setting the volatile stopThread flag makes a running scan quit without saving.
 */
package com.zenreren.realtime.chat.fragments;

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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择文档Fragment
 *
 */

public class MultiFileDocFragment extends BaseFragment implements
        android.widget.AdapterView.OnItemClickListener {

    private ListView mListView;
    private SelectMultiFileAdapter mAdapter;
    private LinearLayout mNoConverLL;
    private TextView mNoConverTV;
    private ArrayList<SelectMultiFileFolderBean> mFolderList;
    private ArrayList<FolderResBean> mData;
    private HashMap<String, ArrayList<FolderResBean>> mFolderMap;
    private SelectFile mSelectFile;
    /**
     * Passed to the adapter, to the detail activity as WhichFile and to the result as ResType to
     * mark the choice as documents.
     */
    private final int DOC = 400;
    private final int GET_UPLOAD_PATH_ARRAY = 1;
    /**
     * Equals Activity.RESULT_OK (-1), so onActivityResult matches the standard success code.
     */
    private final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;
    private ProDialog dialog;
    private boolean isSingleChoice;
    private int maxChoice;
    private SelectMultiFileFragmentActivity activity;
    private DbUtils dbUtils;
    /**
     * Milliseconds time when the current table was last written; 0 when no pointer row exists.
     */
    private long lastModify;
    /**
     * Volatile because the UI thread sets it while GetDocThread reads it between files.
     */
    private volatile boolean stopThread;
    /**
     * Name of the table, Main or Copy, whose cached folders are read and which the detail activity
     * is told to use.
     */
    private String tableName;
    /**
     * Raw handle of the DbUtils database, used to wrap each scan pass in a transaction.
     */
    private SQLiteDatabase mDataBase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only when arguments are present are the choice limits, the database and the pointer to
        // the current cache table set up.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSingleChoice = bundle.getBoolean("SingleChoice");
            maxChoice = bundle.getInt("MaxChoice");
            activity = (SelectMultiFileFragmentActivity) getActivity();
            dbUtils = DbUtils.create(activity);
            mDataBase = dbUtils.getDatabase();
            stopThread = false;
            DbTableBean bean = new DbTableBean();
            try {
                // Reads the single pointer row of type doc; if nothing usable comes back, or it
                // has no table name, Main and 0 are used below.
                bean = dbUtils.findFirst(Selector.from(DbTableBean.class).where("type", "=", "doc"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (bean != null && bean.getTableName() != null) {
                tableName = bean.getTableName();
                lastModify = bean.getLastModify();
            } else {
                tableName = "Main";
                lastModify = 0;
            }
        }
        return inflater.inflate(R.layout.sekect_multi_file_helper_activity,
                container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes a scan still running in GetDocThread return early and skip saving.
        stopThread = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment also stops a running scan.
            stopThread = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        regesterListener();
        // findView must run first, because the listener and initView use the views it looks up.
        initView();
    }

    private void initView() {
        mFolderList = new ArrayList<SelectMultiFileFolderBean>();
        mData = new ArrayList<FolderResBean>();
        mFolderMap = new HashMap<String, ArrayList<FolderResBean>>();
        // Reuses the progress dialog if one exists; the handler cancels it when the first result
        // arrives.
        if (dialog == null) {
            dialog = ProDialog.show(activity);
        } else {
            dialog.show();
        }
        // The thread object is built here on the main thread, so its Handler field binds to the
        // main looper and handleMessage may touch views.
        GetDocThread getThread = new GetDocThread();
        getThread.start();
    }

    /** 初始化界面控件 */
    private void findView(View view) {
        mSelectFile = new SelectFile(getActivity());
        mNoConverLL = (LinearLayout) view.findViewById(R.id.llNoData);
        mNoConverTV = (TextView) view.findViewById(R.id.tvNoData);
        mListView = (ListView) view.findViewById(R.id.seleceMultiFileListView);
    }

    /** 注册监听器 */
    private void regesterListener() {
        mListView.setOnItemClickListener(this);
    }

    private class GetDocThread extends Thread {

        @Override
        public void run() {
            super.run();
            mFolderList.clear();
            mData.clear();
            // Fills mFolderList from the cached rows of the current table.
            dbFindData(tableName);
            String getTableName = "Main";
            // A scan always targets the other table, so rows being shown from the current one are
            // not deleted while in use.
            if ("Main".equals(tableName)) {
                getTableName = "Copy";
            } else {
                getTableName = "Main";
            }
            // Cached folders exist: show them at once with message 7, then refresh in the
            // background only if stale.
            if (mFolderList.size() > 0) {
                handler.sendEmptyMessage(7);
                // Stale means at least 120000 ms since the last write; e.g. with lastModify
                // 1,000,000 a refresh runs from time 1,120,000 on, but not at 1,100,000.
                if (lastModify + 120000 <= System.currentTimeMillis()) {
                    ArrayList<SelectMultiFileFolderBean> list = getDocFiles(getTableName);
                    // A stopped scan returns an empty list; skipping the save keeps the pointer on
                    // the last complete table.
                    if (!stopThread) {
                        dbSaveData(getTableName, list);
                    }
                }
            } else {
                // No cache: the user waits for the scan, then sees its folders (7) or the
                // no-documents message (8). An empty result is still saved, which moves the
                // pointer to the other table.
                ArrayList<SelectMultiFileFolderBean> list = getDocFiles(getTableName);
                if (list.size() > 0) {
                    mFolderList.addAll(list);
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(8);
                }
                if (!stopThread) {
                    dbSaveData(getTableName, list);
                }
            }
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Either message dismisses the progress dialog first.
                if (dialog != null) {
                    dialog.cancel();
                }
                switch (msg.what) {
                    case 7:

                        showFileList();
                        break;
                    case 8:
                        mNoConverLL.setVisibility(View.VISIBLE);
                        mNoConverTV.setText(R.string.real_chat_find_no_doc);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /** 初始化文件列表数据 */
    private void showFileList() {
        mNoConverLL.setVisibility(View.GONE);
        // Builds a fresh adapter over mFolderList each time the list is shown.
        mAdapter = new SelectMultiFileAdapter(activity, mFolderList, DOC);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GET_UPLOAD_PATH_ARRAY:
                switch (resultCode) {
                    case GET_UPLOAD_PATH_ARRAY_SUCCESS:
                        // Paths chosen in MultiFileDetailActivity; only a non-empty list is
                        // forwarded.
                        ArrayList<String> pathArray = data
                                .getStringArrayListExtra("Path");
                        // Any exception here, such as a null data intent or a missing Path extra,
                        // is swallowed and the activity stays open.
                        try {
                            if (pathArray.size() > 0) {
                                Intent intent = new Intent();
                                intent.putStringArrayListExtra("Path", pathArray);
                                // ResType marks the paths as documents; RESULT_OK and finish hand
                                // them to whoever started the hosting activity.
                                intent.putExtra("ResType", DOC);
                                activity.setResult(
                                        SelectMultiFileFragmentActivity.RESULT_OK,
                                        intent);
                                activity.finish();
                            }
                        } catch (Exception e) {

                        }
                        break;
                    default:
                        break;
                }

            default:
                break;
        }
    }

    // 根据文件后缀过滤文件（PDF、DOC、DOCX、EXCEL、EXCELX、PPT、PPTX、RTF、PPS、WPS、WPD）
    private ArrayList<SelectMultiFileFolderBean> getDocFiles(String tableName) {
        // Clears mData and the target table's file rows before this scan refills them; mFolderMap
        // starts from the empty map initView created.
        mData.clear();
        dbDeleteData(tableName);
        String path = Environment.getExternalStorageDirectory().getPath();
        File file = new File(path);
        // This first pass looks only at files directly in the storage root; subfolders are handled
        // by the overload called at the end.
        File[] array = file.listFiles();
        if (array != null) {
            try {
                // One transaction batches every saveOrUpdate of this pass.
                mDataBase.beginTransaction();
                for (int i = 0; i < array.length; i++) {
                    // When stopped, rows written so far are committed and an empty list is
                    // returned so the caller skips saving.
                    if (stopThread) {
                        mDataBase.setTransactionSuccessful();
                        mDataBase.endTransaction();
                        return new ArrayList<>();
                    } else {
                        String name_lower = array[i].getName().toLowerCase();
                        // Matches the lowercased name, so report.PDF counts as .pdf; the same
                        // extension list appears in the recursive overload.
                        if (array[i].isFile()
                                && (name_lower.endsWith(".pdf")
                                || name_lower.endsWith(".doc")
                                || name_lower.endsWith(".docx")
                                || name_lower.endsWith(".xls")
                                || name_lower.endsWith(".xlsx")
                                || name_lower.endsWith(".ppt")
                                || name_lower.endsWith(".pptx")
                                || name_lower.endsWith(".rtf")
                                || name_lower.endsWith(".pps")
                                || name_lower.endsWith(".wps")
                                || name_lower.endsWith(".wpd")
                                || name_lower.endsWith(".chm")
                                || name_lower.endsWith(".hlp")
                                || name_lower.endsWith(".lit")
                                || name_lower.endsWith(".wdl")
                                || name_lower.endsWith(".ceb")
                                || name_lower.endsWith(".abm"))) {
                            // Empty files are skipped.
                            if (array[i].getAbsoluteFile().length() > 0) {
                                FolderResBean bean = new FolderResBean();
                                String folderName = mSelectFile
                                        .getFolderName(array[i].getAbsolutePath(),
                                                true);
                                // Root-level files are kept only when SelectFile yields a folder
                                // name; the recursive pass has no such check.
                                if (!TextUtils.isEmpty(folderName)) {
                                    bean.setName(getName(array[i]
                                            .getAbsolutePath()));
                                    bean.setFolderName(folderName);
                                    bean.setPath(array[i].getAbsolutePath());
                                    bean.setSize("" + array[i].length());
                                    bean.setType("doc");
                                    bean.setTableName(tableName);
                                    mData.add(bean);
                                    // Groups files by folder name; the first file of a folder
                                    // creates its list.
                                    if (!mFolderMap.containsKey(folderName)) {
                                        ArrayList<FolderResBean> chileList = new ArrayList<FolderResBean>();
                                        chileList.add(bean);
                                        mFolderMap.put(folderName, chileList);
                                    } else {
                                        mFolderMap.get(folderName).add(bean);
                                    }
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
                mDataBase.endTransaction();
            }
        }
        // Scans the whole tree from the root and returns the folder list built from mFolderMap.
        return getDocFiles(path, tableName);
    }

    /**
     * Recurses depth-first through folders, skipping hidden ones (name starting with a dot) and
     * any whose name contains emoji. Every call returns initFolderList, but only the outermost
     * result is used; files from nested calls reach it through mData and mFolderMap.
     */
    private ArrayList<SelectMultiFileFolderBean> getDocFiles(String path, String tableName) {
        File file = new File(path);
        File[] array = file.listFiles();
        if (array != null) {
            try {
                // Nested calls open nested transactions on the same database; with Android SQLite,
                // rows are committed only when the outermost one ends successfully.
                mDataBase.beginTransaction();
                for (int i = 0; i < array.length; i++) {
                    // On stop each level returns an empty list, and its caller's loop sees the
                    // flag on its next iteration and returns too.
                    if (stopThread) {
                        mDataBase.setTransactionSuccessful();
                        mDataBase.endTransaction();
                        return new ArrayList<>();
                    } else {
                        String name_lower = array[i].getName().toLowerCase();
                        // Files directly under the storage root are excluded because the first
                        // pass already added them; without this check they would appear twice.
                        if (array[i].isDirectory()
                                && !name_lower.startsWith(".")
                                && !name_lower.contains("emoji")) {
                            String s = array[i].getAbsolutePath().toString()
                                    .toLowerCase();
                            getDocFiles(s + File.separator, tableName);
                        } else if (array[i].isFile()
                                && !file.getPath().equals(Environment.getExternalStorageDirectory().getPath())
                                && (name_lower.endsWith(".pdf")
                                || name_lower.endsWith(".doc")
                                || name_lower.endsWith(".docx")
                                || name_lower.endsWith(".xls")
                                || name_lower.endsWith(".xlsx")
                                || name_lower.endsWith(".ppt")
                                || name_lower.endsWith(".pptx")
                                || name_lower.endsWith(".rtf")
                                || name_lower.endsWith(".pps")
                                || name_lower.endsWith(".wps")
                                || name_lower.endsWith(".wpd")
                                || name_lower.endsWith(".chm")
                                || name_lower.endsWith(".hlp")
                                || name_lower.endsWith(".lit")
                                || name_lower.endsWith(".wdl")
                                || name_lower.endsWith(".ceb")
                                || name_lower.endsWith(".abm"))) {
                            if (array[i].getAbsoluteFile().length() > 0) {
                                FolderResBean bean = new FolderResBean();
                                String folderName = mSelectFile
                                        .getFolderName(array[i].getAbsolutePath(),
                                                true);
                                // Unlike the root pass, the folder name is used even when empty.
                                bean.setFolderName(folderName);
                                bean.setName(getName(array[i].getAbsolutePath()));
                                bean.setPath(array[i].getAbsolutePath());
                                bean.setSize("" + array[i].length());
                                bean.setType("doc");
                                bean.setTableName(tableName);
                                mData.add(bean);
                                if (!mFolderMap.containsKey(folderName)) {
                                    ArrayList<FolderResBean> chileList = new ArrayList<FolderResBean>();
                                    chileList.add(bean);
                                    mFolderMap.put(folderName, chileList);
                                } else {
                                    mFolderMap.get(folderName).add(bean);
                                }
                                dbUtils.saveOrUpdate(bean);
                            }
                        }
                    }
                }
                mDataBase.setTransactionSuccessful();
                mDataBase.endTransaction();
            } catch (Exception e) {
                // A failure in a nested call is caught at that level, but ending its transaction
                // unsuccessfully makes Android roll back the enclosing transaction as well.
                System.out.println("获取文档资源异常 e = " + e.toString());
                mDataBase.endTransaction();
            }
        }
        // Builds the list from all folders gathered so far, not only those under path.
        return initFolderList(tableName);
    }

    private ArrayList<SelectMultiFileFolderBean> initFolderList(String tableName) {
        ArrayList<SelectMultiFileFolderBean> list = new ArrayList<SelectMultiFileFolderBean>();
        Iterator<Map.Entry<String, ArrayList<FolderResBean>>> iterator = mFolderMap
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<FolderResBean>> entry = iterator.next();
            SelectMultiFileFolderBean bean = new SelectMultiFileFolderBean();
            String key = entry.getKey();
            ArrayList<FolderResBean> value = entry.getValue();
            bean.setName(key);
            // Each list was created holding one file, so get(0) is always present; that file's
            // path is the folder's image path. Folder order follows HashMap iteration and is not
            // fixed.
            bean.setImagePath(value.get(0).getPath());
            bean.setSum(value.size());
            bean.setType("doc");
            bean.setTableName(tableName);
            list.add(bean);
        }
        return list;
    }

    private String getName(String string) {
        // Returns the text after the last slash, e.g. /storage/docs/report.pdf gives report.pdf;
        // with no slash the index is -1 and the whole string comes back.
        int index = string.lastIndexOf("/");
        return string.substring(index + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {
        // Tapping a folder stops any background refresh before opening its detail list.
        stopThread = true;
        Intent intent = new Intent();
        intent.setClass(getActivity(), MultiFileDetailActivity.class);
        intent.putExtra("SingleChoice", isSingleChoice);
        intent.putExtra("MaxChoice", maxChoice);
        intent.putExtra("Title", mFolderList.get(position).getName());
        intent.putExtra("FileSum", mFolderList.get(position).getSum());
        // The detail activity reads files from the table this fragment read its cache from.
        intent.putExtra("TableName", tableName);
        intent.putExtra("WhichFile", DOC);
        // The chosen paths come back through onActivityResult under GET_UPLOAD_PATH_ARRAY.
        startActivityForResult(intent, GET_UPLOAD_PATH_ARRAY);
    }

    /**
     * Loads cached folder rows of type doc for the given table; errors are only printed, leaving
     * mFolderList empty so a full scan follows.
     */
    private void dbFindData(String tableName) {
        try {
            List<SelectMultiFileFolderBean> all = dbUtils.findAll(Selector.from(SelectMultiFileFolderBean.class).where("type", "=", "doc")
                    .and("tableName", "=", tableName));
            if (all != null && all.size() > 0) {
                mFolderList.addAll(all);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the target table's file rows, so the current table's rows stay readable during
     * the scan.
     */
    private void dbDeleteData(String tableName) {
        try {
            dbUtils.delete(FolderResBean.class, WhereBuilder.b("type", "=", "doc")
                    .and("tableName", "=", tableName));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the target table's folder rows with list, then points the doc pointer row at this
     * table with the current time, so the next open reads from it.
     */
    private void dbSaveData(String tableName, ArrayList<SelectMultiFileFolderBean> list) {
        try {
            dbUtils.delete(SelectMultiFileFolderBean.class, WhereBuilder.b("type", "=", "doc")
                    .and("tableName", "=", tableName));
            // Every doc pointer row is deleted so only the one saved below remains.
            dbUtils.delete(DbTableBean.class, WhereBuilder.b("type", "=", "doc"));
            dbUtils.saveAll(list);
            DbTableBean bean = new DbTableBean();
            bean.setType("doc");
            bean.setTableName(tableName);
            bean.setLastModify(System.currentTimeMillis());
            dbUtils.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
