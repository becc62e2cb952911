/*
 * Lists the device's image folders so the user can pick photos, and keeps a copy of the folder
 * list in a local database so the next opening can show it at once. onViewCreated starts
 * GetPhotoThread, which shows the cached folders from the current table or scans MediaStore into
 * the other of two alternating tables ("Main" and "Copy") and saves the result there. A Handler
 * built on the UI thread shows either the list or an empty-state message. Tapping a folder opens
 * MultiFileDetailActivity for a result, and chosen paths are passed back to the host activity. The
 * volatile stopThread flag lets view teardown, hiding or a tap end a running scan early.
 */
package com.zenreren.cpbase.persondisk.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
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

public class MultiFilePhotoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private boolean isSingleChoice;// 是否是单选
    private int maxChoice;// 最大可选数量

    private ListView mListView;
    private LinearLayout mNoConverLL;
    private TextView mNoConverTV;
    private SelectMultiFileAdapter mAdapter;
    private ArrayList<FolderResBean> mData;// 所有的资源集合
    private ArrayList<SelectMultiFileFolderBean> mFolderList;// 文件夹列表
    private HashMap<String, ArrayList<FolderResBean>> mFolderMap;// <文件夹名称,ArrayList<资源>>
    private SelectMultiFileFragmentActivity activity;
    private ProDialog dialog;
    private SelectFile mSelectFile;

    /**
     * Resource-type tag passed to the adapter, to the detail activity as WhichFile and back to the
     * host as ResType.
     */
    private final int PHOTO = 100;// 图库
    private final int GET_UPLOAD_PATH_ARRAY = 1; // 回调Tag
    /**
     * Same value as Activity.RESULT_OK, so a normal OK result from the detail activity matches it.
     */
    private final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;// 选择文件成功的返回码

    private DbUtils dbUtils;
    private SQLiteDatabase mDataBase;
    /**
     * Milliseconds from System.currentTimeMillis(); 0 means nothing has been saved, so the
     * two-minute refresh check always passes.
     */
    private long lastModify;// 上次保存数据库的时间
    /**
     * Always "Main" or "Copy"; the scan writes to the other one, so the cached table being read is
     * never the one being rewritten.
     */
    private String tableName;// 数据库表名
    /**
     * Volatile because the UI thread sets it and GetPhotoThread reads it between cursor rows.
     */
    private volatile boolean stopThread;// 是否主动关闭加载本地资源的线程

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, the database fields stay unset, and initView and the thread rely on
        // them.
        Bundle args = getArguments();
        if (args != null) {
            this.isSingleChoice = args.getBoolean("SingleChoice");
            this.maxChoice = args.getInt("MaxChoice");

            activity = (SelectMultiFileFragmentActivity) getActivity();
            dbUtils = DbUtils.create(activity);
            dbUtils.configAllowTransaction(true);
            mDataBase = dbUtils.getDatabase();
            stopThread = false;

            DbTableBean dbTableBean = new DbTableBean();
            try {
                dbTableBean = dbUtils
                        .findFirst(Selector.from(DbTableBean.class).where("type", "=", "photo"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            // No stored DbTableBean row for photos means no cache yet: read from "Main" (empty)
            // and force a fresh scan into "Copy".
            if (dbTableBean == null || dbTableBean.getTableName() == null) {
                tableName = "Main";// 表名
                lastModify = 0;
            } else {
                tableName = dbTableBean.getTableName();// 表名
                lastModify = dbTableBean.getLastModify();
            }
        }
        return inflater.inflate(R.layout.sekect_multi_file_helper_activity, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes an unfinished scan stop at its next row and skip saving, since the views it would
        // update are gone.
        stopThread = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops the thread; showing the fragment again does not restart it by itself.
        if (hidden)
            stopThread = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        regesterListener();
        // Order matters: initView starts the thread, which uses mListView and mSelectFile set up
        // by findView.
        initView();
    }

    private void initView() {
        mData = new ArrayList<FolderResBean>();
        mFolderList = new ArrayList<SelectMultiFileFolderBean>();
        mFolderMap = new HashMap<String, ArrayList<FolderResBean>>();

        // The dialog stays up until the Handler gets message 1 or 2.
        if (dialog == null) {
            dialog = ProDialog.show(activity);
        } else {
            dialog.show();
        }

        // GetPhotoThread is built here on the UI thread, so its Handler field is bound to the UI
        // looper.
        new GetPhotoThread().start();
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

    // ///////////////////**************************** 解析图库数据 开始 *******************/
    private class GetPhotoThread extends Thread {
        @Override
        public void run() {
            super.run();

            mFolderList.clear();
            mData.clear();
            dbFindData(tableName);

            // Picks the other table of the pair, e.g. "Main" gives "Copy", so a new scan never
            // overwrites the cache being read.
            String newTableName = "Main".equals(tableName) ? "Copy" : "Main";
            // A cache hit shows the stored list right away; the scan below only refreshes the
            // other table, and tableName still names the table on screen.
            if (mFolderList.size() > 0) {
                handler.sendEmptyMessage(1);

                // Refresh only if the last save was at least 120000 ms (2 minutes) ago; e.g.
                // lastModify = 0 always refreshes.
                if (lastModify + 1000 * 60 * 2 <= System.currentTimeMillis()) {
                    ArrayList<SelectMultiFileFolderBean> selectMultiFileFolderList = getImageFiles(newTableName);
                    if (!stopThread)
                        dbSaveData(newTableName, selectMultiFileFolderList);
                }

            } else {
                // No cache: the user waits on the dialog for a full MediaStore scan.
                ArrayList<SelectMultiFileFolderBean> selectMultiFileFolderList = getImageFiles(newTableName);
                if (selectMultiFileFolderList.size() > 0) {
                    // Switches to the freshly written table so the detail screen reads the same
                    // data that is shown.
                    tableName = newTableName;
                    mFolderList.addAll(selectMultiFileFolderList);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // Saves even an empty result, which writes a DbTableBean with the current time.
                if (!stopThread)
                    dbSaveData(newTableName, selectMultiFileFolderList);
            }
        }

        /**
         * Runs on the UI thread: 1 means mFolderList has content to show, 2 means the scan found
         * no folders.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (dialog != null) {
                    dialog.cancel();
                }
                switch (msg.what) {
                    case 1:
                        showFileList();
                        break;
                    case 2:
                        mNoConverLL.setVisibility(View.VISIBLE);
                        mNoConverTV.setText(R.string.personal_resshare_get_photo_res_fail);
                        break;

                    default:
                        break;
                }

            }
        };
    }

    private void showFileList() {
        mNoConverLL.setVisibility(View.GONE);
        // The adapter is given mFolderList itself, filled either from the database or from the
        // scan.
        mAdapter = new SelectMultiFileAdapter(activity, mFolderList, PHOTO);
        mListView.setAdapter(mAdapter);
    }
    // ///////////////////******************************* 解析图库数据 结束 ****************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail request with an OK result is handled; an empty path list leaves the host
        // activity open.
        if (requestCode == GET_UPLOAD_PATH_ARRAY && resultCode == GET_UPLOAD_PATH_ARRAY_SUCCESS) {
            ArrayList<String> listPath = data.getStringArrayListExtra("Path");
            try {
                // Any exception while forwarding the paths is ignored, so the host is then not
                // finished.
                if (listPath.size() > 0) {
                    Intent intents = new Intent();
                    intents.putStringArrayListExtra("Path", listPath);
                    intents.putExtra("ResType", PHOTO);
                    activity.setResult(Activity.RESULT_OK, intents);
                    activity.finish();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 从手机的媒体数据库中获取所有的图片文件，同时将文件归类到指定文件目录中
     * 
     * @return 文件夹列表
     */
    private ArrayList<SelectMultiFileFolderBean> getImageFiles(String newTableName) {
        Cursor cursor = null;
        try {
            mData.clear();

            // Clears FolderResBean rows of the target table first, so rows from a new scan don't
            // add to the old ones.
            dbDeleteData(newTableName);

            ContentResolver contentResolver = activity.getContentResolver();
            // Five placeholders, filled in order by the five MIME strings in ammges.
            String Select1 = Images.Media.MIME_TYPE + "=? or " + Images.Media.MIME_TYPE + "=?"
                    + " or " + Images.Media.MIME_TYPE + "=?" + " or " + Images.Media.MIME_TYPE
                    + "=?" + " or " + Images.Media.MIME_TYPE + "=?";
            String[] ammges = new String[] { "image/jpeg", "image/png", "image/bmp", "image/gif",
                    "image/jpg" };
            // Sorted by file path, so each folder's list is in path order and its first entry
            // becomes the cover in initFolderList.
            cursor = contentResolver.query(Images.Media.EXTERNAL_CONTENT_URI,
                    null, Select1, ammges, Images.Media.DATA);
            // All saveOrUpdate calls in the loop go into one transaction, which is committed below
            // or ended in the catch block.
            mDataBase.beginTransaction();

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // On a stop, rows saved so far are committed and an empty list is returned, so
                    // run() shows nothing new and skips saving.
                    if (stopThread) {
                        mDataBase.setTransactionSuccessful();
                        mDataBase.endTransaction();
                        cursor.close();
                        return new ArrayList<SelectMultiFileFolderBean>();
                    }
                    FolderResBean resModel = new FolderResBean();
                    // Path
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
                    String fileName = cursor.getString(cursor
                            .getColumnIndexOrThrow(Images.Media.DISPLAY_NAME));
                    // 长度大于0，认为资源有效，至于文件完整性，根据需要暂不校验
                    long fileSize = cursor.getLong(cursor
                            .getColumnIndexOrThrow(Images.Media.SIZE));

                    // Rows with no display name or a size of 0 are skipped, as are files whose
                    // folder name comes back empty.
                    if (!TextUtils.isEmpty(fileName) && 0 < fileSize) {
                        // Return文件夹名称
                        String folderName = mSelectFile.getFolderName(path, true);
                        if (!TextUtils.isEmpty(folderName)) {
                            resModel.setFolderName(folderName);
                            resModel.setName(fileName);
                            resModel.setSize(fileSize + "");
                            resModel.setPath(path);
                            resModel.setType("photo");
                            resModel.setTableName(newTableName);
                            mData.add(resModel);

                            // Groups by folder name; the first file seen in a folder opens its
                            // list.
                            if (!mFolderMap.containsKey(folderName)) {
                                ArrayList<FolderResBean> chileList = new ArrayList<FolderResBean>();
                                chileList.add(resModel);
                                mFolderMap.put(folderName, chileList);
                            } else {
                                mFolderMap.get(folderName).add(resModel);
                            }
                            // Each resource is stored with the target table name, so the detail
                            // screen can find a folder's files by table.
                            dbUtils.saveOrUpdate(resModel);
                        }
                    }
                }
            }

            mDataBase.setTransactionSuccessful();
            mDataBase.endTransaction();
            // The cursor is closed only after the transaction ends; the catch block covers an
            // exception at any of these steps.
            cursor.close();
            // 初始化文件夹列表
            return initFolderList(newTableName);

        } catch (Exception e) {
            System.out.println("获取资源异常了 e = " + e.toString());
            // Ends the transaction without marking it successful, so rows written during this scan
            // are rolled back.
            if (mDataBase.inTransaction()) {
                mDataBase.endTransaction();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached only after an exception; run() treats the empty list like a device with no
        // images.
        return new ArrayList<SelectMultiFileFolderBean>();
    }

    private ArrayList<SelectMultiFileFolderBean> initFolderList(String newTableName) {
        ArrayList<SelectMultiFileFolderBean> selectMultiFileFolderList = new ArrayList<SelectMultiFileFolderBean>();
        // One folder bean per map key, in HashMap order, so the folder order is not fixed.
        Iterator<Map.Entry<String, ArrayList<FolderResBean>>> iterator = mFolderMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<FolderResBean>> entry = iterator.next();
            SelectMultiFileFolderBean folderBean = new SelectMultiFileFolderBean();
            String folderName = entry.getKey();
            ArrayList<FolderResBean> modelList = entry.getValue();
            folderBean.setName(folderName);
            // Every list in the map has at least one entry, because a key is only added together
            // with its first resource.
            folderBean.setImagePath(modelList.get(0).getPath());
            folderBean.setSum(modelList.size());
            folderBean.setType("photo");
            folderBean.setTableName(newTableName);
            selectMultiFileFolderList.add(folderBean);
        }
        return selectMultiFileFolderList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops a background refresh so it doesn't keep writing while the detail screen reads the
        // database.
        stopThread = true;
        Intent intent = new Intent();
        intent.setClass(getActivity(), MultiFileDetailActivity.class);
        intent.putExtra("SingleChoice", isSingleChoice);
        intent.putExtra("MaxChoice", maxChoice);
        // The position indexes mFolderList, the list the adapter was built from.
        intent.putExtra("Title", mFolderList.get(position).getName());
        intent.putExtra("FileSum", mFolderList.get(position).getSum());
        // Passes tableName, the table the folder list on screen was read from.
        intent.putExtra("TableName", tableName);
        intent.putExtra("WhichFile", PHOTO);
        startActivityForResult(intent, GET_UPLOAD_PATH_ARRAY);
    }

    private void dbFindData(String newTableName) {
        try {
            // Reads only the folder rows saved for this table, as written by dbSaveData.
            List<SelectMultiFileFolderBean> dbFolderList = dbUtils.findAll(Selector
                    .from(SelectMultiFileFolderBean.class).where("type", "=", "photo")
                    .and("tableName", "=", newTableName));
            if (dbFolderList != null && dbFolderList.size() > 0) {
                mFolderList.addAll(dbFolderList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void dbDeleteData(String newTableName) {
        try {
            dbUtils.delete(
                    FolderResBean.class,
                    WhereBuilder.b("type", "=", "photo").and("tableName", "=", newTableName));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void dbSaveData(String newTableName,
            ArrayList<SelectMultiFileFolderBean> selectMultiFileFolderList) {
        try {
            // Replaces the folder rows of the target table and leaves the other table untouched.
            dbUtils.delete(SelectMultiFileFolderBean.class, WhereBuilder.b("type", "=", "photo")
                    .and("tableName", "=", newTableName));
            // Removes every photo DbTableBean, so only the row saved below remains and names the
            // table to read next time.
            dbUtils.delete(DbTableBean.class, WhereBuilder.b("type", "=", "photo"));
            dbUtils.saveAll(selectMultiFileFolderList);
            // 更新表名
            DbTableBean dbTableBean = new DbTableBean();
            dbTableBean.setType("photo");
            dbTableBean.setTableName(newTableName);
            dbTableBean.setLastModify(System.currentTimeMillis());
            // Saved last; if an earlier step throws, this row is not written and the previous
            // photo row may already be deleted.
            dbUtils.save(dbTableBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
