/*
 * Lists the device's image folders for picking photos and caches that list in a local database
 * under two alternating table names, "Main" and "Copy". onCreateView reads the active table name
 * and its last refresh time from the photo DbTableBean record. onViewCreated then starts
 * GetPhotoThread, which shows the cached folders at once and rescans the MediaStore into the other
 * table when there is no cache or it is at least two minutes old. A saved scan repoints the
 * DbTableBean record at the table it wrote, so the next open reads that one. Tapping a folder
 * opens MultiFileDetailActivity, and a non-empty path list coming back becomes the host activity's
 * result.
 */
package com.zenreren.realtime.chat.fragments;

import android.app.Activity;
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

/**
 * 从相册选择图片的fragment
 */
public class MultiFilePhotoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Images accepted by the latest scan; getImageFiles clears it before each scan.
     */
    private ArrayList<FolderResBean> mData;
    /**
     * Folder rows the list shows, filled from the cache or a scan; onItemClick indexes it by list
     * position, so it must match what the adapter was given.
     */
    private ArrayList<SelectMultiFileFolderBean> mFolderList;
    /**
     * Groups scanned images by folder name; initFolderList makes one folder row per key. Only
     * initView creates it anew, a scan does not clear it.
     */
    private HashMap<String, ArrayList<FolderResBean>> mFolderMap;
    private ListView mListView;
    private SelectMultiFileAdapter mAdapter;
    private SelectMultiFileFragmentActivity activity;
    private LinearLayout mNoConverLL;
    private TextView mNoConverTV;
    private ProDialog dialog;
    /**
     * Raw database behind dbUtils, used only to wrap a scan's writes in one transaction.
     */
    private SQLiteDatabase mDataBase;
    /**
     * Written by onDestroyView, onHiddenChanged(true) and onItemClick and read by the scan thread,
     * hence volatile; only onCreateView resets it.
     */
    private volatile boolean stopThread;
    private DbUtils dbUtils;
    /**
     * Table the cache was last saved to; scans always write to the other one.
     */
    private String tableName;
    /**
     * Time in ms of the last saved scan; 0 when there is none, which always counts as stale.
     */
    private long lastModify;
    private SelectFile mSelectFile;

    private boolean isSingleChoice;

    private int maxChoice;
    /**
     * Photo type code, passed to the adapter, to the detail screen as WhichFile and back to the
     * caller as ResType.
     */
    private final int PHOTO = 100;
    private static final int GET_UPLOAD_PATH_ARRAY = 1;
    /**
     * Same value as Activity.RESULT_OK.
     */
    private static final int GET_UPLOAD_PATH_ARRAY_SUCCESS = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Database setup and the active-table lookup happen only when arguments are present.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSingleChoice = bundle.getBoolean("SingleChoice");
            maxChoice = bundle.getInt("MaxChoice");
            activity = (SelectMultiFileFragmentActivity) getActivity();
            dbUtils = DbUtils.create(activity);
            dbUtils.configAllowTransaction(true);
            mDataBase = dbUtils.getDatabase();
            stopThread = false;
            DbTableBean dbTableBean = new DbTableBean();
            try {
                // Reads the one photo pointer record dbSaveData keeps; a query error leaves the
                // new bean above to go through the same check.
                dbTableBean = dbUtils.findFirst(Selector.from(DbTableBean.class).where("type", "=", "photo"));
            } catch (DbException e) {
                e.printStackTrace();
            }
            // No record yet: start on Main with lastModify 0, so the first scan writes to Copy.
            if (dbTableBean == null || dbTableBean.getTableName() == null) {
                tableName = "Main";
                lastModify = 0;
            } else {
                tableName = dbTableBean.getTableName();
                lastModify = dbTableBean.getLastModify();
            }
        }
        View view = inflater.inflate(R.layout.sekect_multi_file_helper_activity, container, false);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A running scan sees this, commits what it wrote and returns an empty list, which is then
        // not saved.
        stopThread = true;
    }

    /**
     * fragment隐藏时
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Showing the fragment again does not restart the scan here.
            stopThread = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        //初始化
        findView(view);
        //注册监听器
        regesterListener();
        // Must come after findView, since the thread's handler uses the views it looks up.
        initView();
    }

    private void initView() {
        mData = new ArrayList<>();
        mFolderList = new ArrayList<>();
        mFolderMap = new HashMap<>();
        // Reuses the dialog on later calls; the handler cancels it on the first message.
        if (dialog == null) {
            dialog = ProDialog.show(activity);
        } else {
            dialog.show();
        }
        new GetPhotoThread().start();
    }

    /**
     * 读取相册图片的异步线程
     */
    private class GetPhotoThread extends Thread {
        public void run() {
            super.run();
            mFolderList.clear();
            mData.clear();
            // Loads the cached folder rows of the active table straight into mFolderList.
            dbFindData(tableName);
            String table;
            // The scan target is always the inactive table, so the cache being read is not
            // overwritten.
            if ("Main".equals(tableName)) {
                table = "Copy";
            } else {
                table = "Main";
            }
            if (mFolderList.size() > 0) {
                handler.sendEmptyMessage(1);
                // 1000*60*2 = 120000 ms: with lastModify 1,000,000 a refresh runs once the clock
                // reaches 1,120,000. The refreshed list is saved for the next open but not shown
                // now, and tableName keeps the old table.
                if (lastModify + 1000 * 60 * 2 <= System.currentTimeMillis()) {
                    ArrayList<SelectMultiFileFolderBean> data = getImageFiles(table);
                    if (!stopThread && data != null) {
                        dbSaveData(table, data);
                    }
                }
            } else {
                // No cache: the user waits for the scan; null or an empty list gives message 2,
                // the no-photo notice.
                ArrayList<SelectMultiFileFolderBean> data = getImageFiles(table);
                if (data != null && data.size() > 0) {
                    mFolderList.addAll(data);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // An empty list from an unstopped scan is still saved, so the next open finds no
                // cache and scans again.
                if (!stopThread && data != null) {
                    dbSaveData(table, data);
                }
            }
        }

        /**
         * A Handler built without a Looper binds to the thread that creates the GetPhotoThread
         * object, the one running initView, so handleMessage runs there while run() sends from the
         * worker.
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
                        mNoConverTV
                                .setText(R.string.real_chat_find_no_photo);
                        break;
                    default:
                        break;

                }
            }

            ;
        };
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
        // A new adapter over mFolderList each time the list is shown.
        mAdapter = new SelectMultiFileAdapter(activity, mFolderList, PHOTO);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to the folder detail request is handled; any other code leaves
        // the fragment open.
        switch (requestCode) {
            case GET_UPLOAD_PATH_ARRAY:
                switch (resultCode) {
                    case GET_UPLOAD_PATH_ARRAY_SUCCESS:
                        // Null data or a missing Path extra throws inside the try and is ignored,
                        // as is an empty list; the fragment then stays open.
                        ArrayList<String> mSelectPathList = data.getStringArrayListExtra("Path");
                        try {
                            //判断集合的长度
                            if (mSelectPathList.size() > 0) {
                                Intent intent = new Intent();
                                intent.putStringArrayListExtra("Path", mSelectPathList);
                                intent.putExtra("ResType", PHOTO);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the target table's image rows, then queries the MediaStore for five image MIME types
     * sorted by file path. Returns null if the query gives no cursor or anything throws, and an
     * empty list when stopped.
     */
    private ArrayList<SelectMultiFileFolderBean> getImageFiles(String table) {
        ArrayList<SelectMultiFileFolderBean> mDataList;
        Cursor cursor = null;
        try {
            mData.clear();
            dbDeleteData(table);
            cursor = activity.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{
                                    "image/jpeg",
                                    "image/png",
                                    "image/bmp",
                                    "image/gif",
                                    "image/jpg"},
                            MediaStore.Files.FileColumns.DATA);
            if (cursor == null) {
                return null;
            }
            // One transaction around all saveOrUpdate calls; a stop commits the rows written so
            // far.
            mDataBase.beginTransaction();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (stopThread) {
                        mDataBase.setTransactionSuccessful();
                        mDataBase.endTransaction();
                        cursor.close();
                        return new ArrayList<>();
                    }
                    FolderResBean img = new FolderResBean();
                    int dataIdx = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                    int nameIdex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
                    int sizeIdex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                    String path = cursor.getString(dataIdx);
                    String name = cursor.getString(nameIdex);
                    long size = cursor.getLong(sizeIdex);
                    // Skips rows with an empty name, a size of 0, or a path for which SelectFile
                    // gives no folder name.
                    if (!TextUtils.isEmpty(name) && 0 < size) {
                        String folderName = mSelectFile.getFolderName(path, true);
                        if (!TextUtils.isEmpty(folderName)) {
                            img.setFolderName(folderName);
                            img.setName(name);
                            img.setSize(size + "");
                            img.setPath(path);
                            img.setType("photo");
                            img.setTableName(table);
                            mData.add(img);
                            if (!mFolderMap.containsKey(folderName)) {
                                ArrayList<FolderResBean> chileList = new ArrayList<FolderResBean>();
                                chileList.add(img);
                                mFolderMap.put(folderName, chileList);
                            } else {
                                mFolderMap.get(folderName).add(img);
                            }
                            // Each accepted image is also written to the target table as it is
                            // read.
                            dbUtils.saveOrUpdate(img);
                        }
                    }
                }
            }
            mDataBase.setTransactionSuccessful();
            mDataBase.endTransaction();
            cursor.close();
            // Built only after the cursor is fully read, from the images collected in mFolderMap.
            mDataList = initFolderList(table);
        } catch (Exception e) {
            System.out.println("获取资源异常了 e = " + e.toString());
            // Ending without setTransactionSuccessful rolls back this scan's image rows.
            if (mDataBase.inTransaction()) {
                mDataBase.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        return mDataList;
    }

    /**
     * The cover path is the folder's first image, the lowest by path since the cursor is sorted on
     * it; e.g. a folder holding a.jpg and b.jpg gets a.jpg. Folder order follows HashMap iteration
     * and is not fixed.
     */
    private ArrayList<SelectMultiFileFolderBean> initFolderList(String table) {
        ArrayList<SelectMultiFileFolderBean> folderList = new ArrayList<>();

        Iterator<Map.Entry<String, ArrayList<FolderResBean>>> iterator = mFolderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<FolderResBean>> entry = iterator.next();
            SelectMultiFileFolderBean selectFileFolderBean = new SelectMultiFileFolderBean();
            String key = entry.getKey();
            ArrayList<FolderResBean> value = entry.getValue();
            selectFileFolderBean.setName(key);
            selectFileFolderBean.setImagePath(value.get(0).getPath());
            selectFileFolderBean.setSum(value.size());
            selectFileFolderBean.setType("photo");
            selectFileFolderBean.setTableName(table);
            folderList.add(selectFileFolderBean);
        }
        return folderList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Halts a background scan before leaving for the detail screen.
        stopThread = true;
        Intent intent = new Intent();
        intent.setClass(getActivity(),
                MultiFileDetailActivity.class);
        intent.putExtra("SingleChoice", isSingleChoice);
        intent.putExtra("MaxChoice", maxChoice);
        intent.putExtra("Title", mFolderList.get(position).getName());
        intent.putExtra("FileSum", mFolderList.get(position).getSum());
        // Sends the table read at creation, not one a background refresh is writing.
        intent.putExtra("TableName",tableName);
        intent.putExtra("WhichFile", PHOTO);
        startActivityForResult(intent,
                GET_UPLOAD_PATH_ARRAY);
    }

    private void dbFindData(String tableName) {
        try {
            // Matches cached rows by both photo type and table name, so the two tables never mix.
            List<SelectMultiFileFolderBean> list = dbUtils.findAll(Selector.from(SelectMultiFileFolderBean.class).where("type", "=", "photo").and("tableName", "=", tableName));
            if (list != null && list.size() > 0) {
                mFolderList.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void dbDeleteData(String tableName) {
        try {
            // Clears only the target table's photo image rows before a scan refills them.
            dbUtils.delete(FolderResBean.class, WhereBuilder.b("type", "=", "photo").and("tableName", "=", tableName));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void dbSaveData(String tableName, ArrayList<SelectMultiFileFolderBean> dataList) {
        try {
            // Order matters: folder rows for this table are replaced first, then every photo
            // pointer record is dropped and one new record naming this table with the current time
            // is saved. The next onCreateView therefore reads this table, with a fresh two-minute
            // window.
            dbUtils.delete(SelectMultiFileFolderBean.class, WhereBuilder.b("type", "=", "photo").and("tableName", "=", tableName));
            dbUtils.delete(DbTableBean.class, WhereBuilder.b("type", "=", "photo"));
            dbUtils.saveAll(dataList);
            DbTableBean cont = new DbTableBean();
            cont.setType("photo");
            cont.setTableName(tableName);
            cont.setLastModify(System.currentTimeMillis());
            dbUtils.save(cont);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
