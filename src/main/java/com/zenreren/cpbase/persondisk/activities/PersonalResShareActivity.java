/*
 * Browses a per-user cloud disk. It pages folder listings or per-category file listings from a
 * server handler, lets the user create, rename, move and delete items, and starts uploads and
 * downloads through the upload and download observables. Almost every action ends in netGetData
 * (folder view, currentType 6) or netGetSpecialData (category views). Both fill mDataList, stop
 * the progress and pull indicators, and call initData to redraw or show the empty layout.
 * Navigation state lives in mPID, the parallel breadcrumb stacks mDirKeyList and mDirView,
 * pageIndex, mCurrentSort and currentType, and every reload reads them, so they must be updated
 * before a request is built. mHttpPath is fetched on a background thread at start and must be
 * present before uploads or downloads can be queued.
 */
package com.zenreren.cpbase.persondisk.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.utils.PermissionUtils;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.notice.util.chooseobj.ui.DirView;
import com.zenreren.cpbase.persondisk.adapter.PersonalAdapter;
import com.zenreren.cpbase.persondisk.bean.CapacityBean;
import com.zenreren.cpbase.persondisk.bean.PersonalDownloadBean;
import com.zenreren.cpbase.persondisk.bean.PersonalEntityBean;
import com.zenreren.cpbase.persondisk.bean.PersonalUploadBean;
import com.zenreren.cpbase.persondisk.utils.DownloadObservable;
import com.zenreren.cpbase.persondisk.utils.UploadObservable;
import com.zenreren.cpbase.persondisk.utils.UploadSuccessListener;
import com.zenreren.cpbase.utils.AddressUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnListItemLongClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The three bottom buttons go to this class's own onClick. List, toolbar, breadcrumb, sort and
 * category events go to the inner listener classes created in init and in the popup builders.
 */
public class PersonalResShareActivity extends BaseActivity implements View.OnClickListener  {
    private PullListView mPullListView = null;
    private PullToRefreshListView mRefreshListView;
    private PersonalAdapter mAdapter;
    /**
     * Rows shown by mAdapter. Within each page, folders come before files because netGetData adds
     * FolderList before FileList. The list is cleared on every request except page appends of type
     * "pullDown".
     */
    private ArrayList<PersonalEntityBean> mDataList;
    /**
     * Task lists obtained from the download and upload observables in init. They are used to spot
     * an existing download with the same URL and to rename matching tasks after a file rename.
     */
    private ArrayList<PersonalDownloadBean> mDownDataList;
    private ArrayList<PersonalUploadBean> mUpDataList;
    private NetUtils netUtils;
    private String baseUrl = null;
    private String token = null;
    private ExpandableClick mPullListener;
    private TextView mNewFolder;
    private TextView mSort;
    private TextView mUpLoder;

    private TextView mABTitle;// Actionbar控件
    private AlertDialog mCreatDialog;
    private SelectFile mSelectFile;
    /**
     * Result types that the file picker returns under "ResType". onActivityResult maps them to the
     * server file types 4, 2, 3 and 1, which are the same numbers the category menu sends.
     */
    private final int PHOTO = 100;// 拍照
    private final int VIDEO = 200;// 摄像
    private final int MUSIC = 300;// 录音
    private final int DOC   = 400;//选择文档

    private ProDialog proDialog;
    private LinearLayout mBtnLL;// 新建移动排序
    private View mGrayView;
    private DirView mDirView;
    private RelativeLayout rlContent;
    private EmptyLayout mEmptyLayout;// 自定义emptyView
    /**
     * Page requested next; every call asks for 20 rows per page. Every reload resets it to 1, and
     * only the pull-up handler raises it.
     */
    private int pageIndex = 1;
    private UploadSuccess uploadSuccessListener;
    //TODo 传递的方法的参数  begin
    private final String CREATE = "create";
    private final String EDIT = "edit";
    /**
     * Sort field names and directions, sent as the last two request parameters, for example {mPID,
     * "1", "20", "UpdateTime", "ASC"}.
     */
    private final String UPDATE_TIME = "UpdateTime";
    private final String RES_NAME = "FileName";
    private final String RES_TYPE = "FileType";
    private final String RES_SIZE = "FileSize";
    private final String ASC = "ASC";
    private final String DESC = "DESC";
    /**
     * Codes stored in mCurrentSort, each pairing one field with one direction; for example
     * RES_NAME_DOWN is FileName DESC. The sort popup highlights the matching arrow and the pull
     * handlers rebuild the request from the code. Size codes apply only in category views and type
     * codes only in the folder view, matching the rows showSortWindow reveals.
     */
    private final int UPDATE_TIME_UP = 1;
    private final int UPDATE_TIME_DOWN = 2;
    private final int RES_NAME_DOWN = 3;
    private final int RES_NAME_UP = 4;
    private final int RES_TYPE_UP = 5;
    private final int RES_TYPE_DOWN = 6;
    private final int RES_SIZE_DOWN = 7;
    private final int RES_SIZE_UP = 8;
    //TODo 传递的方法的参数  end

    private List<String> mDirKeyList;

    /**
     * Starts at UPDATE_TIME_UP, the order the initial request uses. Requests made with isFormSort
     * false reset it to 1, so the highlighted arrow matches the default order those requests send.
     */
    private int mCurrentSort = 1;
    private DbUtils dbUtils;

    /**
     * Folder currently listed. The empty string is the root key, set both by the category menu and
     * when the "mPID" extra is missing. It is sent as the first GetFileList parameter and stamped
     * on new uploads as their parent.
     */
    private String mPID = "";

    /**
     * Filled asynchronously by NetGetHttpResPath and null until then. While it is null or empty,
     * uploads and downloads are refused with a toast.
     */
    private String mHttpPath;

    private UploadObservable ob;

    /**
     * 6 selects the folder view (GetFileList); 1 to 5 are the category numbers the category menu
     * sends to GetFileByType. This value controls new-folder visibility, the empty messages, which
     * sort rows appear and which loader a reload uses.
     */
    private int currentType = 6;
    private DownloadObservable observable;
    /**
     * Upload chunk size of 20480 bytes. onActivityResult divides each file length by it to get the
     * chunk count.
     */
    private int mBufSize = 1024 * 20;

    /**
     * findView must run before init, because init reads mDirView and mRefreshListView.
     * registeListener then wires only the three bottom buttons; the list and toolbar listeners are
     * attached inside init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_resshare_activity);
        initToolBar(R.layout.personal_disk_activity_actionbar_layout);
        findView();
        init();
        registeListener();
    }

    private void findView() {
        mDirView = (DirView) findViewById(R.id.personalDirView);
        rlContent = (RelativeLayout) findViewById(R.id.RLContent);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.shareListView);

        mNewFolder = (TextView) findViewById(R.id.newFolder);
        mUpLoder = (TextView) findViewById(R.id.uploder);
        mSort = (TextView) findViewById(R.id.sort);
        mBtnLL = (LinearLayout) findViewById(R.id.buttonLL);
        mGrayView = findViewById(R.id.grayView);
    }

    private void registeListener() {
        mSort.setOnClickListener(this);
        mUpLoder.setOnClickListener(this);
        mNewFolder.setOnClickListener(this);
    }

    /**
     * Reloads the base URL and token from the globals each time the screen returns. Requests read
     * these fields, while the upload observable keeps the pair it received in init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        baseUrl = CommonGlobal.mWebBaseUrl;//获取基地址和用户token
        token = CurrentUser.Token;
    }

    /**
     * Set in onDestroy and checked by UploadSuccess, so an upload that finishes after the screen
     * closes does not start a reload.
     */
    public boolean mActivityIsDestroy = false;//本地传输 标记页面是否被销毁

    /**
     * Unregisters the upload listener added in registerListener, so the observable stops calling
     * back into this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityIsDestroy = true;
        ob.removeUploadSuccessListener(uploadSuccessListener);
    }

    /**
     * Wires collaborators in the order later steps rely on. The observables get context, database
     * and credentials before their task lists are read. The intent decides the starting folder
     * before the first request. The http path thread starts before the first listing.
     */
    private void init() {

        initActionBar();

        mEmptyLayout = getEmptyLayout();

        int rightSpace = getResources().getDimensionPixelSize(R.dimen.right10);
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_backImageView_height);
        int bottomButtonsHeight = getResources().getDimensionPixelSize(R.dimen.info_switch_w_setting_activity);
        // Tells the empty view how much height the action bar, the bottom buttons and a margin
        // take up, as the sum of the three dimensions.
        mEmptyLayout.setShouldSubHeight(rightSpace + actionBarHeight + bottomButtonsHeight);

        baseUrl = CommonGlobal.mWebBaseUrl;//获取基地址和用户token
        token = CurrentUser.Token;

        mDirView.addTextItem(getString(R.string.personal_resshare_root_file));//初始化dirview的名称

        netUtils = new NetUtils();
        uploadSuccessListener = new UploadSuccess();
        /**
         * 创建数据库工具类
         */
        dbUtils = DbUtils.create(this, "HinataDB" + CurrentUser.UserID + ".db");
        // dbUtils, created just above with a per-user file name built from the user ID, is handed
        // to both observables here; the rename code later updates task rows in it. Each observable
        // receives context, database and, for uploads, URL and token before its task list is read.
        observable = DownloadObservable.getObservable();
        ob = UploadObservable.getUoloadObservable();
        observable.setContext(this, dbUtils);
        ob.setParams(this, baseUrl, token);
        ob.setActivity(this, dbUtils);

        mSelectFile = new SelectFile(this);
        mPullListView = new PullListView();
        mDataList = new ArrayList<PersonalEntityBean>();

        mDownDataList = new ArrayList<PersonalDownloadBean>();
        // The freshly created lists are replaced at once by whatever the observables return. Later
        // duplicate checks and renames therefore work on the observables' task lists.
        mDownDataList = observable.getDownList();
        mUpDataList = new ArrayList<PersonalUploadBean>();
        mUpDataList = ob.getDataList();

        mAdapter = new PersonalAdapter(this, mDataList);
        mPullListener = new ExpandableClick();
        mDirKeyList = new ArrayList<String>();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        /**
         * 设置父pid
         */
        try {
            // When the screen is started with an "mPID" extra, the listing opens in that folder
            // and the breadcrumb root label is replaced by the "FolderName" extra. Without the
            // extra, mPID becomes the empty root key, which is also the first entry of the key
            // stack.
            mPID = getIntent().getStringExtra("mPID");
        } catch (Exception e) {
            mPID = "";
            mDirKeyList.add(mPID);
        }
        if (mPID == null) {
            mPID = "";
            mDirKeyList.add(mPID);
        } else {
            mDirKeyList.add(mPID);
            mDirView.removeItem(0);
            mDirView.addTextItem(getIntent().getStringExtra("FolderName"));
        }
        mAdapter.setOnPullClickListener(mPullListener);
        mPullListView.setView(mRefreshListView, null, getEmptyHeadView(), mAdapter, true, true);
        mPullListView.getListView().setDivider(null);//设置默认不显示分割线
        registerListener();
        // Initial request: folder mPID, page 1, 20 rows, UpdateTime ascending, which matches
        // mCurrentSort 1.
        String[] params = {mPID, pageIndex + "", "20", UPDATE_TIME, ASC};
        // Runs in parallel with the first listing and nothing waits for it. Every action that
        // needs mHttpPath therefore checks it for null or empty at the moment of use.
        new NetGetHttpResPath().start();
        netGetData(params, "GetFileList", "GetFileList", false);//默认进入file页面时按照更新时间正序排列
    }

    /**
     * Attaches the row tap, pull, long press and breadcrumb handlers, and subscribes to upload
     * completion; onDestroy removes that subscription.
     */
    private void registerListener() {
        mPullListView.setOnItemClickListener(new ResItemClick());
        //监听下拉刷新事件
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
        mPullListView.setOnItemLongClickListener(new ItemLongClickListener());
        //监听顶部dirview的点击事件
        mDirView.setOnDirClickListener(new DirViewClickListener());
        ob.addUploadSuccessListener(uploadSuccessListener);
    }

    /**
     * All four toolbar views share one ActionBarClickListener that switches on the view ID. The
     * title text also works as the button that opens the category menu.
     */
    private void initActionBar() {
        ActionBarClickListener listener = new ActionBarClickListener();
        AutoBgImageView back = (AutoBgImageView) toolbar.findViewById(R.id.backImageView);
        AutoBgImageView transList = (AutoBgImageView) toolbar.findViewById(R.id.transList);
        AutoBgImageView searchIV = (AutoBgImageView) toolbar.findViewById(R.id.searchIV);
        mABTitle = (TextView) toolbar.findViewById(R.id.titleText);
        mABTitle.setText(R.string.personal_resshare_title);

        back.setOnClickListener(listener);
        transList.setOnClickListener(listener);
        searchIV.setOnClickListener(listener);
        mABTitle.setOnClickListener(listener);
    }

    /**
     * Sort opens the popup, new folder opens the name dialog in create mode with no bean, and
     * upload goes through the storage permission check before the picker opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort:
                showSortWindow(v);
                break;
            case R.id.newFolder:
                showCreatFolderDialog(CREATE, false, null);
                break;
            case R.id.uploder:
                checkPermission();
                break;
            default:
                break;
        }
    }

    /**
     * 申请权限
     */
    private void checkPermission() {
        // Three outcomes. With permission, the multi-file picker opens directly. After an earlier
        // refusal, an explanation dialog asks again under request code 2. In the callback for a
        // refusal the user asked not to be prompted about, the request is made directly under code
        // 3. onRequestPermissionsResult tells the two codes apart.
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                try {
                    // Picker failures are only logged. The picked files come back through
                    // onActivityResult under SelectFile.FILE_REQUEST_MULTI_FILE.
                    mSelectFile.getMultiFile(9);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showExplainDialog(PersonalResShareActivity.this, permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestPermission(PersonalResShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                    }
                });

            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestPermission(PersonalResShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            }
        });
    }

    /**
     * 解释存储权限
     *
     * @param mContext
     * @param permission
     * @param onClickListener
     */
    private void showExplainDialog(Context mContext, String[] permission, DialogInterface.OnClickListener onClickListener) {
        // Shows a single confirm button, whose listener (passed in by checkPermission) requests
        // the permission again under code 2.
        new AlertDialog
                .Builder(mContext)
                .setTitle("申请权限")
                .setMessage("我们需要存储空间权限")
                .setPositiveButton("确定", onClickListener)
                .show();
    }

    /**
     * 引导前往应用设置界面开启权限
     *
     * @param mContext
     */
    private void showToAppSettingDialog(Context mContext) {
        // Used only when a code 3 request is denied. Its confirm button opens the app settings
        // screen through PermissionUtils.toAppSetting; cancel does nothing.
        new AlertDialog
                .Builder(mContext)
                .setTitle("需要权限")
                .setMessage("我们需要存储权限，才能检索本地资源，点击前往，将转到应用的设置界面，请开启应用的存储权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(mContext);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Both codes open the picker on success and differ only on denial. Code 2 shows a retry toast.
     * Code 3 offers the settings screen, because code 3 comes from the callback for a refusal the
     * user asked not to be prompted about again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    try {
                        mSelectFile.getMultiFile(9);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toast("授权失败，请重试");
                }
                break;
            case 3:
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    try {
                        mSelectFile.getMultiFile(9);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToAppSettingDialog(PersonalResShareActivity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles two independent results, checked in this order. Returns from batch or move (request
     * 0, result 0) or from search (321 with result 123) reload page 1 of the current view. A
     * picker result queues each selected file for upload and then opens the transfer list on its
     * upload tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        /**
         * 从其他页面返回后刷新列表
         */
        if ((requestCode == 0 && resultCode == 0) || (requestCode == 321 && resultCode == 123)) {
            pageIndex = 1;
            if (currentType == 6) {
                mNewFolder.setVisibility(View.VISIBLE);
                // Reloads either the folder view or the current category, in both cases with
                // UpdateTime ASC and isFormSort false, which also resets mCurrentSort to 1.
                netGetData(new String[]{mPID, pageIndex + "", "20", UPDATE_TIME, ASC}, "GetFileList", "GetFileList", false);
            } else {
                mNewFolder.setVisibility(View.INVISIBLE);
                netGetSpecialData(new String[]{currentType + "", "1", "20", UPDATE_TIME, ASC}, "GetFileByType", "GetFileByType", false);
            }
        }
        if (requestCode == SelectFile.FILE_REQUEST_MULTI_FILE && resultCode == Activity.RESULT_OK) {
            // pathArray is used without a null check, so a RESULT_OK from the picker must carry
            // the "Path" list.
            ArrayList<String> pathArray = intent.getStringArrayListExtra("Path");
            int type = intent.getIntExtra("ResType", -1);
            for (int i = 0; i < pathArray.size(); i++) {
                String path = pathArray.get(i);
                File f = new File(path);
                long length = f.length();
                String name = f.getName();
                // The suffix is the text after the last dot of the whole path, without the dot:
                // "/sdcard/DCIM/photo.jpg" gives "jpg". The rename dialog works differently and
                // keeps the dot in its suffix.
                String[] split = path.split("\\.");
                String suffix = split[split.length - 1];
                // Chunk count is the length divided by 20480, rounded up. 50000 bytes give 2 full
                // chunks with 9040 left over, so 3; 40960 bytes give exactly 2; an empty file
                // gives 0.
                long chunks = length % mBufSize == 0 ? length / mBufSize : (length / mBufSize + 1);
                // One fresh UUID serves as both FileID and Guid of the upload. The Guid later keys
                // the database update when a file is renamed.
                String guid = UUID.randomUUID().toString();
                /**
                 * 文件类型
                 */
                int fileType = -1;
                // Picker types map to the server's category numbers: photo 4, video 2, audio 3,
                // document 1, the same numbers the category menu uses. Any other ResType,
                // including the -1 default, leaves fileType at -1.
                switch (type) {
                    case PHOTO:
                        fileType = 4;
                        break;
                    case VIDEO:
                        fileType = 2;
                        break;
                    case MUSIC:
                        fileType = 3;
                        break;
                    case DOC:
                        fileType = 1;
                        break;
                }
                PersonalUploadBean bean = createUploadBean(path, guid, name, suffix, length, chunks, fileType);
                // Every bean copies the same mHttpPath. If the background fetch has not stored a
                // value yet, the method returns at the first file with a toast, so nothing is
                // queued and the transfer list is not opened.
                if (bean.getHttpPath() == null || TextUtils.isEmpty(bean.getHttpPath())) {
                    toast(R.string.personal_resshare_get_respath_fail);
                    return;
                }
                //开始上传
                ob.upLoadFromLocal(bean);
                // The upload starts before its row is saved. A failed save is only logged, so the
                // task can run without a database row.
                try {
                    /**
                     * 保存相应的数据到数据库中
                     */
                    dbUtils.saveOrUpdate(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Opens the transfer screen on its upload tab under request 911, which
            // onActivityResult does not treat as a reload trigger.
            Intent transList = new Intent(this, PersonalTransmitActivity.class);
            transList.putExtra("baseUrl", baseUrl);
            transList.putExtra("token", token);
            transList.putExtra("target", "uploadFragment");
            startActivityForResult(transList, 911);
        }
    }

    /**
     * Builds a new task in its initial state: chunk 0, not done, STATE_ORIGINAL. Its parent is
     * mPID, which is the empty root key while a category view is open.
     */
    private PersonalUploadBean createUploadBean(String path, String guid, String name, String suffix, long length, long chunks, int fileType) {
        PersonalUploadBean bean = new PersonalUploadBean();
        bean.setUserID(CurrentUser.UserID);
        bean.setPID(mPID);
        bean.setLocalPath(path);
        bean.setFileID(guid);
        bean.setFileName(name);
        bean.setSuffix(suffix);
        bean.setFileSize(length);
        bean.setFileType(fileType);
        bean.setGuid(guid);
        bean.setChunks(chunks);
        bean.setHttpPath(mHttpPath);
        bean.setFileState(UploadObservable.STATE_ORIGINAL);
        bean.setCurrentChunk(0);
        bean.setUploadDown(false);
        return bean;
    }

    /**
     * 点击sort按钮后弹出pop选项框
     */
    private PopupWindow sortWindow;

    /**
     * 显示选择排序窗口
     *
     * @param parent
     */
    private void showSortWindow(View parent) {
        // Builds a new popup on every call, so the arrows always reflect the current mCurrentSort
        // and currentType. The field keeps the latest popup so SortMenuClickListener can dismiss
        // it.
        LayoutInflater inflater = getLayoutInflater();
        View mMenuView = inflater.inflate(R.layout.personal_operate_pop,
                null);
        sortWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        LinearLayout layout = (LinearLayout) mMenuView
                .findViewById(R.id.alert_layout);


        LinearLayout classLL = (LinearLayout) mMenuView.findViewById(R.id.classLL);
        LinearLayout sizeLL = (LinearLayout) mMenuView.findViewById(R.id.sizeLL);

        ImageView timeUpIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_up);
        ImageView timeDownIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_down);
        ImageView nameUpIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_up);
        ImageView nameDownIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_down);
        ImageView classUpIV = (ImageView) mMenuView.findViewById(R.id.iv_class_sort_up);
        ImageView classDownIV = (ImageView) mMenuView.findViewById(R.id.iv_class_sort_down);
        ImageView sizeUpIV = (ImageView) mMenuView.findViewById(R.id.iv_size_sort_up);
        ImageView sizeDownIV = (ImageView) mMenuView.findViewById(R.id.iv_size_sort_down);


        // Type sorting is offered only in the folder view and size sorting only in category views;
        // the pull handlers' switches follow the same split.
        if (currentType == 6) {
            classLL.setVisibility(View.VISIBLE);
            sizeLL.setVisibility(View.GONE);
        } else {
            classLL.setVisibility(View.GONE);
            sizeLL.setVisibility(View.VISIBLE);
        }


        // Only the arrow for the active sort gets the selected image. An unknown code highlights
        // time ascending, the default order.
        switch (mCurrentSort) {
            case UPDATE_TIME_UP:
                timeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;
            case UPDATE_TIME_DOWN:
                timeDownIV.setImageResource(R.drawable.sort_down_select);
                break;
            case RES_NAME_DOWN:
                nameDownIV.setImageResource(R.drawable.sort_down_select);
                break;
            case RES_NAME_UP:
                nameUpIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;
            case RES_TYPE_UP:
                classUpIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;
            case RES_TYPE_DOWN:
                classDownIV.setImageResource(R.drawable.sort_down_select);
                break;
            case RES_SIZE_DOWN:
                sizeDownIV.setImageResource(R.drawable.sort_down_select);
                break;
            case RES_SIZE_UP:
                sizeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;
            default:
                timeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;
        }
        SortMenuClickListener listener = new SortMenuClickListener();
        sortWindow.setFocusable(true);
        sortWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable before outside touches can dismiss it on older
        // platform versions, which is why an empty ColorDrawable is set here.
        sortWindow.setBackgroundDrawable(new ColorDrawable());
        layout.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.in_from_down));
        // 设置弹出窗体动画效果
        sortWindow.setAnimationStyle(R.style.PopupDownAnimation);
        int height = getResources().getDimensionPixelSize(
                R.dimen.personal_sort_window_height);
        // The vertical offset is minus the sum of the anchor height and the configured sort window
        // height; a 48 px button and a 200 px window give -248.
        showAsDropDown(sortWindow, parent, 0, -(parent.getHeight() + height));

        timeUpIV.setOnClickListener(listener);
        timeDownIV.setOnClickListener(listener);
        nameUpIV.setOnClickListener(listener);
        nameDownIV.setOnClickListener(listener);
        classUpIV.setOnClickListener(listener);
        classDownIV.setOnClickListener(listener);
        sizeUpIV.setOnClickListener(listener);
        sizeDownIV.setOnClickListener(listener);

        // The popup fills the screen, so a touch released anywhere on its root view closes it. The
        // arrow images have their own click listeners and take their taps before the root sees
        // them.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sortWindow.dismiss();
                }
                return true;
            }
        });

    }

    /**
     * 分类pop
     */
    private PopupWindow mClassificationPop;

    /**
     * Builds the full-screen category menu. It colours the active category with the highlight
     * colour and the others black, and stores the six count labels in fields so the capacity reply
     * can fill them in. The new-folder button's visibility is also synced to currentType here.
     */
    private void showClassificationPopWindow(View view) {
        View mMenuView = LayoutInflater.from(this).inflate(R.layout.personal_classification_dialog, null);
        mClassificationPop = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mClassificationPop.setFocusable(true);
        mClassificationPop.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAsDropDown(mClassificationPop, view, 0, 0);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mClassificationPop.dismiss();
                }
                return true;
            }
        });
        OnClassificationItemClickListener listener = new OnClassificationItemClickListener();
        LinearLayout movies = (LinearLayout) mMenuView.findViewById(R.id.LLMovies);
        movies.setOnClickListener(listener);
        LinearLayout music = (LinearLayout) mMenuView.findViewById(R.id.LLMusic);
        music.setOnClickListener(listener);
        LinearLayout picture = (LinearLayout) mMenuView.findViewById(R.id.LLPhoto);
        picture.setOnClickListener(listener);
        LinearLayout doc = (LinearLayout) mMenuView.findViewById(R.id.LLDoc);
        doc.setOnClickListener(listener);
        LinearLayout other = (LinearLayout) mMenuView.findViewById(R.id.LLOther);
        other.setOnClickListener(listener);
        LinearLayout all = (LinearLayout) mMenuView.findViewById(R.id.LLAll);
        all.setOnClickListener(listener);

        // These fields must be set before the reply to netGetGetCapacity arrives, which is why
        // ActionBarClickListener builds this popup before requesting the counts.
        musicTV = (TextView) mMenuView.findViewById(R.id.TVMusic);
        moviesTV = (TextView) mMenuView.findViewById(R.id.TVMovies);
        pictureTV = (TextView) mMenuView.findViewById(R.id.TVPhoto);
        otherTV = (TextView) mMenuView.findViewById(R.id.TVOther);
        allTV = (TextView) mMenuView.findViewById(R.id.TVAll);
        docTV = (TextView) mMenuView.findViewById(R.id.TVDoc);

        switch (currentType) {
            case 1:
                docTV.setTextColor(Color.parseColor("#2884ec"));
                moviesTV.setTextColor(Color.parseColor("#000000"));
                musicTV.setTextColor(Color.parseColor("#000000"));
                pictureTV.setTextColor(Color.parseColor("#000000"));
                otherTV.setTextColor(Color.parseColor("#000000"));
                allTV.setTextColor(Color.parseColor("#000000"));
                mNewFolder.setVisibility(View.INVISIBLE);
                break;
            case 2:
                moviesTV.setTextColor(Color.parseColor("#2884ec"));
                docTV.setTextColor(Color.parseColor("#000000"));
                musicTV.setTextColor(Color.parseColor("#000000"));
                pictureTV.setTextColor(Color.parseColor("#000000"));
                otherTV.setTextColor(Color.parseColor("#000000"));
                allTV.setTextColor(Color.parseColor("#000000"));
                mNewFolder.setVisibility(View.INVISIBLE);
                break;
            case 3:
                musicTV.setTextColor(Color.parseColor("#2884ec"));
                moviesTV.setTextColor(Color.parseColor("#000000"));
                docTV.setTextColor(Color.parseColor("#000000"));
                pictureTV.setTextColor(Color.parseColor("#000000"));
                otherTV.setTextColor(Color.parseColor("#000000"));
                allTV.setTextColor(Color.parseColor("#000000"));
                mNewFolder.setVisibility(View.INVISIBLE);
                break;
            case 4:
                pictureTV.setTextColor(Color.parseColor("#2884ec"));
                moviesTV.setTextColor(Color.parseColor("#000000"));
                docTV.setTextColor(Color.parseColor("#000000"));
                musicTV.setTextColor(Color.parseColor("#000000"));
                otherTV.setTextColor(Color.parseColor("#000000"));
                allTV.setTextColor(Color.parseColor("#000000"));
                mNewFolder.setVisibility(View.INVISIBLE);
                break;
            case 5:
                otherTV.setTextColor(Color.parseColor("#2884ec"));
                moviesTV.setTextColor(Color.parseColor("#000000"));
                docTV.setTextColor(Color.parseColor("#000000"));
                musicTV.setTextColor(Color.parseColor("#000000"));
                pictureTV.setTextColor(Color.parseColor("#000000"));
                allTV.setTextColor(Color.parseColor("#000000"));
                mNewFolder.setVisibility(View.INVISIBLE);
                break;
            case 6:
                allTV.setTextColor(Color.parseColor("#2884ec"));
                moviesTV.setTextColor(Color.parseColor("#000000"));
                docTV.setTextColor(Color.parseColor("#000000"));
                musicTV.setTextColor(Color.parseColor("#000000"));
                otherTV.setTextColor(Color.parseColor("#000000"));
                pictureTV.setTextColor(Color.parseColor("#000000"));
                mNewFolder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化listvew数据
     */
    private void initData() {
        // Redraw after any list change. A non-empty list hides the empty layout and may show the
        // one-time guide. An empty list shows the folder or category message, chosen by
        // currentType. The adapter is notified in both cases.
        if (mDataList.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            needShowGuidImage();
        } else {
            if (currentType == 6) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string.personal_resshare_disk_null);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string.personal_resshare_disk_class_null);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否第一次进入
     */
    private void needShowGuidImage() {
        // Guide state lives in a private preferences file named after this screen. The key
        // defaults to true, so the guide shows on the first non-empty listing and is then switched
        // off with a synchronous commit.
        SharedPreferences pref = getSharedPreferences("PersonalResShareActivity", Context.MODE_PRIVATE);
        Boolean isFirstIn = pref.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            showGuidPopWindow(toolbar);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isFirstIn", false);
            editor.commit();
        }

    }

    /**
     * 第一次进入显示图片引导
     *
     * @param v
     */
    private void showGuidPopWindow(View v) {
        // Places a full-screen guide image at the screen position of the given view, the toolbar
        // here. Any touch dismisses it, not only a release as with the other popups.
        View mMenuView = getLayoutInflater().inflate(R.layout.guid_imageview_layout, null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.alertLayout);
        ImageView guidIV = (ImageView) mMenuView.findViewById(R.id.guidImageView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        guidIV.setImageResource(R.drawable.personaldisk_guid_imageview);
        layout.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.in_from_down));
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupDownAnimation);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
    }

    /**
     * 请求网络数据
     *
     * @param params 请求参数
     * @param method 请求方法
     */
    private void netGetData(String[] params, String method, String type, boolean isFormSort) {
        // Type "pullDown" is what the pull-up handler sends for the next page, and only that type
        // keeps existing rows so the page is appended. Every other type starts from an empty list.
        if (!"pullDown".equals(type)) {
            mDataList.clear();
        }
        // Only sort-driven requests (isFormSort true) keep mCurrentSort. Other callers send
        // UpdateTime ASC, so the code is reset to 1 to match.
        if (!isFormSort) {
            mCurrentSort = 1;
        }
        try {
            // Pull-triggered loads ("pull" and "pullDown") skip the progress dialog. The dialog is
            // created once and reused; the catch block repeats the create-or-show step if the
            // first attempt throws.
            if ("pull".equals(type) || "pullDown".equals(type))
                ;
            else {
                if (proDialog == null) {
                    proDialog = ProDialog.show(this);
                } else {
                    proDialog.show();
                }
            }
        } catch (Exception e) {
            if (proDialog == null) {
                proDialog = ProDialog.show(this);
            } else {
                proDialog.show();
            }
        }
        // Endpoint is baseUrl, then the disk handler path, then File.separator. netOperateData
        // builds the same path without the separator.
        String url = baseUrl
                + "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx"
                + File.separator;
        netGetData(url, params, method);
    }

    /**
     * 请求网络数据
     *
     * @param url
     * @param params 请求参数
     * @param method 请求方法
     */
    private void netGetData(String url, String[] params, String method) {
        // Wraps the method name, the positional parameter array and the token into request
        // parameters. Every caller builds the array in the order folder or type, page, page size,
        // sort field, sort direction.
        RequestParams pm = netUtils.getParams(method, params, token);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                try {
                    // The dialog and pull indicator are stopped first, whatever the reply holds;
                    // any error while stopping them is ignored.
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    mPullListView.onPullRefreshComplete();// 加载完成所用控件
                } catch (Exception e) {
                }
                ArrayList<PersonalEntityBean> dataList = new ArrayList<PersonalEntityBean>();
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JsonObject object = netUtils.getResult(string).getAsJsonObject();
                        int error = object.get("error").getAsInt();
                        if (0 == error) {
                            // Expected reply: error 0 and a data object holding the FolderList and
                            // FileList arrays. A missing key or a wrong JSON type throws into the
                            // catch below, which empties the list.
                            JsonObject dataBean = object.get("data").getAsJsonObject();
                            JsonArray folderJsonArray = dataBean.get("FolderList").getAsJsonArray();
                            JsonObject obj;
                            for (int i = 0; i < folderJsonArray.size(); i++) {
                                obj = folderJsonArray.get(i).getAsJsonObject();
                                dataList.add(parseData(obj));
                            }
                            JsonArray resJsonArray = dataBean.get("FileList").getAsJsonArray();
                            for (int i = 0; i < resJsonArray.size(); i++) {
                                obj = resJsonArray.get(i).getAsJsonObject();
                                dataList.add(parseResData(obj));
                            }
                            // An empty page after earlier rows marks the end: pulling up for page
                            // 3 when page 2 was the last adds nothing and shows the no-more toast.
                            // A full reload clears the list first, so an empty result there falls
                            // through to the empty layout instead.
                            if (dataList.size() > 0) {
                                mDataList.addAll(dataList);
                            } else {
                                if (mDataList.size() > 0) {
                                    toast(R.string.personal_resshare_nomore_res);
                                }
                            }
                        /*
                        对获取到的数据进行初始化
                         */
                            initData();
                            mPullListView.setLastUpdateTime();
                        } else {
                            // A non-zero error goes to checkToken. initData is not called in this
                            // branch, so the rows and empty view stay as they were after the clear
                            // above.
                            checkToken(error);
                        }
                    } catch (Exception e) {
                        // Any parsing failure discards all rows, including earlier pages, and
                        // shows the empty state.
                        mDataList.clear();
                        initData();
                    }
                } else {
                    mDataList.clear();
                    initData();
                }
            }


            @Override
            public void fail(int error) {
                super.fail(error);
                try {
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    mPullListView.onPullRefreshComplete();
                } catch (Exception e) {
                }
                // Code 100 shows the no-network message and 101 the timeout message in the empty
                // layout, both with an emptied list. 102 and any other code show the ordinary
                // empty-list message through initData.
                switch (error) {
                    case 100:
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_no_network);
                        break;
                    case 101:
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
                                R.string.network_timeout);
                        break;
                    case 102:
                        mDataList.clear();
                        initData();
                        break;

                    default:
                        mDataList.clear();
                        initData();
                        break;
                }
            }
        });
    }

    /**
     * 获取用户容量
     */
    private void netGetGetCapacity() {
        // Fetches file counts for the category menu. Only index 0 of the reply's data array is
        // read. An empty array or a parse failure leaves the labels as they are, and a network
        // failure is ignored.
        String url = baseUrl
                + "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx"
                + File.separator;

        RequestParams pm = netUtils.getParams("GetCapacity", token);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                try {
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if (0 == error) {
                        JsonArray arr = object.get("data").getAsJsonArray();
                        if (arr != null && arr.size() > 0) {
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            CapacityBean bean = parseCapacityData(obj);
                            if (bean != null) {
                                initClassificationText(bean);
                            }
                        }
                    } else {
                        checkToken(error);
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void fail(int error) {
                super.fail(error);
            }
        });
    }

    /**
     * Counts are shown in full-width parentheses, for example "音频（12）". If setting them throws,
     * plain labels without counts are written instead.
     */
    private void initClassificationText(CapacityBean bean) {
        try {
            musicTV.setText("音频（" + bean.getAudioFileCount() + "）");
            moviesTV.setText("视频（" + bean.getVedioFileCount() + "）");
            pictureTV.setText("图片（" + bean.getPicFileCount() + "）");
            otherTV.setText("其它（" + bean.getEtcFileCount() + "）");
            allTV.setText("全部（" + bean.getTotalFileCount() + "）");
            docTV.setText("文档（" + bean.getDocFileCount() + "）");
        } catch (Exception e) {
            musicTV.setText("音频");
            moviesTV.setText("视频");
            pictureTV.setText("图片");
            otherTV.setText("其它");
            allTV.setText("全部");
            docTV.setText("文档");
        }
    }

    /**
     * Labels of the category popup, reassigned each time the popup is built and written by
     * initClassificationText.
     */
    private TextView docTV;
    private TextView musicTV;
    private TextView moviesTV;
    private TextView pictureTV;
    private TextView otherTV;
    private TextView allTV;


    /**
     * All eight keys are required. A missing one makes get return null and the getAsString call
     * throw, and the method then returns null, which netGetGetCapacity skips.
     */
    private CapacityBean parseCapacityData(JsonObject object) {
        CapacityBean bean = new CapacityBean();
        try {
            bean.setTotalCapacity(object.get("totalCapacity").getAsString());
            bean.setUseCapacity(object.get("UseCapacity").getAsString());
            bean.setTotalFileCount(object.get("TotalFileCount").getAsString());
            bean.setDocFileCount(object.get("DocFileCount").getAsString());
            bean.setPicFileCount(object.get("PicFileCount").getAsString());
            bean.setVedioFileCount(object.get("VedioFileCount").getAsString());
            bean.setAudioFileCount(object.get("AudioFileCount").getAsString());
            bean.setEtcFileCount(object.get("EtcFileCount").getAsString());
        } catch (Exception e) {
            bean = null;
        }
        return bean;
    }

    /**
     * 将数据封装到bean中
     *
     * @return
     */
    private PersonalEntityBean parseData(JsonObject obj) {
        // Parses a folder row, which sets no FilePath; ResItemClick uses that to tell folders from
        // files. PID and RecordCount are required here, so a folder without them aborts the whole
        // page through the catch in netGetData. The name arrives percent-encoded and is decoded.
        PersonalEntityBean bean = new PersonalEntityBean();
        bean.setFileID(obj.get("FileID").getAsString());
        bean.setFileName(Uri.decode(obj.get("FileName").getAsString()));
        /**
         *父pid
         */
        bean.setPID(obj.get("PID").getAsString());
        /**
         * 文件夹里面的文件个数
         */
        bean.setRecordCount(obj.get("RecordCount").getAsString());
        bean.setUpdateTime(obj.get("UpdateTime").getAsString());
        bean.setExpand(false);
        return bean;
    }

    /**
     * 将数据封装到bean中
     *
     * @return
     */
    private PersonalEntityBean parseResData(JsonObject obj) {
        // Parses a file row; FileID, FileName, FileSize, FilePath and FileType are required. PID
        // and RecordCount share one try, so a missing PID also skips RecordCount. UpdateTime is
        // read after that block and is still required.
        PersonalEntityBean bean = new PersonalEntityBean();
        bean.setFileID(obj.get("FileID").getAsString());
        bean.setFileName(Uri.decode(obj.get("FileName").getAsString()));
        bean.setFileSize(obj.get("FileSize").getAsString());
        bean.setFilePath(obj.get("FilePath").getAsString());
        bean.setFileType(obj.get("FileType").getAsString());
        bean.setExpand(false);
        /**
         * PID和RecordCount可能不存在
         */
        try {
            bean.setPID(obj.get("PID").getAsString());
            bean.setRecordCount(obj.get("RecordCount").getAsString());
        } catch (Exception e) {
        }
        bean.setUpdateTime(obj.get("UpdateTime").getAsString());
        return bean;
    }

    /**
     * 弹出新建或重命名文件夹、文件窗口
     */
    private void showCreatFolderDialog(final String type, boolean isFolder, final PersonalEntityBean bean) {
        // Serves three cases. CREATE has a null bean and a 20-character limit. EDIT of a folder
        // also allows 20 characters. EDIT of a file allows 200 characters for the base name only.
        // The previous dialog reference is dropped and a new dialog is built on each call.
        if (mCreatDialog != null) {
            mCreatDialog = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.personal_creat_folder_dialog, null);
        final EditText creatName = (EditText) view.findViewById(R.id.editName);
        String messageString = "";
        String fileName = bean == null ? "" : bean.getFileName();
        // For a file, the split is at the last dot. "report.v2.pdf" gives name "report.v2" and suffix ".pdf".
        // A folder or a name without a dot keeps the whole text as the name and an empty suffix. When creating
        // a folder, bean is null, so both parts are empty.
        int indexOf = isFolder ? -1 : fileName.lastIndexOf(".");
        final String name = indexOf == -1 ? fileName : fileName.substring(0, indexOf);
        final String suffix = indexOf == -1 ? "" : fileName.substring(indexOf, fileName.length());
        // In edit mode the field is prefilled with the base name. The suffix from the split above
        // is re-attached on submit, so a file's extension cannot be changed here.
        if (type.equals(EDIT)) {
            if (!isFolder) {
                messageString = getString(R.string.personal_resshare_edit_res_name);
                creatName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                creatName.setHint(R.string.personal_resshare_edit_folder_name_200);
            } else {
                messageString = getString(R.string.personal_resshare_edit_folder_name);
                creatName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                creatName.setHint(R.string.personal_resshare_edit_folder_name_20);
            }
            creatName.setText(name);
        } else {
            messageString = getString(R.string.personal_resshare_create_folder_name);
            creatName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            creatName.setHint(R.string.personal_resshare_edit_folder_name_20);
        }
        mCreatDialog = new AlertDialog.Builder(this)
                .setTitle(messageString).setView(view)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String string = creatName.getText().toString();
                        // Names that are empty after trimming are rejected with a toast and no
                        // request is sent. Otherwise the untrimmed text is sent, so " notes "
                        // keeps its spaces.
                        if (TextUtils.isEmpty(string.trim()) || string.trim().equals("")) {
                            toast(R.string.personal_resshare_folderName_forbiden);
                        } else {
                            if (type.equals(CREATE)) {//新建文件夹
                                // CreateFolder takes the parent folder ID and the new name; the
                                // reply handler reloads the listing on success.
                                String[] keyString = new String[]{mPID, string};
                                netOperateData("CreateFolder", keyString, bean, null);
                            } else {
                                String[] keyString;
                                try {
                                    // The typed text is compared with the base name without its
                                    // suffix. An unchanged name only shows a not-changed toast and
                                    // sends nothing.
                                    if (!name.equals(string)) {
                                        // suffix is the original suffix including its dot, so the user
                                        // edits only the base name and the extension is
                                        // re-attached. The request sends the file ID followed by
                                        // the new full name.
                                        keyString = new String[]{bean.getFileID(), string + suffix};
                                        if (isFolder)//编辑文件夹
                                            netOperateData("EditFolderName", keyString, bean, string);
                                        else//编辑文件
                                            netOperateData("EditFileName", keyString, bean, string + suffix);
                                    } else {
                                        if (isFolder) {
                                            //提示名称未修改
                                            toast(R.string.personal_resshare_folder_name_not_change);
                                        } else {
                                            //提示名称未修改
                                            toast(R.string.personal_resshare_file_name_not_change);
                                        }
                                    }
                                } catch (Exception e) {
                                    keyString = new String[]{bean.getFileID(), string + suffix};
                                    if (isFolder)//编辑文件夹
                                        netOperateData("EditFolderName", keyString, bean, string);
                                    else//编辑文件
                                        netOperateData("EditFileName", keyString, bean, string + suffix);
                                }
                            }
                            // After any accepted input, the field is cleared and the dialog
                            // cancelled before the server replies; netOperateData reports the
                            // outcome by toast.
                            creatName.setText("");
                            mCreatDialog.cancel();
                        }
                    }

                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        creatName.setText("");
                        mCreatDialog.cancel();
                    }
                }).create();
        mCreatDialog.show();
    }

    /**
     * 按照类型获取文档
     */
    private void netGetSpecialData(String[] params, String method, String type, boolean isFormSort) {
        try {
            // Mirrors netGetData for category listings: the same append rule for "pullDown", the
            // same sort reset and the same progress-dialog handling. Only the endpoint method and
            // the reply shape differ.
            if (!"pullDown".equals(type)) {
                mDataList.clear();
            }
        } catch (Exception e) {
            mDataList.clear();
        }
        if (!isFormSort) {
            mCurrentSort = 1;
        }
        try {
            if ("pull".equals(type) || "pullDown".equals(type))
                ;
            else {
                if (proDialog == null) {
                    proDialog = ProDialog.show(this);
                } else {
                    proDialog.show();
                }
            }
        } catch (Exception e) {
            if (proDialog == null) {
                proDialog = ProDialog.show(this);
            } else {
                proDialog.show();
            }
        }
        String url = baseUrl
                + "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx"
                + File.separator;
        netGetSpecialData(url, params, method);
    }

    /**
     * 请求按照类型获取网络数据
     *
     * @param url
     * @param params
     * @param method
     */
    private void netGetSpecialData(String url, String[] params, String method) {
        RequestParams pm = netUtils.getParams(method, params, token);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                try {
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    mPullListView.onPullRefreshComplete();// 加载完成所用控件
                } catch (Exception e) {
                }
                ArrayList<PersonalEntityBean> dataList = new ArrayList<PersonalEntityBean>();
                if (!TextUtils.isEmpty(string) && string != null) {
                    try {
                        JsonObject object = netUtils.getResult(string).getAsJsonObject();
                        int error = object.get("error").getAsInt();
                        if (0 == error) {
                            // Category replies carry data as a flat array of files. Each entry is
                            // parsed as a file row, so no folders appear in these views.
                            JsonArray asJsonArray = object.get("data").getAsJsonArray();
                            for (int i = 0; i < asJsonArray.size(); i++) {
                                JsonObject obj = asJsonArray.get(i).getAsJsonObject();
                                dataList.add(parseResData(obj));
                            }
                        } else {
                            // Unlike netGetData, a non-zero error still falls through to the list
                            // update below, so initData and the last-update time run with no new
                            // rows.
                            checkToken(error);
                        }
                        if (dataList.size() > 0) {
                            mDataList.addAll(dataList);
                        } else {
                            if (mDataList.size() > 0) {
                                toast(R.string.personal_resshare_nomore_res);
                            }
                        }
                        /*
		                对获取到的数据进行初始化
		                 */
                        initData();
                        mPullListView.setLastUpdateTime();
                    } catch (Exception e) {
                        mDataList.clear();
                        initData();
                    }
                } else {
                    mDataList.clear();
                    initData();
                }
            }


            @Override
            public void fail(int error) {
                super.fail(error);
                try {
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    mPullListView.onPullRefreshComplete();
                } catch (Exception e) {
                }
                // Same failure mapping as netGetData: 100 and 101 show network messages in the
                // empty layout, and everything else shows the empty list.
                switch (error) {
                    case 100:
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_no_network);
                        break;
                    case 101:
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
                                R.string.network_timeout);
                        break;
                    case 102:
                        mDataList.clear();
                        initData();
                        break;

                    default:
                        mDataList.clear();
                        initData();
                        break;
                }
            }
        });
    }

    /**
     * 新建、重命名、删除文件夹或文件的网络请求
     *
     * @param method
     * @param params
     * @param bean
     */
    private void netOperateData(final String method, final String[] params, final PersonalEntityBean bean, final String newName) {
        // Shows the progress dialog on every call, pull or not, and posts one operation. The
        // reply's data[0].result, a number sent as a string, decides the toast and any local
        // follow-up; only renames use newName.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String url = baseUrl
                + "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx";
        RequestParams pm = netUtils.getParams(method, params, token);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // The dialog is closed before parsing; unlike the list loaders, there is no pull
                // indicator to stop here.
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                boolean empty = TextUtils.isEmpty(string);
                try {
                    if (!empty) {
                        JsonObject object = netUtils.getResult(string).getAsJsonObject();
                        int error = object.get("error").getAsInt();
                        if (0 == error) {
                            JsonArray asJsonArray = object.get("data").getAsJsonArray();
                            JsonObject dataBean = asJsonArray.get(0).getAsJsonObject();
                            // Integer.valueOf below throws on a non-numeric result, and the outer
                            // catch reports that as the system-exception toast.
                            String keyString = dataBean.get("result").getAsString();
                            //取出json中的key后的到决定当前操作操作的key值
                            int key = Integer.valueOf(keyString);
                            if ("CreateFolder".equals(method)) {
                                // For creates, 1 reloads page 1 of the current folder with the
                                // default sort so the new folder shows up. 0, 2 and 3 each show
                                // their own toast, and anything else shows the system-exception
                                // toast.
                                switch (key) {
                                    case 0:
                                        toast(R.string.personal_resshare_creat_folder_fail);
                                        break;
                                    case 1:
                                        toast(R.string.personal_resshare_creat_folder_success);
                                    /**
                                     * 每次创建成功之后刷新一下pagerindex
                                     */
                                        pageIndex = 1;
                                        String[] files = {mPID, pageIndex + "", "20", UPDATE_TIME, ASC};
                                        netGetData(files, "GetFileList", "GetFileList", false);
                                        break;
                                    case 2:
                                        toast(R.string.personal_resshare_creat_folder_both);
                                        break;
                                    case 3:
                                        toast(R.string.personal_resshare_create_folder_fail);
                                        break;
                                    default:
                                        toast(R.string.personal_resshare_creat_folder_system_exception);
                                        break;
                                }
                            } else if ("EditFileName".equals(method) || "EditFolderName".equals(method)) {
                                switch (key) {
                                    case 0:
                                        toast(bean.getFileName() + getString(R.string.personal_resshare_edit_folder_fail));
                                        break;
                                    case 1:
                                        // The old name is read before the bean is renamed, because
                                        // download and upload tasks are matched by that old name.
                                        String fileName = bean.getFileName();
                                        toast(fileName + getString(R.string.personal_resshare_edit_folder_success));
                                        // For folders newName is the typed text; for files it is
                                        // the base name plus the original suffix, as built in
                                        // showCreatFolderDialog.
                                        bean.setFileName(newName);
                                        mAdapter.notifyDataSetChanged();
                                        //如果判断是编辑文件，更新相关下载和上传管理中的数据，否则不更新
                                        if ("EditFileName".equals(method)) {
                                            // Only the first download task whose name equals the
                                            // old name is handled, then the loop breaks. For
                                            // example, old "report.pdf" stored at
                                            // "/sdcard/disk/report.pdf", renamed to "notes.pdf",
                                            // gives the directory "/sdcard/disk/" and the target
                                            // "/sdcard/disk/notes.pdf".
                                            for (int i = 0; i < mDownDataList.size(); i++) {
                                                PersonalDownloadBean dlBean = mDownDataList.get(i);
                                                if (dlBean.getFileName().equals(fileName)) {//编辑的文件为下载文件并且已经下载
                                                    String fileLocalPath = dlBean.getFileLocalPath();
                                                    String substring = fileLocalPath.substring(0, fileLocalPath.lastIndexOf("/") + 1);
                                                    File f = new File(fileLocalPath);
                                                    if (f.exists()) {
                                                        // renameTo runs only when the canonical target stays
                                                        // inside the original directory. A new name such as
                                                        // "../x.pdf" resolves outside it, so the
                                                        // rename-failed toast is shown and nothing moves.
                                                        boolean renameTo = isInsideFolder(substring, substring + newName)
                                                                && f.renameTo(new File(substring + newName));
                                                        if (renameTo == true) {
                                                            dlBean.setFileLocalPath(substring + newName);
                                                            dlBean.setFileName(newName);
                                                            try {
                                                                // The database row is found by its old local path,
                                                                // and only the FileName and FileLocalPath columns
                                                                // are written. A database error is only logged,
                                                                // leaving memory and disk renamed.
                                                                dbUtils.update(dlBean, WhereBuilder.b("FileLocalPath", "=", fileLocalPath), "FileName", "FileLocalPath");
                                                            } catch (DbException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            toast(R.string.personal_resshare_rename_fail);
                                                        }
                                                    } else {
                                                        toast(R.string.personal_resshare_local_file_lost);
                                                    }
                                                    break;
                                                }
                                            }
                                            // Upload tasks only carry the name. The first match is
                                            // renamed in memory, and its row, keyed by Guid, gets
                                            // the new FileName; the local source file is not
                                            // touched.
                                            for (int i = 0; i < mUpDataList.size(); i++) {
                                                PersonalUploadBean upBean = mUpDataList.get(i);
                                                if (upBean.getFileName().equals(fileName)) {//编辑的文件为上传文件
                                                    upBean.setFileName(newName);
                                                    try {
                                                        dbUtils.update(upBean, WhereBuilder.b("Guid", "=", upBean.getGuid()), "FileName");
                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case 2:
                                        toast(R.string.personal_resshare_creat_folder_both);
                                        break;
                                    case 3:
                                        toast(R.string.personal_resshare_rename_folder_fail);
                                        break;
                                    default:
                                        toast(R.string.personal_resshare_creat_folder_system_exception);
                                        break;
                                }
                            } else if ("DeleteFile".equals(method) || "DeleteFolder".equals(method)) {
                                // A successful delete removes the bean from the list and redraws
                                // without a server reload. Result values other than 0 and 1 show
                                // the system-exception toast.
                                switch (key) {
                                    case 0:
                                        toast(bean.getFileName() + getString(R.string.personal_resshare_delete_folder_fail));
                                        break;
                                    case 1:
                                        toast(bean.getFileName() + getString(R.string.personal_resshare_delete_folder_success));
                                        mDataList.remove(bean);
                                        initData();
                                        break;
                                    default:
                                        toast(R.string.personal_resshare_creat_folder_system_exception);
                                        break;
                                }
                            }
                        } else {
                            checkToken(error);
                        }
                    }
                } catch (Exception e) {
                    toast(R.string.personal_resshare_creat_folder_system_exception);
                }

            }


            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Failed operations are reported only by toast, and the list stays as it was.
                if (error == 100) {
                    toast(R.string.personal_resshare_no_network);
                } else if (error == 101) {
                    toast(R.string.resultquery_network_timeout);
                } else {
                    toast(R.string.personal_resshare_creat_folder_system_exception);
                }
            }
        });
    }

    /**
     * 点击删除按钮弹出dialog
     */
    private void createDeleteFolderDialog(int msgID, final PersonalEntityBean bean) {
        // Asks for confirmation only. The request carries just the folder's FileID, and the reply
        // handler removes the row on success.
        WindowUtil.showSysAlertDialog(this, getString(msgID), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] keyString = new String[]{bean.getFileID()};
                netOperateData("DeleteFolder", keyString, bean, null);
            }
        });
    }

    /**
     * 点击删除文件按钮弹出dialog
     */
    private void createDeleteResDialog(int msgID, final PersonalEntityBean bean) {
        // Same flow as the folder dialog but sends DeleteFile; both use the delete branch of
        // netOperateData.
        WindowUtil.showSysAlertDialog(this, getString(msgID), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] keyString = new String[]{bean.getFileID()};
                netOperateData("DeleteFile", keyString, bean, null);
            }
        });
    }

    /**
     * 请求相应的http路径
     */
    private class NetGetHttpResPath extends Thread {
        /**
         * Runs the address lookup off the UI thread and stores the result in mHttpPath. There is
         * no callback, so readers check the field when they need it.
         */
        @Override
        public void run() {
            super.run();
            mHttpPath = AddressUtil.getHttpServerPath();
        }
    }

    /**
     * 创建资源下载bean
     *
     * @param bean
     * @return
     */
    private PersonalDownloadBean createDownloadBean(PersonalEntityBean bean) {
        // Builds a download task in its initial state with zero bytes done. The target file is the
        // download folder plus the server file name. If that path resolves outside the folder, for
        // example with a name containing "../", the local path is left null and the caller refuses
        // the download. The URL is null while mHttpPath is unknown.
        PersonalDownloadBean downBean = new PersonalDownloadBean();
        downBean.setFileDownloadPath(createDownloadUrlParams(bean.getFilePath(), bean.getFileName()));
        downBean.setFileID(bean.getFileID());
        downBean.setFileName(bean.getFileName());
        downBean.setFileSize(bean.getFileSize());
        downBean.setFileType(bean.getFileType());
        downBean.setFileState(DownloadObservable.STATE_ORIGINAL);
        downBean.setUpdateTime(bean.getUpdateTime());
        String localPath = Constant.PERSONAL_RES_DOWNLOAD + bean.getFileName();
        downBean.setFileLocalPath(isInsideFolder(Constant.PERSONAL_RES_DOWNLOAD, localPath) ? localPath : null);
        downBean.setCurrentFileLength(0);
        try {
            downBean.setPID(bean.getPID());
            downBean.setUserID(CurrentUser.UserID);
        } catch (Exception e) {
            downBean.setPID("");
            downBean.setUserID("");
        }
        return downBean;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. A separator is
     * appended to the base so that a sibling with a common prefix does not match: base "/data/dl/"
     * accepts "/data/dl/a.pdf" but not "/data/dl2/a.pdf". An IOException during resolution counts
     * as outside.
     */
    private boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds mHttpPath plus "WebUploadHandler.ashx?method=downLoadFile&params=" plus the encoded
     * pair. The name is encoded once on its own and again with the path: for path "a/b" and name
     * "x y.pdf" the inner step gives "x%20y.pdf" and the outer "a%2Fb%7Cx%2520y.pdf". Returns null
     * while mHttpPath is unknown.
     */
    private String createDownloadUrlParams(String filePath, String fileName) {
        StringBuffer sb = new StringBuffer();
        String s = null;
        if (mHttpPath == null || TextUtils.isEmpty(mHttpPath)) {
            return s;
        }
        sb.append(String.format("%s%s", mHttpPath, "WebUploadHandler.ashx"))
                .append("?method=downLoadFile&params=")
                .append(Uri.encode(filePath + "|" + Uri.encode(fileName)));
        s = sb.toString();
        return s;
    }

    /**
     * listivew item的长按监听
     */
    private class ItemLongClickListener implements OnListItemLongClickListener {

        /**
         * A long press on any row opens batch operations over the whole current list, not just the
         * pressed row. Request code 0 lets onActivityResult reload when that screen returns result
         * 0.
         */
        @Override
        public void onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent = new Intent();
            intent.setClass(PersonalResShareActivity.this, BatchOperateActivity.class);
            intent.putExtra("PID", mPID);
            intent.putExtra("DataList", mDataList);
            startActivityForResult(intent, 0);
        }
    }


    /**
     * 侦听file的点击事件
     */
    private class ResItemClick implements OnListItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            // Positions at or beyond the list size are ignored. A row with a FilePath is a file
            // and only shows a toast asking to download it. A row without one is a folder, entered
            // by pushing its ID and name onto the parallel breadcrumb stacks and loading page 1.
            if (position < mDataList.size()) {
                PersonalEntityBean bean = mDataList.get(position);
                try {
                    if (bean.getFilePath() != null && !TextUtils.isEmpty(bean.getFilePath())) {
                        initData();
                        toast(R.string.personal_resshare_download_to_view_file);
                    } else {
                        pageIndex = 1;
                        mPID = bean.getFileID();
                        mDirKeyList.add(mPID);
                        mDirView.addTextItem(bean.getFileName());
                        String[] Params = {mPID, pageIndex + "", "20", UPDATE_TIME, ASC};
                        netGetData(Params, "GetFileList", "GetFileList", false);
                    }
                } catch (Exception e) {
                    pageIndex = 1;
                    mPID = bean.getFileID();
                    mDirView.addTextItem(bean.getFileName());
                    String[] Params = {mPID, pageIndex + "", "20", UPDATE_TIME, ASC};
                    netGetData(Params, "GetFileList", "GetFileList", false);
                }
            }
        }
    }

    /**
     * 监听listviw的下拉刷新或者上拉加载
     */
    private class ListPullRefreshListener implements
            OnPullRefreshListener<ListView> {
        /**
         * Refreshes page 1 with the current sort. Type "pull" clears the list without a progress
         * dialog, and isFormSort true keeps mCurrentSort. The folder switch has no size sorts
         * because the sort popup hides them in this view.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageIndex = 1;
            if (currentType == 6) {
                String[] params = {};
                mNewFolder.setVisibility(View.VISIBLE);
                switch (mCurrentSort) {
                    case UPDATE_TIME_UP:
                        params = new String[]{mPID, "1", "20", UPDATE_TIME, ASC};
                        break;
                    case UPDATE_TIME_DOWN:
                        params = new String[]{mPID, "1", "20", UPDATE_TIME, DESC};
                        break;
                    case RES_NAME_DOWN:
                        params = new String[]{mPID, "1", "20", RES_NAME, DESC};
                        break;
                    case RES_NAME_UP:
                        params = new String[]{mPID, "1", "20", RES_NAME, ASC};
                        break;
                    case RES_TYPE_UP:
                        params = new String[]{mPID, "1", "20", RES_TYPE, ASC};
                        break;
                    case RES_TYPE_DOWN:
                        params = new String[]{mPID, "1", "20", RES_TYPE, DESC};
                        break;

                    default:
                        break;
                }
                netGetData(params, "GetFileList", "pull", true);
            } else {
                String[] files = {};
                switch (mCurrentSort) {
                    case UPDATE_TIME_UP:
                        files = new String[]{currentType + "", "1", "20", UPDATE_TIME, ASC};
                        break;
                    case UPDATE_TIME_DOWN:
                        files = new String[]{currentType + "", "1", "20", UPDATE_TIME, DESC};
                        break;
                    case RES_NAME_DOWN:
                        files = new String[]{currentType + "", "1", "20", RES_NAME, DESC};
                        break;
                    case RES_NAME_UP:
                        files = new String[]{currentType + "", "1", "20", RES_NAME, ASC};
                        break;
                    case RES_TYPE_UP:
                        files = new String[]{currentType + "", "1", "20", RES_TYPE, ASC};
                        break;
                    case RES_TYPE_DOWN:
                        files = new String[]{currentType + "", "1", "20", RES_TYPE, DESC};
                        break;
                    case RES_SIZE_DOWN:
                        files = new String[]{currentType + "", "1", "20", RES_SIZE, DESC};
                        break;
                    case RES_SIZE_UP:
                        files = new String[]{currentType + "", "1", "20", RES_SIZE, ASC};
                        break;

                    default:
                        break;
                }
                mNewFolder.setVisibility(View.INVISIBLE);
                netGetSpecialData(files, "GetFileByType", "pull", true);
            }
        }

        /**
         * Loads the next page by raising pageIndex first, for example from 2 to 3, and sends type
         * "pullDown" so the new rows are appended. The category branch puts currentType first in
         * place of mPID.
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageIndex++;
            if (currentType == 6) {
                String[] params = {};
                mNewFolder.setVisibility(View.VISIBLE);
                switch (mCurrentSort) {
                    case UPDATE_TIME_UP:
                        params = new String[]{mPID, pageIndex + "", "20", UPDATE_TIME, ASC};
                        break;
                    case UPDATE_TIME_DOWN:
                        params = new String[]{mPID, pageIndex + "", "20", UPDATE_TIME, DESC};
                        break;
                    case RES_NAME_DOWN:
                        params = new String[]{mPID, pageIndex + "", "20", RES_NAME, DESC};
                        break;
                    case RES_NAME_UP:
                        params = new String[]{mPID, pageIndex + "", "20", RES_NAME, ASC};
                        break;
                    case RES_TYPE_UP:
                        params = new String[]{mPID, pageIndex + "", "20", RES_TYPE, ASC};
                        break;
                    case RES_TYPE_DOWN:
                        params = new String[]{mPID, pageIndex + "", "20", RES_TYPE, DESC};
                        break;
                    default:
                        break;
                }
                netGetData(params, "GetFileList", "pullDown", true);
            } else {
                mNewFolder.setVisibility(View.INVISIBLE);
                String[] files = {};
                switch (mCurrentSort) {
                    case UPDATE_TIME_UP:
                        files = new String[]{currentType + "", pageIndex + "", "20", UPDATE_TIME, ASC};
                        break;
                    case UPDATE_TIME_DOWN:
                        files = new String[]{currentType + "", pageIndex + "", "20", UPDATE_TIME, DESC};
                        break;
                    case RES_NAME_DOWN:
                        files = new String[]{currentType + "", pageIndex + "", "20", RES_NAME, DESC};
                        break;
                    case RES_NAME_UP:
                        files = new String[]{currentType + "", pageIndex + "", "20", RES_NAME, ASC};
                        break;
                    case RES_TYPE_UP:
                        files = new String[]{currentType + "", pageIndex + "", "20", RES_TYPE, ASC};
                        break;
                    case RES_TYPE_DOWN:
                        files = new String[]{currentType + "", pageIndex + "", "20", RES_TYPE, DESC};
                        break;
                    case RES_SIZE_DOWN:
                        files = new String[]{currentType + "", pageIndex + "", "20", RES_SIZE, DESC};
                        break;
                    case RES_SIZE_UP:
                        files = new String[]{currentType + "", pageIndex + "", "20", RES_SIZE, ASC};
                        break;

                    default:
                        break;
                }
                netGetSpecialData(files, "GetFileByType", "pullDown", true);
            }

        }
    }

    /**
     * 侦听dirview提供的点击事件
     */
    private class DirViewClickListener implements DirView.OnDirClickListener {
        /**
         * mDirKeyList and mDirView hold one entry per level, root first. Tapping the last
         * (current) level does nothing. Otherwise, for example with keys ["", A, B] and a tap on
         * index 0: labels are removed down to one, the keys are trimmed to [""], mPID becomes ""
         * and page 1 of the root loads with the default sort.
         */
        @Override
        public void onItem(int index) {
            if (index < mDirKeyList.size() - 1) {
                pageIndex = 1;
                // The view is trimmed first and never below its root label; params reads the
                // tapped key before the key list is trimmed.
                while (mDirView.getItemCount() > 1 && mDirView.getItemCount() > index + 1) {
                    mDirView.removeLastItem();
                }
                String[] params = {mDirKeyList.get(index), pageIndex + "", "20", UPDATE_TIME, ASC};
                while (mDirKeyList.size() > index + 1) {
                    mDirKeyList.remove(mDirKeyList.size() - 1);
                }
                mPID = mDirKeyList.get(index);
                netGetData(params, "GetFileList", "GetFileList", false);
            }
        }
    }

    /**
     * 侦听排序菜单的点击事件
     */
    private class SortMenuClickListener implements View.OnClickListener {

        /**
         * Kept across clicks on the same popup's listener; each handled arrow sets both fields
         * before the request is built.
         */
        String sortClass;
        String sortType;

        /**
         * Each arrow sets the field, the direction and mCurrentSort. The request then goes out
         * with isFormSort true so the chosen code is kept, and the popup is closed afterwards.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_uptime_sort_up:
                    sortType = ASC;
                    sortClass = UPDATE_TIME;
                    mCurrentSort = UPDATE_TIME_UP;
                    break;
                case R.id.iv_uptime_sort_down:
                    sortType = DESC;
                    sortClass = UPDATE_TIME;
                    mCurrentSort = UPDATE_TIME_DOWN;
                    break;
                case R.id.iv_name_sort_up:
                    sortType = ASC;
                    sortClass = RES_NAME;
                    mCurrentSort = RES_NAME_UP;
                    break;
                case R.id.iv_name_sort_down:
                    sortType = DESC;
                    sortClass = RES_NAME;
                    mCurrentSort = RES_NAME_DOWN;
                    break;
                case R.id.iv_class_sort_up:
                    sortType = ASC;
                    sortClass = RES_TYPE;
                    mCurrentSort = RES_TYPE_UP;
                    break;
                case R.id.iv_class_sort_down:
                    sortType = DESC;
                    sortClass = RES_TYPE;
                    mCurrentSort = RES_TYPE_DOWN;
                    break;
                case R.id.iv_size_sort_up:
                    sortType = ASC;
                    sortClass = RES_SIZE;
                    mCurrentSort = RES_SIZE_UP;
                    break;
                case R.id.iv_size_sort_down:
                    sortType = DESC;
                    sortClass = RES_SIZE;
                    mCurrentSort = RES_SIZE_DOWN;
                    break;
                default:
                    break;
            }
/*
继续向服务器请求数据
 */
            pageIndex = 1;
            // A new sort restarts at page 1 of the current folder or category; the new-folder
            // button is shown only in the folder view.
            if (currentType == 6) {
                mNewFolder.setVisibility(View.VISIBLE);
                System.out.println("sortClass = "+sortClass);
                String[] params = new String[]{mPID, pageIndex + "", "20", sortClass, sortType};
                netGetData(params, "GetFileList", "GetFileList", true);
            } else {
                mNewFolder.setVisibility(View.INVISIBLE);
                System.out.println("sortClass = "+sortClass);
                String[] typeParams = new String[]{currentType + "", pageIndex + "", "20", sortClass, sortType};
                netGetSpecialData(typeParams, "GetFileByType", "GetFileByType", true);
            }
            sortWindow.dismiss();// 提交完select后注意dismiss掉selectwindow
        }
    }

    /**
     * 侦听ListView的item的展开或缩放
     */
    private class ExpandableClick implements PersonalAdapter.OnPullClickListener {
        /**
         * Adapter row type for folder rows; any other type is treated as a file row, which also
         * has a download action.
         */
        private int FIRST_TYPE = 0;

        /**
         * Toggles the tapped row and collapses every other row, so at most one row is expanded. An
         * expanded row shows its action strip, wired to a ChoiceClickListener bound to that row's
         * bean. initData then redraws the list so the other rows appear collapsed.
         */
        @Override
        public void onPull(ImageView expandView, int position,
                           PersonalAdapter.ViewHolder viewHolder, int type) {

            mDataList.get(position).setExpand(
                    !mDataList.get(position).isExpand());
            for (int i = 0; i < mDataList.size(); i++) {
                if (i != position) {
                    mDataList.get(i).setExpand(false);
                }
            }
            if (mDataList.get(position).isExpand()) {
                ChoiceClickListener listener = new ChoiceClickListener(position);
                expandView
                        .setImageResource(R.drawable.personal_pull_icon_click);
                if (type == FIRST_TYPE) {
                    // The cast relies on the adapter passing a FolderViewHolder for FIRST_TYPE
                    // rows and a FileViewHolder otherwise.
                    PersonalAdapter.FolderViewHolder holder = (PersonalAdapter.FolderViewHolder) viewHolder;
                    holder.contentRL.setVisibility(View.VISIBLE);
                    holder.deleteLL.setOnClickListener(listener);
                    holder.removeLL.setOnClickListener(listener);
                    holder.editLL.setOnClickListener(listener);
                } else {
                    PersonalAdapter.FileViewHolder holder = (PersonalAdapter.FileViewHolder) viewHolder;
                    holder.contentRL.setVisibility(View.VISIBLE);
                    holder.deleteLL.setOnClickListener(listener);
                    holder.removeLL.setOnClickListener(listener);
                    holder.editLL.setOnClickListener(listener);
                    holder.downloadLL.setOnClickListener(listener);
                }
            } else {
                viewHolder.contentRL.setVisibility(View.GONE);
                expandView
                        .setImageResource(R.drawable.personal_pull_icon_normal);
            }
            initData();
        }
    }

    /**
     * 侦听ListView展开后不同条目的选项点击事件
     */
    private class ChoiceClickListener implements View.OnClickListener {

        /**
         * Holds the row's bean as it was when the row was expanded; the actions work on that
         * object even if the list is later reloaded.
         */
        private PersonalEntityBean bean = new PersonalEntityBean();

        public ChoiceClickListener(int position) {
            bean = mDataList.get(position);
        }

        @Override
        public void onClick(View view) {
            // Folder actions use remove_ll, delete_ll and edit_ll, and file actions use the res_
            // variants. Moves open the move screen with the item's ID, parent and kind under
            // request 0, so the list reloads on return.
            switch (view.getId()) {
                case R.id.remove_ll:
                    Intent folderIntent = new Intent(PersonalResShareActivity.this,
                            PersonalResMoveActivity.class);
                    folderIntent.putExtra("IsFromBatch", false);
                    folderIntent.putExtra("FolderID",
                            bean.getFileID());
                    folderIntent.putExtra("PID",
                            bean.getPID());
                    folderIntent.putExtra("Type",
                            "folder");
                    startActivityForResult(folderIntent, 0);
                    break;
                case R.id.delete_ll:
                    createDeleteFolderDialog(R.string.personal_resshare_delete_folder,
                            bean);
                    break;
                case R.id.edit_ll:
                    showCreatFolderDialog(EDIT, true, bean);
                    break;
                case R.id.res_remove_ll:
                    Intent resIntent = new Intent(PersonalResShareActivity.this,
                            PersonalResMoveActivity.class);
                    resIntent.putExtra("IsFromBatch", false);
                    resIntent.putExtra("FolderID",
                            bean.getFileID());
                    resIntent.putExtra("PID",
                            bean.getPID());
                    resIntent.putExtra("Type",
                            "file");
                    startActivityForResult(resIntent, 0);
                    break;
                case R.id.res_delete_ll:
                    createDeleteResDialog(R.string.personal_resshare_delete_res_main,
                            bean);
                    break;
                case R.id.res_edit_ll:
                    showCreatFolderDialog(EDIT, false, bean);
                    break;
                case R.id.res_download_ll:
                    // Network state is read up front. It decides below whether the download starts
                    // at once (1), only after a confirmation dialog (2), or not at all (any other
                    // value).
                    int netState = NetUtils.getNetState(PersonalResShareActivity.this);
                    final PersonalDownloadBean downBean = createDownloadBean(bean);
                    // Refuses when the URL could not be built because mHttpPath is unknown, or
                    // when the target path would leave the download folder.
                    if (downBean.getFileDownloadPath() == null || TextUtils.isEmpty(downBean.getFileDownloadPath())
                            || downBean.getFileLocalPath() == null) {
                        //服务器没有返回正确的路径，暂时无法下载
                        toast(R.string.personal_resshare_get_respath_fail);
                        return;
                    }
                    // A task with the same download URL already in the list is not queued twice;
                    // the user is taken to the download tab instead. Matching is by URL, so the
                    // same file fetched under a different http path counts as a new task.
                    for (int i = 0; i < mDownDataList.size(); i++) {
                        if (mDownDataList.get(i).getFileDownloadPath().equals(downBean.getFileDownloadPath())) {
                            /**
                             * 此任务已经存在于下载队列中，只进入任务列表页面
                             */
                            Intent transList = new Intent(PersonalResShareActivity.this, PersonalTransmitActivity.class);
                            transList.putExtra("baseUrl", baseUrl);
                            transList.putExtra("token", token);
                            transList.putExtra("target", "downloadFragment");
                            startActivityForResult(transList, 911);
                            return;
                        }
                    }
                    if (netState == 1) {
                        /**
                         * 开始下载
                         */
                        observable.DownloadFromServer(downBean);
                        // The task is started before its row is saved, and a failed save is only
                        // logged.
                        try {
                            dbUtils.saveOrUpdate(downBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent transList = new Intent(PersonalResShareActivity.this, PersonalTransmitActivity.class);
                        transList.putExtra("baseUrl", baseUrl);
                        transList.putExtra("token", token);
                        transList.putExtra("target", "downloadFragment");
                        startActivityForResult(transList, 911);
                    } else if (netState == 2) {
                        // In state 2 the same start, save and open sequence runs, but only after
                        // the user confirms the dialog.
                        WindowUtil.showSysAlertDialog(PersonalResShareActivity.this,
                                getString(R.string.personal_resshare_not_wifi_state_hint), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        /**
                                         * 开始下载
                                         */
                                        observable.DownloadFromServer(downBean);
                                        try {
                                            dbUtils.saveOrUpdate(downBean);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Intent transList = new Intent(PersonalResShareActivity.this, PersonalTransmitActivity.class);
                                        transList.putExtra("baseUrl", baseUrl);
                                        transList.putExtra("token", token);
                                        transList.putExtra("target", "downloadFragment");
                                        startActivityForResult(transList, 911);
                                        dialog.cancel();
                                    }
                                });
                    } else {
                        toast(R.string.personal_resshare_no_network);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 侦听actionbar的点击事件
     */
    private class ActionBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A title tap builds the category popup before requesting counts, because the capacity
            // reply writes into the popup's labels. The transfer shortcut opens the upload tab
            // without the baseUrl and token extras that the other transfer launches add. Search
            // receives mHttpPath and returns under 321.
            switch (view.getId()) {
                case R.id.backImageView:
                    PersonalResShareActivity.this.finish();
                    break;
                case R.id.titleText:
                    showClassificationPopWindow(view);
                    netGetGetCapacity();
                    break;
                case R.id.transList:
                    Intent transList = new Intent(PersonalResShareActivity.this, PersonalTransmitActivity.class);
                    transList.putExtra("target", "uploadFragment");
                    startActivityForResult(transList, 911);
                    break;
                case R.id.searchIV:
                    Intent intent = new Intent(PersonalResShareActivity.this, PersonalResSearchActivity.class);
                    intent.putExtra("HttpPath", mHttpPath);
                    startActivityForResult(intent, 321);
                    break;
                default:
                    break;
            }
        }
    }

    private class OnClassificationItemClickListener implements View.OnClickListener {

        /**
         * Any category choice first resets navigation to the root: breadcrumb labels down to one,
         * the key stack to [""] and mPID to "". All returns to the folder view with currentType 6.
         * The others switch to GetFileByType, using their number (audio 3, video 2, photo 4,
         * document 1, other 5) as both currentType and first parameter, and hide the new-folder
         * button.
         */
        @Override
        public void onClick(View view) {
            mClassificationPop.dismiss();
            while (mDirView.getItemCount() > 1) {
                mDirView.removeLastItem();
            }
            mDirKeyList.clear();
            mPID = "";
            mDirKeyList.add(mPID);
            switch (view.getId()) {
                case R.id.LLAll:
                    pageIndex = 1;
                    String[] all = {mPID, pageIndex + "", "20", UPDATE_TIME, ASC};
                    currentType = 6;
                    mNewFolder.setVisibility(View.VISIBLE);
                    mABTitle.setText(R.string.personal_resshare_title);
                    netGetData(all, "GetFileList", "GetFileList", false);
                    break;
                case R.id.LLMusic:
                    pageIndex = 1;
                    String[] music = {"3", pageIndex + "", "20", UPDATE_TIME, ASC};
                    currentType = 3;
                    mNewFolder.setVisibility(View.INVISIBLE);
                    mABTitle.setText(R.string.personal_resshare_title_voice);
                    netGetSpecialData(music, "GetFileByType", "GetFileByType", false);
                    break;
                case R.id.LLMovies:
                    pageIndex = 1;
                    String[] movies = {"2", pageIndex + "", "20", UPDATE_TIME, ASC};
                    currentType = 2;
                    mNewFolder.setVisibility(View.INVISIBLE);
                    mABTitle.setText(R.string.personal_resshare_title_movies);
                    netGetSpecialData(movies, "GetFileByType", "GetFileByType", false);
                    break;
                case R.id.LLPhoto:
                    pageIndex = 1;
                    String[] picture = {"4", pageIndex + "", "20", UPDATE_TIME, ASC};
                    currentType = 4;
                    mNewFolder.setVisibility(View.INVISIBLE);
                    mABTitle.setText(R.string.personal_resshare_title_picture);
                    netGetSpecialData(picture, "GetFileByType", "GetFileByType", false);
                    break;
                case R.id.LLDoc:
                    pageIndex = 1;
                    String[] doc = {"1", pageIndex + "", "20", UPDATE_TIME, ASC};
                    currentType = 1;
                    mNewFolder.setVisibility(View.INVISIBLE);
                    mABTitle.setText(R.string.personal_resshare_title_doc);
                    netGetSpecialData(doc, "GetFileByType", "GetFileByType", false);
                    break;
                case R.id.LLOther:
                    pageIndex = 1;
                    String[] other = {"5", pageIndex + "", "20", UPDATE_TIME, ASC};
                    currentType = 5;
                    mNewFolder.setVisibility(View.INVISIBLE);
                    mABTitle.setText(R.string.personal_resshare_title_other);
                    netGetSpecialData(other, "GetFileByType", "GetFileByType", false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds the slide transition to every plain launch. A null intent is ignored, and a missing
     * target activity is caught with no message to the user.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_right);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }

    /**
     * Result launches get the same slide transition, applied right after the call.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private class UploadSuccess implements UploadSuccessListener {

        /**
         * Called by the upload observable with the folder an upload went into. The list reloads
         * only while the activity is alive and only if that folder equals mPID. A category view
         * reloads its category rather than a folder.
         */
        @Override
        public void onUploadSuccess(String folderID) {
            if (!mActivityIsDestroy) {
                if (folderID.equals(mPID)) {
                    pageIndex = 1;
                    if (currentType == 6) {
                        mNewFolder.setVisibility(View.VISIBLE);
                        netGetData(new String[]{mPID, pageIndex + "", "20", UPDATE_TIME, ASC}, "GetFileList", "GetFileList", false);
                    } else {
                        mNewFolder.setVisibility(View.INVISIBLE);
                        netGetSpecialData(new String[]{currentType + "", "1", "20", UPDATE_TIME, ASC}, "GetFileByType", "GetFileByType", false);
                    }
                }
            }
        }
    }

}
