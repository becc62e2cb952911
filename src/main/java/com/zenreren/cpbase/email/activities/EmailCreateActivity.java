/*
 * Lets the user compose and send an email, or keep it as a draft. Recipients come from a picker
 * screen, a typed server search, or the launching intent, and up to three attachments are shown in
 * a grid. Sending or saving first checks the input, then builds the recipient ID string in
 * setChooseObjStr. If local files are attached, uploadFileByNet uploads them before addEmailByNet
 * posts through AddEmailAsyncTask; otherwise addEmailByNet posts directly. A Timer calls
 * saveEmailByNet every minute to save a draft silently. The picker shares its state through static
 * ChooseObjGlobal fields, and mIsClickButton blocks a second send or save until the first one
 * finishes.
 */
package com.zenreren.cpbase.email.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.entity.ChooseObjEntity;
import com.email.imp.OnSearchListener;
import com.email.view.EmailTextArea;
import com.ixlefen.adapter.CommonBaseAdapter;
import com.ixlefen.adapter.ViewHolder;
import com.ixlefen.util.BitmapUtil;
import com.ixlefen.util.FileNameUtil;
import com.extra.view.ExtraView;
import com.valvolia.FtpUtil;
import com.valvolia.OnFtpTransferListener;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.bean.PictureBean;
import com.zenreren.cpbase.email.bean.Prm_AddEmailBean;
import com.zenreren.cpbase.email.bean.Prm_EmailExtra;
import com.zenreren.cpbase.email.bean.Prm_GetTempEmailContentBean;
import com.zenreren.cpbase.email.bean.Rtn_AddResultBean;
import com.zenreren.cpbase.email.bean.Rtn_EmailExtra;
import com.zenreren.cpbase.email.bean.Rtn_TempEmailContentBean;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.global.EmailGlobal;
import com.zenreren.cpbase.notice.util.CommonProgressDialog;
import com.zenreren.cpbase.notice.util.OkHttpUtil;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.notice.util.chooseobj.bean.Prm_GetObjListBean;
import com.zenreren.cpbase.notice.util.chooseobj.ui.ChooseObjUtil;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity;
import com.zenreren.cpbase.questionnaire.create.bean.CommonUploadBean;
import com.zenreren.cpbase.questionnaire.create.util.net.UploadFileUtil;
import com.zenreren.cpbase.utils.FileUrlPathUtils;
import com.zenreren.cpbase.utils.ImageLoaderUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.RoundProgressBar;
import com.zenreren.realtime.commumication.crowd.bean.Member;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Request;

/*
 * 创建邮件
 * */
public class EmailCreateActivity extends BaseComActivity {

    /**
     * Set in initActionBar from the action bar, not in findView, so registerListener must run
     * after init or this is still null.
     */
    private ImageView mBackImageView = null;
    private LinearLayout mObjLinearLayout = null;
    private EmailTextArea mChooseObjText = null;
    private ImageView mChooseObjImageView = null;
    private View mObjLineView = null;
    private EditText mEmailTitleText = null;
    private TextView mExtraImageView = null;
    private EditText mEmailContentText = null;
    private LinearLayout mOperateLinearLayout = null;
    private TextView mOperateLeftText;
    private Button mSaveButton = null;
    private Button mSendButton = null;
    private ExtraView mExtraView = null;
    private InputMethodManager mInputManager = null;
    /**
     * Null for a new email. It comes from the intent when a draft is reopened, and a successful
     * save replaces it with the server's ID, so later saves and sends carry that ID in the
     * request.
     */
    private String mEmailID = null;
    /**
     * Read with Bundle.getInt, so it is 0 when the caller passes no "refreshCode". The value -1
     * makes a successful send return the email ID instead of the refresh flag.
     */
    private int mRefreshCode = 0;
    /**
     * Comma-separated recipient IDs sent as ObjIDList and ObjUniqIDList. setChooseObjStr rebuilds
     * it when recipients exist; otherwise the previous value, such as the one from the intent on
     * quick send, stays.
     */
    private String mChooseObjIDStr = null;
    private String mChooseObjTypeStr = null;
    private String mChooseObjNameStr = null;
    /**
     * Attachment records that addEmailByNet joins into the EmailExtra field. They come from a
     * loaded draft or from the upload in uploadFileByNet, where each local path is replaced by its
     * server path.
     */
    private ArrayList<Prm_EmailExtra> mEmailExtraList = null;
    /**
     * Grid capacity including the add tile: once a fourth entry arrives, the add tile is dropped,
     * so at most three attachments are shown.
     */
    private static final int ADD_MAX_PICTURE_NUMBER = 3;
    /**
     * Picker tree handed to and taken back from SelectActivity through
     * ChooseObjGlobal.mRootNodeList.
     */
    private ArrayList<ObjNodeEntity> mRootNodeList = null;
    /**
     * Nodes chosen in the picker. Chip deletion removes nodes from this list, and setChooseObjStr
     * reads its IDs.
     */
    private ArrayList<ObjNodeEntity> mSelectNodeList = null;
    private ArrayList<ObjNodeEntity> mObjList;
    private CommonProgressDialog mUploadDialog = null;
    /**
     * Paths of grid items to upload. Send and save refill it only when path is non-null, that is,
     * once a file has been picked on this screen.
     */
    private ArrayList<String> mLocalPathList = new ArrayList<String>();
    private FtpUtil mFtpUtil = null;
    private String mFtpDirectory = null;
    private String mAttachmentUrl = null;
    /**
     * Defaults to EmailGlobal.CREATE_ACCESS_VALUE_MY. The values 0 and 1 post to the send endpoint
     * and any other value to the quick-send endpoint. Only 0 makes a recipient mandatory when
     * sending.
     */
    private int mCreateAccessValueType = 0;
    private boolean mIsStartWriteDB = false;
    /**
     * Set when a send or save starts. It is cleared on validation failure, upload error, or when
     * AddEmailAsyncTask finishes, so a second tap meanwhile only shows a wait toast, and the timed
     * save skips while it is set.
     */
    private boolean mIsClickButton = false;
    /**
     * True between onStop and onStart. While it is true, toast(int) shows nothing, so callbacks
     * arriving in the background stay silent.
     */
    private boolean mIsActivityStop = false;
    /**
     * Checked by every onPostExecute so finished tasks don't touch views after onDestroy.
     */
    private boolean mIsActivityDestroy = false;
    private Button mExtraImage = null;

    /**
     * Last local file path chosen. Besides gating the rebuild of mLocalPathList, a non-null value
     * makes the back key ask before leaving.
     */
    private String path = null;
    private ImageView creat_img;
    private TextView creat_imgName;
    private TextView emptyView;

    private LinearLayout fileView;
    //邮件ID,URL路径的偏好设置键
    private String mDownloadPathKey;

    //邮件ID,是否被下载的偏好设置键
    private String mIsDownloadKey;

    String[] names;
    String[] addresses;
    String[] outKeys;

    /**
     * Grid data. The add tile is the only bean built with a thumbnail bitmap, and the adapter
     * tells it apart by that.
     */
    private ArrayList<PictureBean> mPictureBeanList = null;

    //添加
    private PictureBean mAddPictureBean = null;
    private int mAddPictureViewWH = 0;
    private AddGridAdapter mAddGridAdapter = null;
    private GridView mAddGridView = null;
    /**
     * Folder for downloaded attachments. A file is stored under this folder plus the file name
     * taken from its URL, and the adapter checks the same path to treat it as already downloaded.
     */
    public String mRootPathString = Constant.emailCreateDownloadPath;
    private TextView mReceiverText;
    TextView file_text1;
    TextView file_text2;
    TextView file_text3;
    TextView file_text4;
    private ImageLoaderUtil imageLoaderUtil;
    ArrayList<Member> MemberList;
    /**
     * Comma-separated user IDs of the passed MemberList without the current user. setChooseObjStr
     * uses it when nothing was picked.
     */
    String numberIds;
    private ListView popListView;
    private PopupWindow popupwindow;
    /**
     * ID of the email being replied to. It is sent in the reply broadcast and the reply-update
     * request after a successful send.
     */
    private String replayIdUpDateStates;
    private SelectFile selectFile;
    /**
     * Allocated with six slots the first time a draft with attachments loads.
     */
    public volatile int[] isFinish;
    private int failCounts = 0;

    /**
     * The order matters. findView must fill the view fields before init writes to them. init
     * creates the action bar, whose views setChatObj and registerListener need. saveTimely comes
     * last because its timer fires at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_create_activity);
        findView();
        init();
        initAddGridView();
        registerListener();
        setCanHideKeyboard(false);
        saveTimely();
    }

    /**
     * The grid starts holding only the add tile. Its bitmap is scaled to the grid item size read
     * from resources.
     */
    private void initAddGridView() {
        mAddPictureViewWH = (int) (getResources().getDimension(R.dimen.forum_addImageView_wh_gridview_item_report_activity));
        // A non-null thumbnail marks this bean as the add tile: the adapter shows the bitmap and
        // no delete button.
        mAddPictureBean = new PictureBean(null, null, BitmapUtil.getBitmap(this, R.drawable.email_add_file_nomal, mAddPictureViewWH, mAddPictureViewWH));
        mPictureBeanList = new ArrayList<PictureBean>(ADD_MAX_PICTURE_NUMBER);
        mPictureBeanList.add(mAddPictureBean);
        mAddGridAdapter = new AddGridAdapter(this, R.layout.email_gridview_item, mPictureBeanList);
        mAddGridView.setAdapter(mAddGridAdapter);
    }

    /**
     * Removes one attachment from the grid and keeps the add tile, column count, draft records and
     * count label in step. Example: [a, b, c] with no add tile; deleting b gives [a, c, add] and
     * the label "2".
     */
    private void deletePictureFromGridView(PictureBean pictureBean) {
        // Flagging the bean lets a running download see the removal and stop updating its progress
        // bar and image.
        pictureBean.setRemoved(true);
        mPictureBeanList.remove(pictureBean);
        if (!mPictureBeanList.contains(mAddPictureBean)) {
            mPictureBeanList.add(mAddPictureBean);
        }
        // With only the add tile left, a single column shows it alone; addPictureToGridView
        // restores three columns.
        if (mPictureBeanList.size() == 1) {
            mAddGridView.setNumColumns(1);
        }
        mAddGridAdapter.notifyDataSetChanged();

        // For a loaded draft, records are matched to the grid item by URL, so a deleted server
        // attachment is left out of the next EmailExtra string.
        if (isTemp&&mEmailExtraList != null && !mEmailExtraList.isEmpty()) {
            for (int i = 0; i < mEmailExtraList.size(); i++) {
                if (mEmailExtraList.get(i).getAttachmentUrl().equals(pictureBean.getPath())) {
                    mEmailExtraList.remove(i);
                }
            }
        }
        // The file area is hidden once nothing but the add tile remains.
        if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() == 1)
            hideView(fileView);
        // The label counts real attachments only, so the add tile is subtracted when present; an
        // empty label replaces "0".
        int addNum = mPictureBeanList.contains(mAddPictureBean) ? 1 : 0;
        int num = mPictureBeanList.size() - addNum;
        if (mPictureBeanList.size() - addNum > 0) {
            mExtraImageView.setText(mPictureBeanList.size() - addNum + "");
        } else
            mExtraImageView.setText("");

    }

    /**
     * Adds an attachment at the front so the add tile stays last. Example: [a, b, add] plus c
     * gives [c, a, b, add], size 4 > 3, so the add tile goes and the label reads "3".
     */
    private void addPictureToGridView(PictureBean pictureBean) {
        showView(fileView);
        mAddGridView.setNumColumns(ADD_MAX_PICTURE_NUMBER);

        // Inserting at index 0 keeps the add tile, when present, in the last cell.
        mPictureBeanList.add(0, pictureBean);
        // Removing the add tile at this point is what caps the grid at three attachments.
        if (mPictureBeanList.size() > ADD_MAX_PICTURE_NUMBER)
            mPictureBeanList.remove(mAddPictureBean);
        mAddGridAdapter.notifyDataSetChanged();
        int addNum = mPictureBeanList.contains(mAddPictureBean) ? 1 : 0;
        mExtraImageView.setText(mPictureBeanList.size() - addNum + "");

    }

    /**
     * mExtraView gets every result first. A picker return with RESULT_CODE rebuilds the chips.
     * Single-file results are added only when FileTypeResult(false, 7, path) returns 12. Every
     * other request code goes to showAddFileView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Called before the request-code checks, so the embedded extra view also sees picker and
        // file results.
        mExtraView.onActivityResult_2(requestCode, resultCode, data);
        //修改选对象后的返回
        if (requestCode == EmailGlobal.REQUEST_CODE_CREATE && resultCode == ChooseObjGlobal.RESULT_CODE) {
            OnserachFinishDo();
        }
        PictureBean pictureBean = null;
        // Only results for SelectFile.PHOTO_REQUEST_FILE are handled here; multi-file results
        // reach showAddFileView through default.
        switch (requestCode) {
            case SelectFile.PHOTO_REQUEST_FILE:
                if (resultCode == RESULT_OK) {
                    switch (requestCode) {
                        case SelectFile.PHOTO_REQUEST_TAKEPHOTO: {
                            // A camera shot is read from the static SelectFile.tempFile, not from
                            // the returned Intent.
                            path = SelectFile.tempFile.getAbsolutePath();
                            int FileTypeCode = FileTypeResult(false, 7, path);
                            if (FileTypeCode == 12) {
                                // The label is the file name followed by its size in brackets; the
                                // adapter shows it under the thumbnail.
                                pictureBean = new PictureBean(SelectFile.tempFile.getName() + "[" + selectFile.getSize(SelectFile.tempFile) + "]", path, null);
                                addPictureToGridView(pictureBean);
                            }
                            break;
                        }
                        case SelectFile.PHOTO_REQUEST_GALLERY:
                            // getPath or the file lookup can throw on an unusable result; the
                            // exception is logged and nothing is added.
                            try {
                                path = selectFile.getPath(data);
                                int FileTypeCode = FileTypeResult(false, 7, path);
                                if (FileTypeCode == 12) {
                                    File file = new File(path);
                                    pictureBean = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]", path, null);
                                    addPictureToGridView(pictureBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case SelectFile.PHOTO_REQUEST_FILE:
                            path = selectFile.getPath(data);
                            int FileTypeCode = FileTypeResult(false, 7, path);
                            if (FileTypeCode == 12) {
                                File file = new File(path);
                                pictureBean = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]", path, null);
                                addPictureToGridView(pictureBean);
                            }
                            break;
                    }
                }
                break;
            default:
                showAddFileView(requestCode, resultCode, data, pictureBean);
                break;
        }
    }

    /**
     * Rebuilds the recipient chips after the picker or a search. Keys in the text area that match
     * no selected node count as custom entries. Example: two picked nodes and one typed key give
     * three chips, the typed one last with the key as name, ID and key.
     */
    private void OnserachFinishDo() {
        // Takes back the tree the picker left in the shared static field, so the next picker
        // launch starts from the current state.
        mRootNodeList = ChooseObjGlobal.mRootNodeList;
        // The chip keys are compared against mSelectNodeList as it stands before the picker's
        // selection is fetched.
        String[] outKeys = mChooseObjText.getOutKeys();
        //记获取自定义被选择的对象的KEY
        ArrayList<String> customKeyList = filterCustomObjByKey(outKeys);
        //将选择的自定义对象从已选知列中移除
        filterCustomObjById(customKeyList);
        // ChooseObjUtil supplies the nodes selected in the picker tree; chip deletion later
        // removes entries from this list.
        mSelectNodeList = ChooseObjUtil.getAllSelectNodeList();
        //将选择的自定义对象从已选知列中移除
        filterCustomObjById(customKeyList);

        // The picked objects come first, then the recipients typed in or loaded from a draft.
        int selectCount = mSelectNodeList != null ? mSelectNodeList.size() : 0;
        int customCount = customKeyList != null ? customKeyList.size() : 0;
        // With no picked and no custom recipients, the chips are cleared instead of being set to
        // empty arrays.
        if (selectCount + customCount > 0) {
            String[] names = new String[selectCount + customCount];
            String[] ids = new String[names.length];
            String[] keys = new String[ids.length];
            for (int i = 0; i < selectCount; i++) {
                ObjNodeEntity node = mSelectNodeList.get(i);
                // Picked nodes are shown as "name(ID)", while the ID and key arrays carry the bare
                // node values.
                names[i] = ChooseObjUtil.getObjName(node) + "(" + node.getNodeId() + ")";
                ids[i] = node.getNodeId();
                keys[i] = node.getNodeKey();
            }
            // Custom entries fill the tail of the arrays, and one string serves as name, ID and
            // key, as setChooseObjStr expects.
            for (int i = selectCount; i < names.length; i++) {
                names[i] = customKeyList.get(i - selectCount);
                ids[i] = customKeyList.get(i - selectCount);
                keys[i] = customKeyList.get(i - selectCount);
            }

            showView(mChooseObjText);
            mChooseObjText.setContent(names, ids, keys);
        } else {
            // Clearing matters when the user unpicked everything in the picker, since the old
            // chips would otherwise stay.
            mChooseObjText.clearContent();
        }
    }

    /**
     * Handles the multi-file picker. Only ResType 100 or 400 is processed, and each path goes
     * through the four-argument FileTypeResult check. Example: three chosen, one rejected, so two
     * are added and the toast reports one removed. addPictureToGridView still drops the add tile
     * once a fourth entry arrives.
     */
    private void showAddFileView(int requestCode, int resultCode, Intent data, PictureBean pictureBean) {
        switch (requestCode) {
            case SelectFile.FILE_REQUEST_MULTI_FILE:
                if (resultCode == RESULT_OK) {
                    // The picker returns its choices under "Path"; a missing list is caught by
                    // isEmpty.
                    ArrayList<String> paths = data.getStringArrayListExtra("Path");
                    int resType = data.getIntExtra("ResType", -1);
                    if (!isEmpty(paths)) {
                        // The -1 default means a result without "ResType" falls to default and
                        // adds nothing.
                        switch (resType) {
                            case 100:
                            case 400: {
                                int len = paths.size();
                                int HaveEliminate = 0;
                                for (int i = 0; i < len; i++) {
                                    path = paths.get(i);
                                    // Accepted files pass with code 12, as in onActivityResult;
                                    // any other code only increases the rejection count.
                                    int FileTypeCode = FileTypeResult(false, 7, path, false);
                                    if (FileTypeCode == 12) {
                                        File file = new File(path);
                                        pictureBean = new PictureBean(
                                                selectFile.getName(file) + "[" + selectFile.getSize(file) + "]", path, null);
                                        addPictureToGridView(pictureBean);
                                    } else {
                                        HaveEliminate++;
                                    }
                                }
                                // A single toast after the loop reports how many images were
                                // dropped for format or size.
                                if (HaveEliminate > 0) {
                                    toast("因图片格式或者大小问题，已剔除" + HaveEliminate + "张图片");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops grid entries whose local file no longer exists, for example after it was deleted
     * outside the app. URLs from drafts are skipped because they are not local files.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PictureBean pictureBean;
        for (int i = 0; i < mPictureBeanList.size(); i++) {
            pictureBean = mPictureBeanList.get(i);
            // Only non-empty local paths are checked; the add tile has a null path and is skipped.
            if (pictureBean.getPath() != null && !"".equals(pictureBean.getPath()) && !SelectFile.isWebFormate(pictureBean.getPath())) {
                File file = new File(pictureBean.getPath());
                if (file.exists() == false) {
                    deletePictureFromGridView(pictureBean);
                    // Stepping back re-reads the index after removal, because removal shifted the
                    // next item into it.
                    i--;
                }
            }
            if (mAddGridAdapter != null) {
                mAddGridAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showImage() {
        fileView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables toast(int) once the screen is visible again.
        mIsActivityStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until onStart, toasts from timed saves and async callbacks are suppressed.
        mIsActivityStop = true;
    }

    /**
     * Clears the static picker state so the next compose screen starts with no tree, keys or
     * search results, then releases the extra view and text area. It also cancels the timer;
     * without that, its thread would keep posting timed saves to a dead screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActivityDestroy = true;
        // ChooseObjGlobal fields are static and outlive this activity, so they are cleared here.
        if (ChooseObjGlobal.mRootNodeList != null) {
            ChooseObjGlobal.mRootNodeList.clear();
            ChooseObjGlobal.mRootNodeList = null;
        }
        if (ChooseObjGlobal.outKeys != null) {
            ChooseObjGlobal.outKeys = null;
        }
        if (ChooseObjGlobal.mSearchNodeList != null) {
            ChooseObjGlobal.mSearchNodeList = null;
        }
        // The extra view's disk cache is cleared before destroy releases the view itself.
        mExtraView.clearDiskCache();
        mExtraView.destroy();
        mChooseObjText.deleteDatas();
        mChooseObjText.onDestroy();
        // Cancel is wrapped so an exception here can't stop the rest of onDestroy.
        if (mTimer != null) {
            try {
                mTimer.cancel();
                mTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Looks up the layout views. The back icon and the left action label are absent here because
     * initActionBar creates them.
     */
    private void findView() {
        mObjLinearLayout = (LinearLayout) findViewById(R.id.objLinearLayout);
        mChooseObjImageView = (ImageView) findViewById(R.id.chooseObjImageView);
        mChooseObjText = (EmailTextArea) findViewById(R.id.chooseObjText);
        mObjLineView = findViewById(R.id.objLineView);
        mEmailTitleText = (EditText) findViewById(R.id.emailTitleText);
        mExtraImageView = (TextView) findViewById(R.id.extraImageView);
        mEmailContentText = (EditText) findViewById(R.id.emailContentText);
        mOperateLinearLayout = (LinearLayout) findViewById(R.id.operateLinearLayout);
        mSaveButton = (Button) findViewById(R.id.saveButton);
        mSendButton = (Button) findViewById(R.id.sendButton);
        mExtraView = (ExtraView) findViewById(R.id.extraView);
        creat_img = (ImageView) findViewById(R.id.creat_img);
        creat_imgName = (TextView) findViewById(R.id.creat_imgName);
        fileView = (LinearLayout) findViewById(R.id.fileView);
        mExtraImage = (Button) findViewById(R.id.extraImage);
        mAddGridView = (GridView) findViewById(R.id.addGridView);
        mReceiverText = (TextView) findViewById(R.id.receiver);

    }

    /**
     * Reads how the screen was opened. Own mail (CREATE_ACCESS_VALUE_MY) may carry a reply title,
     * a receiver and a draft ID. Any other access type gets its recipients from the caller, and
     * the recipient row and save button are hidden. initActionBar runs first because setChatObj
     * changes mOperateLeftText.
     */
    private void init() {
        selectFile = new SelectFile(this);
        imageLoaderUtil = new ImageLoaderUtil(this, R.drawable.extra_file, R.drawable.extra_file);

        initActionBar();
        Intent intent = getIntent();
        setChatObj(intent);
        // The default means an intent without "createAccessKey" is treated as the user's own mail.
        mCreateAccessValueType = intent.getIntExtra("createAccessKey", EmailGlobal.CREATE_ACCESS_VALUE_MY);
        if (mCreateAccessValueType == EmailGlobal.CREATE_ACCESS_VALUE_MY) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // These values exist only when a bundle is passed; a new email opened without
                // extras keeps the field defaults.
                mRefreshCode = bundle.getInt("refreshCode");
                mEmailID = bundle.getString("emailID");
                replayIdUpDateStates = bundle.getString("replayIdUpDateStates");
                String emailTitle = bundle.getString("emailTitle");
                String receiverName = bundle.getString("receiverName");
                String receiverID = bundle.getString("receiverID");
                if (emailTitle != null) {
                    // A reply (isReply == 1) moves focus to the content, since the title is
                    // already filled in.
                    if (bundle.containsKey("isReply") == true) {
                        if (bundle.getInt("isReply") == 1)
                            mEmailContentText.requestFocus();
                    }
                    mEmailTitleText.setText(emailTitle);
                    if (receiverName != null && receiverID != null) {
                        mChooseObjNameStr = receiverName;
                        LogI(mChooseObjNameStr + " !! " + receiverName);
                        showView(mChooseObjText);
                        mChooseObjText.setContent(new String[]{receiverName}, new String[]{receiverID}, new String[]{receiverID});
                    }
                }

                // A draft ID starts the async load that later fills title, content, attachments
                // and recipients.
                if (mEmailID != null) {
                    getTempNoticeContentByNet();
                }
            }
        } else {
            // For quick send the IDs and type come from the caller unchanged; setChooseObjStr
            // keeps them when no recipients are chosen here.
            mChooseObjTypeStr = intent.getStringExtra("chooseObjType");
            mChooseObjIDStr = intent.getStringExtra("chooseObjID");
            mObjLinearLayout.setVisibility(View.GONE);
            mObjLineView.setVisibility(View.GONE);
            mSaveButton.setVisibility(View.GONE);
        }
        // The recipient area accepts typed text, which the search listener sends to the server.
        mChooseObjText.setCanInput(true);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mFtpUtil = new FtpUtil();


        // Only afterTextChanged does work; the other two callbacks are empty.
        mChooseObjText.setOnTextChangedListener(new EmailTextArea.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing resets the red color that a failed or rejected search sets.
                mChooseObjText.setTextColor(Color.BLACK);
            }
        });
    }

    /**
     * When the intent names both a receiver name and an ID, that receiver is fixed. The chip can't
     * be deleted, the area is disabled, and the picker icon and save label are hidden. The member
     * list of the intent becomes numberIds. Example: members A, B and the current user give "A,B".
     */
    private void setChatObj(Intent intent) {
        Bundle bundle1 = intent.getExtras();
        String receiverName1 = bundle1.getString("receiverName");
        String receiverID1 = bundle1.getString("receiverID");
        Log.i("xxx", intent.toString() + " " + receiverName1 + " " + receiverID1);
        // Both values are needed; with only one present the screen stays in free-choice mode.
        if (receiverName1 != null && receiverID1 != null) {
            showView(mChooseObjText);
            mChooseObjNameStr = receiverName1;
            LogI(mChooseObjNameStr + " !!! " + receiverName1);
            mChooseObjText.setContent(new String[]{receiverName1}, new String[]{receiverID1}, new String[]{receiverID1});
            mChooseObjText.setClickDelete(false);
            mChooseObjText.setEnabled(false);
            hideView(mChooseObjImageView);
            mOperateLeftText.setVisibility(View.INVISIBLE);
        } else {
            mChooseObjText.setClickDelete(true);
            mChooseObjText.setEnabled(true);
            showView(mChooseObjImageView);
            mOperateLeftText.setVisibility(View.VISIBLE);
        }
        // Member IDs are collected with a trailing comma each, and the last comma is cut after the
        // loop.
        ArrayList<Member> MemberList = bundle1.getParcelableArrayList("MemberList");
        numberIds = "";
        if (MemberList != null && !MemberList.isEmpty()) {
            for (Member member : MemberList) {
                if (!CurrentUser.UserID.equals(member.getUserID())) {
                    numberIds += member.getUserID() + ",";
                }
            }
            // The check stops substring from running on an empty string when every member is the
            // current user.
            if (!isEmpty(numberIds)) {
                numberIds = numberIds.substring(0, numberIds.length() - 1);
            }
        }
    }

    /**
     * mBackImageView must already exist from initActionBar. A new listener instance is created per
     * view, and they all share the switch in ViewClickListener.
     */
    private void registerListener() {
        // The back icon goes through the same empty-check and draft dialog as the back key, except
        // that path is not checked.
        mBackImageView.setOnClickListener(new ViewClickListener());
        mChooseObjImageView.setOnClickListener(new ViewClickListener());
        mExtraImageView.setOnClickListener(new ViewClickListener());
        mSaveButton.setOnClickListener(new ViewClickListener());
        mSendButton.setOnClickListener(new ViewClickListener());
        mChooseObjText.setOnDeleteObjListener(new DeleteObjListener());
        mExtraImage.setOnClickListener(new ViewClickListener());
        creat_img.setOnClickListener(new ViewClickListener());
        findViewById(R.id.del_img).setOnClickListener(new ViewClickListener());
        mAddGridView.setOnItemClickListener(new AddGridItemClickListener());
        // Tapping the receiver label shows the chip area and opens the keyboard on it so a name
        // can be typed for search.
        mReceiverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(mChooseObjText);
                mChooseObjText.requestFocus();
                showKeyboard(mChooseObjText);
            }
        });
        // A typed search runs only on non-blank input; blank input shows a toast and makes no
        // request.
        mChooseObjText.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onBeginSearch(TextView v, Editable text, String data) {
                super.onBeginSearch(v, text, data);
                if (data == null || data.trim().equals("")) {
                    toast("请输入搜索内容");
                    return;
                }
                getSearchObjListByNet(data);
            }
        });

    }

    /**
     * Searches the picker tree held in ChooseObjGlobal.mRootNodeList for nodes matching the text,
     * so search hits can be tied to tree nodes.
     */
    public ArrayList<ObjNodeEntity> getSearchLocalObjs(String searchData) {
        ArrayList<ObjNodeEntity> searchNodeList = new ArrayList();
        ChooseObjUtil.searchAllNodeChild(ChooseObjGlobal.mRootNodeList, searchNodeList, searchData);
        return searchNodeList;
    }

    /**
     * For each server result, looks for the same node in the local tree list. When one is found,
     * the tree node takes the result's place in addDataList, so later selection updates act on the
     * tree, and both are flagged as existing. The caller ignores the return value and relies on
     * these in-place changes. With either list empty, only null is returned and nothing changes.
     */
    public ArrayList<ObjNodeEntity> addDifferentAndReplaceSomeObj(ArrayList<ObjNodeEntity> addDataList, ArrayList<ObjNodeEntity> searchDataList) {
        if (isEmpty(addDataList) || isEmpty(searchDataList)) {
            addDataList = null;
        } else {
            int len = addDataList.size();
            for (int i = 0; i < len; i++) {
                ObjNodeEntity searchSelectBean = addDataList.get(i);
                boolean isExist = false;
                for (ObjNodeEntity objectBean : searchDataList) {
                    // ChooseObjUtil.isSomeNode decides what counts as the same object.
                    if (ChooseObjUtil.isSomeNode(objectBean, searchSelectBean)) {
                        if (!objectBean.isExists) {
                            searchSelectBean.setExists(true);
                            objectBean.setExists(true);
                        }
                        // Replacing the entry by index keeps the list's order and size while
                        // swapping in the tree instance.
                        addDataList.set(i, objectBean);
                        isExist = true;
                    }
                    if (!isExist) {
                        searchSelectBean.setExists(false);
                    }
                }
            }
        }
        return addDataList;
    }


    //搜索对象
    private void getSearchObjListByNet(String searchData) {
        int userClass = 0;
        // With no PublisherIdentity, userClass stays 0.
        if (isNotEmpty(ChooseObjGlobal.PublisherIdentity)) {
            userClass = Integer.parseInt(ChooseObjGlobal.PublisherIdentity);
        }
        String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_GetContactByIDForMobile.ashx";
        Prm_GetObjListBean prm = new Prm_GetObjListBean(CurrentUser.UserID, CurrentUser.UserType,
                userClass, CurrentUser.SchoolID, "");
        // The encoded key is what GetSearchListAsyncTask later uses for the local tree search.
        prm.setKey(getEncoderString(searchData.toString().trim()));
        String httpMethed = "get";
        GetSearchListAsyncTask getSearchListAsyncTask = new GetSearchListAsyncTask();
        getSearchListAsyncTask.execute(url, prm, httpMethed);
    }

    /**
     * Records search hits in ChooseObjGlobal.mSearchNodeList so the picker sees them. If the list
     * is empty after normalizing, it is created from results that are selected but not in the
     * tree; otherwise addObj merges them. Only the first branch fills the returned list; in the
     * other it comes back empty.
     */
    public ArrayList<ObjNodeEntity> getSelectedList(ArrayList<ObjNodeEntity> searchDataList) {

        ArrayList<ObjNodeEntity> selectArrayList = new ArrayList<>();

        // ChooseObjUtil.getRootSelectNodeList normalizes the shared list before the empty check.
        ChooseObjGlobal.mSearchNodeList = ChooseObjUtil.getRootSelectNodeList(ChooseObjGlobal.mSearchNodeList);

        LogI(isEmpty(ChooseObjGlobal.mSearchNodeList) + "@");
        // A new list is created here because the shared field may have been cleared in onDestroy.
        if (isEmpty(ChooseObjGlobal.mSearchNodeList)) {
            ChooseObjGlobal.mSearchNodeList = new ArrayList<>();

            for (ObjNodeEntity objNodeEntity : searchDataList) {
                if (objNodeEntity.isSelected() && !objNodeEntity.isExists()) {
                    selectArrayList.add(objNodeEntity);
                    LogI(objNodeEntity.NodeName + "!");
                }
            }

            if (isNotEmpty(selectArrayList)) {

                ChooseObjGlobal.mSearchNodeList.addAll(selectArrayList);
            }

        } else {

            // When earlier search picks exist, the new results are merged into them instead of
            // replacing them.
            addObj(searchDataList);

        }
        return selectArrayList;
    }

    /**
     * Merges search results into the shared search list. Matching entries are overwritten with the
     * newer instance, and new selected results that are not in the tree and not already present
     * are appended. An empty shared list is left unchanged.
     */
    public void addObj(ArrayList<ObjNodeEntity> objBeanList) {
        ArrayList<ObjNodeEntity> searchSelectList = ChooseObjGlobal.mSearchNodeList;
        if (!isEmpty(searchSelectList)) {

            // The size is read once, so results appended in this call are not matched against the
            // remaining results.
            int len = searchSelectList.size();
            for (ObjNodeEntity objectBean : objBeanList) {
                boolean isExist = false;
                for (int i = 0; i < len; i++) {
                    ObjNodeEntity searchSelectBean = searchSelectList.get(i);
                    if (ChooseObjUtil.isSomeNode(searchSelectBean, objectBean)) {
                        searchSelectList.set(i, objectBean);
                        isExist = true;
                    }
                }
                // A result already in the tree (isExists) is skipped because the tree tracks its
                // selection.
                if (!isExist && objectBean.isSelected() && !objectBean.isExists && !searchSelectList.contains(objectBean)) {
                    searchSelectList.add(objectBean);
                }
            }
        }

    }


    /**
     * Only the resource-ID overload checks the stop flag, so save results and validation messages
     * stay quiet while the screen is in the background.
     */
    @Override
    public void toast(int resId) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), resId);
        }
    }

    /**
     * Builds the shared action bar: "发送" sends and "暂存" saves, the same actions as the buttons in
     * the layout. The back icon and left label are kept for registerListener and setChatObj.
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        TextView operateText = (TextView) actionBarView.getView(R.id.operateText);
        mOperateLeftText = (TextView) actionBarView.getView(R.id.operateLeftText);
        titleText.setText(R.string.email_textview_createEmail);
        operateText.setText("发送");
        mOperateLeftText.setText("暂存");
        // Both action-bar entries go through the same mIsClickButton guard as the layout buttons.
        operateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        mOperateLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEmail();
            }
        });

    }

    /**
     * Sets a refresh result for the caller before leaving by the back icon, but only for a known
     * email ID and when the refresh code isn't -1.
     */
    private void refreshSendListBySave() {
        if (mRefreshCode != -1) {
            if (mEmailID != null) {
                Intent intent = new Intent();
                intent.putExtra("refreshList", true);
                setResult(mRefreshCode, intent);

            }
        }
    }

    /**
     * Nothing happens when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
     * focus, since a window token is required.
     */
    @Override
    public void hideKeyboard() {
        /**隐藏软键盘**/
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * getObjArrayList:获取自定义对象id显示名以及key数组
     */
    private void getObjArrayList(ArrayList<ObjNodeEntity> nodeList, ArrayList<String> idList
            , ArrayList<String> nameList, ArrayList<String> keyList) {
        // Walks the node tree depth-first. Leaves go to the three lists in parallel, with the name
        // wrapped in its prefix and suffix; groups are only descended into.
        if (nodeList != null && !nodeList.isEmpty()) {
            for (ObjNodeEntity node : nodeList) {
                // Group nodes contribute nothing themselves, so the lists hold only individual
                // recipients.
                if (!node.isGroup()) {
                    idList.add(node.getNodeId());
                    nameList.add(node.nodeNamePrefix + node.getNodeName() + node.nodeNameSuffix);
                    keyList.add(node.getNodeKey());
                } else {
                    getObjArrayList(node.getChildNodeList(), idList, nameList, keyList);
                }
            }
        }
    }

    /**
     * filterCustomObjByKey: 过滤自定义对象，已选列表中没有的key视为自定义对象。
     *
     * @param outKeys 已选择的key数组
     * @return 自定义对象的key列表，outKeys为null时返回null
     */
    private ArrayList<String> filterCustomObjByKey(String[] outKeys) {
        // Example: selected keys {k1, k2} and chip keys {k1, x} give [x]. When nothing is
        // selected, every chip key is returned as custom.
        if (outKeys != null) {
            ArrayList<String> customKeyList = new ArrayList<String>();
            if (mSelectNodeList != null) {
                for (int i = 0; i < outKeys.length; i++) {
                    boolean isCustom = true;
                    for (ObjNodeEntity node : mSelectNodeList) {
                        if (node.getNodeKey().equals(outKeys[i])) {
                            isCustom = false;
                            break;
                        }
                    }
                    if (isCustom)
                        customKeyList.add(outKeys[i]);
                }
            } else {
                for (int i = 0; i < outKeys.length; i++) {
                    customKeyList.add(outKeys[i]);
                }
            }
            return customKeyList;
        } else return null;
    }

    /**
     * filterCustomObjById:过滤自定义对象id,若已选知列中有当前对象，则从自定义对象列表中移除该对象。
     *
     * @param customKeyList
     */
    private void filterCustomObjById(ArrayList<String> customKeyList) {
        // Needed because a custom key can equal a selected node's ID, as with draft recipients
        // where the key is the ID. Without this they would be sent twice.
        if (customKeyList != null && !customKeyList.isEmpty() && mSelectNodeList != null) {
            for (int i = 0; i < mSelectNodeList.size(); i++) {
                ObjNodeEntity node = mSelectNodeList.get(i);
                for (String id : customKeyList) {
                    if (node.getNodeId().equals(id)) {
                        customKeyList.remove(id);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds mChooseObjIDStr from picked node IDs followed by custom chip keys, with the object
     * type "000". Example: nodes 12 and 34 give "12,34," and then "12,34". If nothing is picked
     * and numberIds is set, the member IDs are used at once. Returns false when no ID was
     * collected, leaving the old fields unchanged.
     */
    private boolean setChooseObjStr() {
        StringBuilder idBuilder = new StringBuilder();
        boolean hasWriteDB = false;
        if (mSelectNodeList != null && !mSelectNodeList.isEmpty()) {
            for (ObjNodeEntity node : mSelectNodeList) {
                idBuilder.append(node.getNodeId()).append(",");
            }
        } else {
            if (!TextUtils.isEmpty(numberIds)) {
                mChooseObjTypeStr = "000";
                mChooseObjIDStr = numberIds;
                return true;
            }
        }
        String[] outKeys = mChooseObjText.getOutKeys();
        //记获取自定义被选择的对象的KEY
        ArrayList<String> customKeyList = filterCustomObjByKey(outKeys);
        //将选择的自定义对象从已选知列中移除
        filterCustomObjById(customKeyList);
        if (customKeyList != null && !customKeyList.isEmpty()) {
            for (String id : customKeyList) {
                idBuilder.append(id).append(",");
            }
        }
        if (idBuilder.length() > 1) {
            idBuilder.deleteCharAt(idBuilder.length() - 1);
            mChooseObjIDStr = idBuilder.toString();
            mChooseObjTypeStr = "000";
            hasWriteDB = true;
            //发送范围处理
            HashMap<String, ArrayList<ObjNodeEntity>> selectNodeMap = ChooseObjUtil.getSelectNodeMap(mSelectNodeList);
            HashMap<String, String> selectNodeStrMap = ChooseObjUtil.getSelectNodeStr(selectNodeMap);
            if (selectNodeStrMap != null && isNotEmpty(selectNodeStrMap.get("nameStr"))) {
                mChooseObjNameStr = selectNodeStrMap.get("nameStr");
            }
            if (mChooseObjNameStr != null) {
                mChooseObjNameStr = mChooseObjNameStr.replaceAll("\\|", ",");
            }
        }
        return hasWriteDB;
    }

    /**
     * This is the timed save. It does nothing without a title or while a send or save started by
     * the user is running, and it passes exitSave true so the save toasts are suppressed.
     */
    private void saveEmailByNet() {
        // Content may be empty here, unlike a send; only a title is needed for the timed draft
        // save.
        String emailTitle = mEmailTitleText.getText().toString().trim();
        String emailContent = mEmailContentText.getText().toString().trim();
        if (!mIsClickButton && isNotEmpty(emailTitle)) {
            setChooseObjStr();
            addEmailByNet(emailTitle, emailContent, false, true);
        }
    }

    /**
     * User-started path: exitSave is false, so results are toasted and a success closes the
     * screen.
     */
    private void addEmailByNet(String emailTitle, String emailContent, boolean isSend) {
        addEmailByNet(emailTitle, emailContent, isSend, false);

    }

    /**
     * Posts the email form. The endpoint depends on the access type, and the attachment records
     * are joined as url*name*size with "|" between them. Example: two files give
     * "u1*a.jpg*1024|u2*b.pdf*2048". Title and content are encoded, while the recipient fields
     * from setChooseObjStr are sent as they are. exitSave travels as the task's fourth parameter.
     */
    private void addEmailByNet(String emailTitle, String emailContent, boolean isSend, boolean exitSave) {
        String url = null;
        if (mCreateAccessValueType == 0 || mCreateAccessValueType == 1) {
            url = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_SendEmailForMobile.ashx";
        } else {
            url = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_QuickSendEmail.ashx";
        }
        String emailExtra = "";
        // With no records, EmailExtra is sent as an empty string.
        if (mEmailExtraList != null && !mEmailExtraList.isEmpty()) {
            for (int i = 0; i < mEmailExtraList.size(); i++) {
                Prm_EmailExtra extra = mEmailExtraList.get(i);
                // Each record ends with "|", and the trailing one is removed after the loop.
                emailExtra += extra.getAttachmentUrl() + "*" + extra.getAttaName() + "*" + extra.getAttaSize() + "|";
                Log.i("aaa", extra.getAttachmentUrl() + " " + emailExtra);
            }
            if (emailExtra.length() > 0)
                emailExtra = emailExtra.substring(0, emailExtra.length() - 1);
        }
        // mEmailID may be null; the save response then supplies the draft ID used from then on.
        Prm_AddEmailBean prm = new Prm_AddEmailBean(EmailGlobal.SAFE_CODE, EmailGlobal.SYS_ID,
                CurrentUser.UserID, mEmailID, getEncoderString(emailTitle), getEncoderString(emailContent),
                mChooseObjIDStr, mChooseObjTypeStr, isSend, emailExtra);
        prm.setObjUniqIDList(mChooseObjIDStr);
        prm.setObjNameList(mChooseObjNameStr);
        prm.setSenderName(CurrentUser.UserName);
        String httpMethod = "post";
        AddEmailAsyncTask addEmailAsyncTask = new AddEmailAsyncTask();
        // The parameter order url, bean, method, flag is fixed: AddEmailAsyncTask casts by
        // position.
        addEmailAsyncTask.execute(url, prm, httpMethod, exitSave);
    }

    /**
     * Requests the draft for mEmailID by GET; GetTempEmailContentAsyncTask fills the views when it
     * returns.
     */
    private void getTempNoticeContentByNet() {
        String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_GetDraftDetailForMobile.ashx";
        Prm_GetTempEmailContentBean prm = new Prm_GetTempEmailContentBean(
                CurrentUser.UserID, mEmailID);
        String httpMethod = "get";
        GetTempEmailContentAsyncTask getTempEmailContentAsyncTask = new GetTempEmailContentAsyncTask();
        getTempEmailContentAsyncTask.execute(url, prm, httpMethod);
    }

    /**
     * Send validation. Title and content must be non-empty, and recipients are required only for
     * access type 0. setChooseObjStr runs as part of the check, so on success the recipient fields
     * are already set for addEmailByNet.
     */
    private boolean inputNotEmpty() {
        boolean flag = false;
        String emailTitle = mEmailTitleText.getText().toString().trim();
        String emailContent = mEmailContentText.getText().toString().trim();
        if (checkEmptySave(emailTitle, emailContent)) {
            // For other access types the caller-supplied IDs are used, so a false result there
            // still passes.
            if (!setChooseObjStr() && this.mCreateAccessValueType == 0) {
                toast(R.string.email_write_obj);
                mIsClickButton = false;
            } else {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Checks the title before the content and focuses the first empty field. It also clears
     * mIsClickButton so the user can tap again after fixing it.
     */
    private boolean checkEmptySave(String emailTitle, String emailContent) {
        boolean flag = false;
        if ("".equals(emailTitle)) {
            toast(R.string.email_write_title);
            mEmailTitleText.requestFocus();
            mIsClickButton = false;
        } else if ("".equals(emailContent)) {
            toast(R.string.email_write_context);
            mEmailContentText.requestFocus();
            mIsClickButton = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Starts a send. The guard is set at once and stays set until AddEmailAsyncTask finishes or
     * the upload fails. When any grid item has a path, the files are uploaded first and the email
     * is posted in the upload's onFinish; otherwise it is posted at once.
     */
    private void sendEmail() {

        // A tap during a running send or save only shows the wait toast.
        if (!mIsClickButton) {
            mIsClickButton = true;
            String emailTitle = mEmailTitleText.getText().toString().trim();
            String emailContent = mEmailContentText.getText().toString().trim();
            if (inputNotEmpty()) {
                // Draft URLs are also collected here; the upload code skips web paths, so only
                // local files are sent.
                if (path != null ) {
                    if (mLocalPathList != null) {
                        mLocalPathList.clear();
                    }
                    for (PictureBean pictureBean : mPictureBeanList) {
                        if (isNotEmpty(pictureBean.getPath())) {
                            mLocalPathList.add(pictureBean.getPath());
                        }
                    }
                }
                LogI("sending");
                showProgressDialog(getString(R.string.sending), false);
                // A list left from an earlier attempt is used as is when no file was picked since.
                if (mLocalPathList != null && !mLocalPathList.isEmpty()) {
                    uploadFileByNet(emailTitle, emailContent, true);
                } else {
                    addEmailByNet(emailTitle, emailContent, true);
                }

            }
        } else {
            toast(R.string.email_wait_click_button);
        }


    }

    /**
     * Saves a draft. Only a title is required, recipients may be empty, and setChooseObjStr is
     * still called so any chosen ones are stored. The upload-then-post flow is the same as a send,
     * with isSend false.
     */
    private void saveEmail() {
        if (!mIsClickButton) {
            mIsClickButton = true;
            String emailTitle = mEmailTitleText.getText().toString().trim();
            String emailContent = mEmailContentText.getText().toString().trim();
            // A missing title clears the guard right away; no request is made.
            if (isNotEmpty(emailTitle)) {
                setChooseObjStr();
                if (path != null ) {
                    mLocalPathList.clear();
                    for (PictureBean pictureBean : mPictureBeanList) {
                        if (pictureBean.getPath() != null && !"".equals(pictureBean.getPath())) {
                            mLocalPathList.add(pictureBean.getPath());
                        }
                    }
                }
                showProgressDialog(getString(R.string.saving), false);
                if (mLocalPathList != null && !mLocalPathList.isEmpty()) {
                    uploadFileByNet(emailTitle, emailContent, false);
                } else {
                    addEmailByNet(emailTitle, emailContent, false);
                }
            } else {
                mIsClickButton = false;
                toast(R.string.email_write_title);
            }
        } else {
            toast(R.string.email_wait_click_button);
        }

    }

    /**
     * Intercepts the back key. A screen with no recipient text, content, title or chosen file
     * closes at once; anything else asks first. Returning true keeps the default back handling
     * from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Unlike the back icon, a picked file alone also makes the dialog appear.
            if (mChooseObjText.getText().toString().isEmpty() &&
                    mEmailContentText.getText().toString().isEmpty() &&
                    mEmailTitleText.getText().toString().isEmpty() && path == null) {
                finish();
            } else
                DeleteDialog.show(this, R.string.email_dialog_exit, new DeleteDialog.OnDeleteListener() {
                    @Override
                    public void confirm() {
                        saveEmail(); // the dialog asks whether to keep a draft; the save closes the screen
                    }

                    @Override
                    public void cancel() {
                        finish(); // no draft kept: the screen is left
                    }
                });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One switch for all plain clicks, keyed by view ID.
     */
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageView:
                    // The refresh result is set before the dialog, so it is in place however the
                    // screen ends.
                    refreshSendListBySave();
                    if (mChooseObjText.getText().toString().isEmpty() &&
                            mEmailContentText.getText().toString().isEmpty() &&
                            mEmailTitleText.getText().toString().isEmpty()) {
                        finish();
                    } else
                        DeleteDialog.show(EmailCreateActivity.this, R.string.email_dialog_exit, new DeleteDialog.OnDeleteListener() {
                            @Override
                            public void confirm() {
                                saveEmail(); // the dialog asks whether to keep a draft; the save closes the screen
                            }

                            @Override
                            public void cancel() {
                                finish(); // no draft kept: the screen is left
                            }
                        });
                    break;
                case R.id.chooseObjImageView:
                case R.id.chooseObjText:
                case R.id.chooseLinearLayout: {
                    // The picker reads the current chip keys and tree from static fields, not from
                    // the Intent; its result comes back through onActivityResult with
                    // REQUEST_CODE_CREATE.
                    String[] outKeys = mChooseObjText.getOutKeys();
                    Intent intent = new Intent(EmailCreateActivity.this, SelectActivity.class);
                    intent.putExtra("sysID",EmailGlobal.SYS_ID);
                    intent.putExtra("type", ChooseObjGlobal.EMAIL);
                    // Chip keys are handed over so the picker can pre-select what the text area
                    // already shows.
                    ChooseObjGlobal.outKeys = outKeys;
                    ChooseObjGlobal.mRootNodeList = mRootNodeList;
                    startActivityForResult(intent, EmailGlobal.REQUEST_CODE_CREATE);
                    break;
                }

                case R.id.extraImage:
                    hideKeyboard();
                    showPopUp(mExtraView);
                    break;
                case R.id.extraImageView:
                    hideKeyboard();
                    // The attach menu opens only while the add tile is still in the grid, that is,
                    // with fewer than three attachments.
                    if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() <= ADD_MAX_PICTURE_NUMBER + 1)
                        showPopUp(mExtraView);
                    else toast("附件选取已达到上限");
                    break;
                case R.id.creat_img:
                    try {
                        // Opens the single preview file; failures while opening are logged only.
                        if(path!=null)
                            OpenFileUtil.openFile(EmailCreateActivity.this, path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.del_img:
                    deleteImage();
                    break;
                case R.id.saveButton:
                    saveEmail();
                    break;
                case R.id.sendButton:
                    sendEmail();
                    break;
            }
        }
    }

    /**
     * Resets the single-file preview and shows the attach button again. It also empties both the
     * upload list and the attachment records, so a following send carries no attachments unless
     * new ones are picked.
     */
    private void deleteImage() {
        creat_img.setImageDrawable(null);
        creat_imgName.setText("");
        path = null;
        fileView.setVisibility(View.GONE);
        mExtraImage.setVisibility(View.VISIBLE);
        mExtraImageView.setVisibility(View.GONE);

        // Clearing the records also drops server attachments that came from a draft.
        if (mLocalPathList != null) {
            mLocalPathList.clear();
        }
        if (mEmailExtraList != null) {
            mEmailExtraList.clear();
        }
    }

    /**
     * Keeps mSelectNodeList in step when a chip is removed. The matching node is unselected and
     * dropped, so setChooseObjStr no longer sends it. Custom chips have no node, so they simply
     * vanish from getOutKeys.
     */
    private class DeleteObjListener implements EmailTextArea.OnDeleteObjListener {

        /**
         * The loop breaks right after removing, so the for-each never continues over the changed
         * list.
         */
        @Override
        public void delete(String key) {
            if (mSelectNodeList != null && !mSelectNodeList.isEmpty()) {
                for (ObjNodeEntity node : mSelectNodeList) {
                    if (node.getNodeKey().equals(key)) {
                        node.isSelected = false;
                        // Clearing isSelected first keeps the picker tree from showing the removed
                        // recipient as chosen next time.
                        mSelectNodeList.remove(node);
                        break;
                    }
                }
            }
        }

        @Override
        public void deleteOne(ChooseObjEntity chooseObjEntity) {
            // Same handling as delete, with the key taken from the entity's outKey.
            String key = chooseObjEntity.outKey;
            if (mSelectNodeList != null && !mSelectNodeList.isEmpty()) {
                for (ObjNodeEntity node : mSelectNodeList) {
                    if (node.getNodeKey().equals(key)) {
                        node.isSelected = false;
                        mSelectNodeList.remove(node);
                        break;
                    }
                }
            }
        }

        public void addOne(ChooseObjEntity chooseObjEntity) {

        }
    }

    private class FtpTransferListener implements OnFtpTransferListener {

        @Override
        public void aborted(long currentTotalLength) {
        }

        @Override
        public void completed(long totalLength) {
        }

        @Override
        public void failed(long currentTotalLength) {
        }

        @Override
        public void started(long totalLength) {
        }

        @Override
        public void transferred(int length, long currentTotalLength, long totalLength) {
        }
    }

    /**
     * Runs the contact search off the UI thread. Parameters are url, request bean and method, and
     * the result codes 16 to 19 are local to this task. Content keeps the encoded key for the
     * local tree search in onPostExecute.
     */
    private class GetSearchListAsyncTask extends AsyncTask<Object, Void, Integer> {
        private String Content;
        private final int no_network = 16;
        private final int success = 17;
        private final int success_nodata = 18;
        private final int fail = 19;
        ArrayList<ObjNodeEntity> objBeanList = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(R.string.search_searching);
        }

        /**
         * getNetworkState returning 0 is treated as offline, and no request is made.
         */
        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() != 0) {
                String url = (String) params[0];
                Prm_GetObjListBean prm = (Prm_GetObjListBean) params[1];
                String httpMethod = (String) params[2];
                Content = prm.getKey();
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> pairs = new HashMap<String, String>();
                    pairs.put("UserID", prm.getUserID());
                    String useclass;
                    // For UserClass below 10 the identity is the user type and class written
                    // together, for example type 2 and class 3 give "23"; otherwise the bean's
                    // parsed value is used.
                    if (CurrentUser.UserClass < 10) {
                        useclass = "" + CurrentUser.UserType + CurrentUser.UserClass;
                    } else {
                        useclass = "" + prm.getUserClass();
                    }
                    pairs.put("PublisherIdentity", useclass);
                    pairs.put("SchoolID", prm.getSchoolID());
                    pairs.put("Key", prm.getKey());
                    objBeanList = WebApiUtil.doGet(url, pairs, ObjNodeEntity.class);
                } else {
                    objBeanList = WebApiUtil.doPostByForm(url, prm, ObjNodeEntity.class);
                }
                // A null list means the request failed, while an empty one means the search found
                // nothing; both turn the text red.
                if (objBeanList == null) {
                    result = fail;
                } else if (objBeanList.size() == 0) {
                    result = success_nodata;
                } else {
                    result = success;
                }
            } else {
                result = no_network;
            }
            return result;
        }

        /**
         * Only the first result's ObjUniqID is checked against the chip keys and the current user,
         * and either match turns the text red. Otherwise the results are merged into the picker
         * state and tree, their selection is toggled, and the chips are rebuilt.
         */
        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                dismissProgressDialog();
                if (result == success) {
                    // getOutKeys may return null when there are no chips, so the loop is guarded.
                    String[] selectedKeys = mChooseObjText.getOutKeys();
                    // A success result holds at least one entry, so index 0 exists here.
                    String id = objBeanList.get(0).getObjUniqID();
                    boolean HaveSelected = false;
                    if (selectedKeys != null) {
                        for (int i = 0; i < selectedKeys.length; i++) {
                            if (isNotEmpty(id) && isNotEmpty(selectedKeys[i]) && id.equals(selectedKeys[i])) {
                                HaveSelected = true;
                                break;
                            }
                        }
                    }
                    if (HaveSelected) {
                        toast("您已选过此对象");
                        mChooseObjText.setTextColor(Color.RED);
                    } else if (id.equals(CurrentUser.UserID)) {
                        toast("您不能选择自己");
                        mChooseObjText.setTextColor(Color.RED);
                    } else {
                        // Results are first synced with objects already chosen through earlier
                        // searches.
                        ChooseObjUtil.updateSomeObj(objBeanList, ChooseObjUtil.getSelectNodeList(ChooseObjGlobal.mSearchNodeList));
                        ArrayList<ObjNodeEntity> localObjList = getSearchLocalObjs(Content);
                        // Replaces results in place with tree nodes when present; the return value
                        // is not needed.
                        addDifferentAndReplaceSomeObj(objBeanList, localObjList);
                        for (int i = 0; i < objBeanList.size(); i++) {
                            ObjNodeEntity nodeEntity = objBeanList.get(i);
                            // Selection is inverted, so a result that was already selected becomes
                            // unselected; parents and children are updated to match.
                            ChooseObjUtil.selectNode(nodeEntity, !nodeEntity.isSelected());
                            ChooseObjUtil.updateChildAndParentNodeStatus(nodeEntity);
                        }
                        // Records selected results that are not in the tree in
                        // ChooseObjGlobal.mSearchNodeList, then OnserachFinishDo turns everything
                        // into chips.
                        getSelectedList(objBeanList);
                        OnserachFinishDo();
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else {
                    //无网络、无数据或失败时以红色标出输入内容
                    mChooseObjText.setTextColor(Color.RED);
                }
            }
        }
    }

    /**
     * Posts the email or draft. Parameters are url, Prm_AddEmailBean, method and the timed-save
     * flag. Server Result 1 maps to success and 5 to success_exist, and any other code is passed
     * through raw for onPostExecute.
     */
    private class AddEmailAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int success_exist = 18;
        private final int fail = 19;
        private Rtn_AddResultBean resultBean = null;
        private boolean isSend = false;
        private boolean isSave = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the "sending" or "saving" dialog with an untitled one for the request
            // itself.
            dismissProgressDialog();
            showProgressDialog("", false);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            // isSave is true only for the timer's save; it silences toasts and keeps the screen
            // open.
            isSave = (Boolean) params[3];

            if (!(NetworkStateUtil.getNetworkState() == 0)) {
                String url = (String) params[0];
                Prm_AddEmailBean prm = (Prm_AddEmailBean) params[1];
                String httpMethod = (String) params[2];
                ArrayList<Rtn_AddResultBean> resultBeanList = null;
                isSend = prm.isIsSended();
                if ("get".equals(httpMethod)) {
                    HashMap<String, String> pairs = new HashMap<String, String>();
                    pairs.put("SecCode", EmailGlobal.SAFE_CODE);
                    pairs.put("SysID", EmailGlobal.SYS_ID);
                    pairs.put("PublisherID", CurrentUser.UserID);
                    pairs.put("EmailID", mEmailID);
                    pairs.put("EmailTitle", prm.getEmailTitle());
                    pairs.put("EmailContent", prm.getEmailContent());
                    pairs.put("ObjIDList", mChooseObjIDStr);
                    pairs.put("ObjUniqIDList", mChooseObjIDStr);
                    pairs.put("ObjTypeList", mChooseObjTypeStr);
                    pairs.put("IsSended", isSend + "");
                    pairs.put("PublishTime", "");
                    pairs.put("LastModifiedTime", "");
                    pairs.put("EmailExtra", prm.getEmailExtra());
                    resultBeanList = WebApiUtil.doGet(url, pairs, Rtn_AddResultBean.class);
                } else {
                    resultBeanList = WebApiUtil.doPostByForm(url, prm, Rtn_AddResultBean.class);
                }
                // A missing or empty reply counts as failure.
                if (resultBeanList == null || resultBeanList.size() == 0) {
                    result = fail;
                } else {
                    resultBean = resultBeanList.get(0);
                    // Only the first result bean is read.
                    switch (resultBean.getResult()) {
                        case 1:
                            result = success;
                            break;
                        case 5:
                            result = success_exist;
                            break;
                        default:
                            result = resultBean.getResult();
                            break;
                    }
                }
            } else {
                result = no_network;
            }
            return result;
        }

        /**
         * On success a send reports the result, sets the refresh or email-ID result and updates
         * the original mail of a reply. A save keeps the returned draft ID. Codes 2, 3 and 4 pick
         * specific failure messages, and the timed save shows none. The guard is cleared after
         * every outcome.
         */
        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                if (mUploadDialog != null) {
                    mUploadDialog.dismiss();
                }
                dismissProgressDialog();
                // A timed save without network fails silently.
                if (result == no_network) {
                    if (!isSave)
                        toast(R.string.no_network);
                } else if (result==success_exist||result==success) {
                    // Sends and saves share this branch; isSend comes from the bean, not from
                    // exitSave.
                    if (isSend) {
                        toast(R.string.email_send_success);
                        Intent intent = new Intent();
                        if(mRefreshCode!=-1){
                            intent.putExtra("refreshList", true);
                            setResult(mRefreshCode, intent);
                        }else{
                            intent.putExtra("emailID", mEmailID);
                            setResult(mRefreshCode, intent);
                        }

                        // Only a reply sent from a mail notifies the inbox and the server.
                        UpReplayEmailData();
                        setResult(RESULT_OK);
                    } else {
                        // Keeping the server ID makes the next save, timed or not, update the same
                        // draft instead of creating a new one.
                        mEmailID = resultBean.getID();
                        if (!isSave)
                            toast(R.string.email_save_success);
                        setResult(EmailGlobal.RESULT_CODE_SAVE);
                    }

                    // A send or a save by the user closes the screen; the timed save leaves it open.
                    if (!isSave)
                        finish();

                } else if (result == 2) {
                    if (isSend) {
                        toast(R.string.email_send_fail, R.string.request_error_premission);
                    } else if (!isSave) {
                        toast(R.string.email_save_fail, R.string.request_error_premission);
                    }
                } else if (result == 3) {
                    if (isSend) {
                        toast(R.string.email_send_fail, R.string.request_error_value);
                    } else if (!isSave) {
                        toast(R.string.email_save_fail, R.string.request_error_value);
                    }
                } else if (result == 4) {
                    if (isSend) {
                        toast(R.string.email_send_fail, R.string.request_error_value);
                    } else if (!isSave) {
                        toast(R.string.email_save_fail);
                    }
                } else {
                    if (isSend) {
                        toast(R.string.email_send_fail);
                    } else if (!isSave) {
                        toast(R.string.email_save_fail);
                    }
                }
                // Runs for every result, so buttons and the timed save work again after any
                // outcome.
                mIsClickButton = false;
            }
        }
    }


    /**
     * Acts only when the screen was opened as a reply (title present and isReply == 1). A local
     * broadcast carries the replied email's ID, and the reply-update endpoint is then called for
     * it. The broadcast goes out before the request, whatever its outcome.
     */
    private void UpReplayEmailData() {
        Intent intent1 = getIntent();
        Bundle bundle1 = intent1.getExtras();

        String emailID = bundle1.getString("emailID");
        String emailTitle = bundle1.getString("emailTitle");
        // The extras are read again from the launching intent, not from fields, because only the
        // intent keeps isReply.
        if (emailTitle != null) {
            if (bundle1.containsKey("isReply") == true) {
                if (bundle1.getInt("isReply") == 1) {
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                    // Receivers of this action get the replied email's ID under "id".
                    Intent intent = new Intent("EmailGlobal.email.EMAIL_HAVE_REPLY_SUCCESS");
                    intent.putExtra("id", replayIdUpDateStates);
                    localBroadcastManager.sendBroadcast(intent);
                    String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_ReplyEmailUpdate.ashx";
                    Prm_GetTempEmailContentBean prm = new Prm_GetTempEmailContentBean(
                            CurrentUser.UserID, replayIdUpDateStates);
                    String httpMethod = "get";
                    UpReplayEmailData UpReplayEmailData = new UpReplayEmailData();
                    // Fired without waiting; its result is never read.
                    UpReplayEmailData.execute(url, prm, httpMethod);

                }

            }
        }
    }

    /**
     * Fire-and-forget call to the reply-update endpoint. It returns 0 whatever the reply, and the
     * response is ignored.
     */
    private class UpReplayEmailData extends AsyncTask<Object, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            String url = (String) params[0];
            Prm_GetTempEmailContentBean prm = (Prm_GetTempEmailContentBean) params[1];
            String httpMethod = (String) params[2];
            if ("get".equalsIgnoreCase(httpMethod)) {

                HashMap<String, String> pairs = new HashMap<String, String>();
                pairs.put("EmailID", prm.getEmailID());
                pairs.put("UserID", prm.getUserID());
                // The two-argument doGet is used because no typed result is needed.
                WebApiUtil.doGet(url, pairs);
            } else {
                WebApiUtil.doPostByForm(url, prm, Rtn_TempEmailContentBean.class);
            }
            return result;
        }


        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }
    }

    /**
     * Preference keys combine user ID, email ID and a suffix; the per-file helpers append the
     * position. Example: user "u1", email "e9", position 0 give "u1e9notice_filePath0".
     */
    private void initPreKey() {
        mDownloadPathKey = CurrentUser.UserID + mEmailID + "notice_filePath";
        mIsDownloadKey = CurrentUser.UserID + mEmailID + "notice_isDownload";
    }

    /**
     * Returns the stored path for this position, or the given path when none is stored.
     */
    private String getRenamePath(int position, String path) {
        String renamePath = getPreferences(mDownloadPathKey + position);
        if (isEmpty(renamePath)) {
            renamePath = path;
        }
        return renamePath;
    }

    /**
     * isDownload:判断文件是否已下载
     *
     * @param position
     * @return
     */
    public boolean isDownload(int position) {
        // Only the stored string "true" counts as downloaded; a missing key counts as not
        // downloaded.
        return "true".equals(getPreferences(mIsDownloadKey + position));
    }

    /**
     * Stores the path and the downloaded flag under the same position so both helpers read
     * matching keys.
     */
    private void downloadSucess(int position, String path) {
        savePreferences(mDownloadPathKey + position, path);
        savePreferences(mIsDownloadKey + position, "true");
    }

    private void deleteDownloadLog(int position) {
        delPreferences(mDownloadPathKey + position);
        delPreferences(mIsDownloadKey + position);
    }

    /**
     * Keys are removed for positions 0 to size-1 of mEmailExtraList, so it must run before that
     * list changes size.
     */
    private void deleteAllDownloadLog() {
        if (!isEmpty(mEmailExtraList)) {
            for (int i = 0; i < mEmailExtraList.size(); i++) {
                delPreferences(mDownloadPathKey + i);
                delPreferences(mIsDownloadKey + i);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * saveTimely: 定时保存草稿正文， 该内容保存到相应草稿中去
     */
    private Timer mTimer;

    /**
     * Starts a Timer with no delay and a 60 000 ms period (1 × 60 × 1000). Its background thread
     * posts to the UI thread, because saveEmailByNet reads views and starts an AsyncTask.
     * onDestroy cancels it.
     */
    public void saveTimely() {
        //定时器每分钟执行一次保存草稿任务
        try {
            mTimer = new Timer();
            // The first run happens at once; with no title yet it does nothing.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //有内容才会自动保存
                    EmailCreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveEmailByNet();
                        }
                    });
                }
            }, 0, 1 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Upload beans for the current attempt. It is cleared at the start of each upload and filled
     * by getExtraList from onPreStart.
     */
    private List mFileList = new ArrayList();

    /**
     * Uploads the local attachments, then posts the email in onFinish. The list handed to the
     * upload util is still empty here and is filled only in onPreStart, through getExtraList. On
     * error the dialog closes and the guard is cleared so the user can retry.
     */
    public void uploadFileByNet(final String Title, final String Content,
                                final boolean isSend) {
        // Clearing prevents files from an earlier failed attempt from being uploaded again.
        mFileList.clear();
        UploadFileUtil uploadFileUtil = UploadFileUtil.getInstance(EmailCreateActivity.this, FileUrlPathUtils.getEmailDirectory());

        // The directory passed to getInstance is the same one used to build each server path in
        // getExtraList.
        uploadFileUtil.upLoadFromLocal(mFileList,
                new UploadFileUtil.UploadListener() {
                    @Override
                    public void onPreStart() {
                        showProgressDialog("发送中...", false);
                        // A new email starts a new record list on every attempt, so retries don't
                        // duplicate records. A loaded draft keeps its server attachments and
                        // appends the new files.
                        if(!isTemp||mEmailExtraList == null || mEmailExtraList.isEmpty()){
                            mEmailExtraList = new ArrayList<Prm_EmailExtra>(mLocalPathList.size());
                        }
                        // Each local file is first recorded with its local path as the URL and its
                        // byte length; getExtraList finds the record by that path and swaps in the
                        // server path.
                        for (String path : mLocalPathList) {
                            if (!SelectFile.isWebFormate(path)) {
                                File file = new File(path);
                                long size = file.length();
                                Prm_EmailExtra emailExtraBean = new Prm_EmailExtra(path, FileNameUtil.getName(path), size);
                                mEmailExtraList.add(emailExtraBean);
                            }
                        }
                        // Must run after the records are added, since it matches them by local
                        // path.
                        getExtraList(mLocalPathList);
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogI(" progress： " + progress);
                    }

                    @Override
                    public void onError(int errorCode) {
                        // The guard is cleared here because AddEmailAsyncTask, which usually
                        // clears it, never starts.
                        super.onError(errorCode);
                        dismissProgressDialog();
                        mIsClickButton = false;
                        toast("文件上传失败");
                    }

                    @Override
                    public void onFinish() {
                        // The email is posted only after the upload finishes, so the records
                        // already hold server paths.
                        addEmailByNet(Title, Content, isSend);
                    }

                });
    }

    //进行文件的上传准备
    private void getExtraList(ArrayList<String> localPaths) {
        // For each local file, builds a server path as the email directory, a random UUID and the
        // file's extension, for example directory + uuid + ".jpg". It rewrites the matching record
        // and queues an upload bean with the same UUID. Web paths from drafts are left alone.
        if (!isEmpty(localPaths)) {
            for (int i = 0; i < localPaths.size(); i++) {
                String localPath = localPaths.get(i);
                if (!SelectFile.isWebFormate(localPath)) {
                    // A random name keeps files with the same local name from overwriting each
                    // other on the server.
                    String httpPath = UUID.randomUUID().toString();
                    // This string is what the EmailExtra field sends; the upload bean carries only
                    // the directory and the UUID.
                    String realHttpPath = FileUrlPathUtils.getEmailDirectory() + httpPath + "." + SelectFile.getFileTypeFromPath(localPath);
                    // The matching entry in mEmailExtraList is the one still holding this local
                    // path as its url, as recorded in onPreStart.
                    Prm_EmailExtra extraBean = null;
                    for (Prm_EmailExtra extra : mEmailExtraList) {
                        // Records are matched on the local path that onPreStart set as their URL.
                        if (localPath.equals(extra.getAttachmentUrl())) {
                            extraBean = extra;
                            break;
                        }
                    }
                    extraBean.setAttachmentUrl(realHttpPath);
                    // The display name is the part after the last path separator.
                    extraBean.setAttaName(localPath.substring(localPath.lastIndexOf(File.separator) + 1));
                    addFileToUploadList(localPath, httpPath);
                }
            }
        }
    }

    //添加文件上传list
    private void addFileToUploadList(String localPath, String uuid) {
        // Empty paths are skipped, so only real files reach the upload list.
        if (!isEmpty(localPath)) {
            CommonUploadBean bean = new CommonUploadBean();
            bean.setLocalPath(localPath);
            bean.setHttpPath(FileUrlPathUtils.getEmailDirectory());
            bean.setGuid(uuid);
            mFileList.add(bean);
        }
    }

    /**
     * Set once the draft load has returned, whether it succeeded or not. It makes deletion remove
     * matching draft records and makes uploads keep the draft's existing records.
     */
    boolean isTemp = false;

    /**
     * Loads a draft. On success it fills title and content, turns each server attachment into a
     * record and a grid tile, and restores the recipient chips from comma-separated ID and name
     * lists. The dialog from onPreExecute is closed after any result.
     */
    private class GetTempEmailContentAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private Rtn_TempEmailContentBean emailContentBean = null;

        private LoadProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            // The dialog is created with false, so it shows while the draft loads and
            // onPostExecute dismisses it.
            dialog = LoadProgressDialog.show(EmailCreateActivity.this, false);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (!(NetworkStateUtil.getNetworkState() == 0)) {
                String url = (String) params[0];
                Prm_GetTempEmailContentBean prm = (Prm_GetTempEmailContentBean) params[1];
                String httpMethod = (String) params[2];
                ArrayList<Rtn_TempEmailContentBean> emailContentBeanList = null;
                if ("get".equalsIgnoreCase(httpMethod)) {

                    HashMap<String, String> pairs = new HashMap<String, String>();
                    pairs.put("EmailID", prm.getEmailID());
                    pairs.put("UserID", prm.getUserID());
                    emailContentBeanList = WebApiUtil.doGet(url, pairs, Rtn_TempEmailContentBean.class);
                } else {
                    emailContentBeanList = WebApiUtil.doPostByForm(url, prm, Rtn_TempEmailContentBean.class);
                }
                // A null or empty reply is reported as get_data_fail.
                if (emailContentBeanList == null || emailContentBeanList.size() == 0) {
                    result = fail;
                } else {
                    emailContentBean = emailContentBeanList.get(0);
                    result = success;
                }
            } else {
                result = no_network;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Set even when loading fails, so later deletions and uploads handle records as
                // draft records.
                isTemp = true;
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == success) {
                    mEmailTitleText.setText(emailContentBean.getEmailTitle());
                    mEmailContentText.setText(emailContentBean.getEmailContent());
                    final ArrayList<Rtn_EmailExtra> rtnExtraList = emailContentBean.getEmailExtra();
                    if (rtnExtraList != null && !rtnExtraList.isEmpty()) {
                        // Each server record is copied into a request record so a later save sends
                        // the URLs back unchanged.
                        mEmailExtraList = new ArrayList<Prm_EmailExtra>(rtnExtraList.size());
                        for (Rtn_EmailExtra rtn : rtnExtraList) {
                            Prm_EmailExtra prm = new Prm_EmailExtra(rtn.getAttachmentUrl(), rtn.getAttaName(), rtn.getAttaSize());
                            mEmailExtraList.add(prm);
                        }
                    }
                    ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil(EmailCreateActivity.this,
                            R.drawable.extra_file, R.drawable.extra_file);
                    if (mEmailExtraList != null && !mEmailExtraList.isEmpty()) {
                        for (int i = 0; i < mEmailExtraList.size(); i++) {
                            Prm_EmailExtra noticeExtra = mEmailExtraList.get(i);
                            // The single preview is overwritten in each pass, so it ends up
                            // showing the last attachment.
                            imageLoaderUtil.display(creat_img, noticeExtra.getAttachmentUrl());
                            creat_imgName.setText(noticeExtra.getAttaName() + "[" + selectFile.getSize(noticeExtra.getAttaSize()) + "]");
                            PictureBean pictureBean = new PictureBean(noticeExtra.getAttaName() + "[" + selectFile.getSize(noticeExtra.getAttaSize()) + "]", noticeExtra.getAttachmentUrl(), null);
                            addPictureToGridView(pictureBean);
                        }

                        // Allocated once and kept on later loads.
                        if(isFinish==null){
                            isFinish=new int[6];
                        }
                        fileView.setVisibility(View.VISIBLE);
                        mExtraImage.setVisibility(View.GONE);

                    }

                    String idStr = emailContentBean.getObjIDList();
                    String nameStr = emailContentBean.getObjNameList();
                    mChooseObjNameStr = nameStr;
                    // Chips are restored only when both lists are non-empty; the name string is
                    // still kept for the next save.
                    if (idStr != null && nameStr != null && !"".equals(idStr) && !"".equals(nameStr)) {
                        String[] idArray = idStr.split(",");
                        String[] nameArray = nameStr.split(",");
                        showView(mChooseObjText);
                        // With one name, the whole ID string becomes a single ID. Example: IDs
                        // "1,2" and name "A" give one chip A whose ID is "1,2".
                        if (nameArray.length == 1) {
                            String[] NewidArray = new String[1];
                            NewidArray[0] = idStr;
                            mChooseObjText.setContent(nameArray, NewidArray, NewidArray);
                        } else {
                            mChooseObjText.setContent(nameArray, idArray, idArray);
                        }
                    }
                } else if (result == fail) {
                    toast(R.string.get_data_fail);
                }
            }
        }
    }

    /**
     * Shows the attach menu as a full-screen popup below parent. Touches above the menu panel
     * dismiss it, and every touch is consumed. The picture entry asks for at most 4 minus the grid
     * size, but never less than 1. Example: [a, add] allows 2 and [add] allows 3.
     */
    private void showPopUp(View parent) {
        final View mMenuView = getLayoutInflater().inflate(R.layout.add_file_pop,
                null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
        LinearLayout file_pic = (LinearLayout) mMenuView.findViewById(R.id.file_pic);
        LinearLayout file_camera = (LinearLayout) mMenuView.findViewById(R.id.file_file_photo);
        LinearLayout file_file = (LinearLayout) mMenuView.findViewById(R.id.file_file);
        LinearLayout file_cancel = (LinearLayout) mMenuView.findViewById(R.id.file_cancel);

        // Focusable, outside-touchable and a background drawable together let taps outside or the
        // back key close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_from_down);
        layout.setAnimation(animation);
        popupWindow.setAnimationStyle(R.style.PopupDownAnimation);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAsDropDown(parent);

        // Returning true consumes all touches, so taps on the dimmed area never reach the screen
        // below.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top of the menu panel separates the dim area from the menu; only a finger
                // lifted above it dismisses.
                int height = mMenuView.findViewById(R.id.alert_layout).getTop();
                int y = (int) event.getY();
                if (y < height) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        popupWindow.dismiss();
                    }
                }

                return true;
            }
        });

        file_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Grid size includes the add tile, so 4 minus size is the free slot count while
                // the add tile is shown.
                int picmaxnumber = 4 - mPictureBeanList.size();
                if (picmaxnumber < 1) {
                    picmaxnumber = 1;
                }
                selectFile.getMultiFile(true, false, false, false, false, picmaxnumber);

                popupWindow.dismiss();
            }
        });
        file_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectFile.getFile();
                popupWindow.dismiss();
            }
        });

        file_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The add tile opens the attach menu. A local item opens its file. A web item opens its
     * downloaded copy under mRootPathString if present, and otherwise starts a download, ignoring
     * taps while one is already running.
     */
    private class AddGridItemClickListener implements GridView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // The position indexes mPictureBeanList directly, since the adapter shows that list in
            // order.
            final PictureBean pictureBean = mPictureBeanList.get(position);
            final ImageView addImageView = (ImageView) view.findViewById(R.id.addImageView);
            String name = SelectFile.getNameFromPath(pictureBean.getPath());
            // The add tile is found by identity, not by path, since its path is null.
            if (pictureBean == mAddPictureBean) {
                hideKeyboard();
                showPopUp(mExtraView);
            } else {
                try {
                    if (pictureBean.getPath() != null) {
                        //判断是网络图片
                        if (SelectFile.isWebFormate(pictureBean.getPath())) {
                            // The progress bar and image view are taken from the tapped cell and
                            // passed to the download callbacks.
                            final RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.download);
                            final String path = (mRootPathString + name);
                            // The downloading flag stops a second tap from starting a parallel
                            // download of the same file.
                            if (pictureBean.isDownloading()) {
                                toast(getString(R.string.download_isdownloading));
                            } else {
                                String renamePath = path;
                                File file = new File(renamePath);
                                // A copy that already exists under the download folder is opened
                                // instead of being fetched again.
                                if (file.exists()) {
                                    OpenFileUtil.openFile(thisActivity, renamePath, view);
                                } else {
                                    // When getNetworkState returns 2, a confirmation dialog comes
                                    // before the download; any other value downloads at once.
                                    if (NetworkStateUtil.getNetworkState() == 2) {
                                        DeleteDialog.show(thisActivity, R.string.dialog_download, new DeleteDialog.OnDeleteListener() {
                                            @Override
                                            public void confirm() {
                                                download(position, pictureBean, path, progressBar, addImageView);
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        });
                                    } else {
                                        download(position, pictureBean, path, progressBar, addImageView);
                                    }
                                }
                            }
                        } else {
                            OpenFileUtil.openFile(thisActivity, pictureBean.getPath());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Downloads an attachment with OkHttpUtil into mRootPathString, at the path the adapter
     * checks. The URL comes from UploadFileUtil.getDownLoadUrl. The callbacks update the cell's
     * progress bar and image unless the bean was removed from the grid meanwhile.
     */
    public void download(final int position, final PictureBean pictureBean, final String path, final RoundProgressBar progressBar, final ImageView addImageView) {
        pictureBean.setDownloading(true);
        // The downloading flag is set before the call, so a tap before onPrepare is already
        // blocked.
        OkHttpUtil.downloadAsync(mRootPathString, path, UploadFileUtil.getDownLoadUrl(pictureBean), new OkHttpUtil.DataCallBack() {
            @Override
            public void onPrepare(String path) {
                pictureBean.setDownloading(true);
            }

            @Override
            public void onSuccess(String result) throws Exception {
                toast("下载成功！");
                pictureBean.setFinishedDownload(true);
                pictureBean.setDownloading(false);
                // A bean deleted while downloading keeps its state but no longer touches the views
                // it was given.
                if (!pictureBean.isRemoved()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    selectFile.setImage(addImageView, result);
                }
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes, int progress) {
                LogI("pro:" + progress);
                if (!pictureBean.isRemoved()) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Only the downloading flag is cleared, so the next tap tries again.
                toast("下载失败！");
                pictureBean.setDownloading(false);
            }
        });
    }

    /**
     * Draws grid cells. The add tile, the only bean with a thumbnail, shows its bitmap without a
     * delete button or name. Attachments show their file image, name and delete button. Web
     * attachments are marked finished when a local copy exists, and the progress bar shows until
     * the bean is marked finished.
     */
    private class AddGridAdapter extends CommonBaseAdapter<PictureBean> {

        public AddGridAdapter(Context context, int layoutId, ArrayList<PictureBean> data) {
            super(context, layoutId, data);
        }

        private RoundProgressBar downloadPrograssBar;

        /**
         * Called for each cell of mPictureBeanList when the grid draws.
         */
        @Override
        public void convert(ViewHolder holder, PictureBean bean) {
            final PictureBean tempBean = bean;
            ImageView addImageView = (ImageView) holder.getView(R.id.addImageView);
            ImageView delimg = (ImageView) holder.getView(R.id.delImg);
            TextView nameText = (TextView) holder.getView(R.id.nameText);
            downloadPrograssBar = (RoundProgressBar) holder.getView(R.id.download);

            // A null thumbnail means a real attachment.
            if (bean.getThumbnailBitmap() == null) {

                selectFile.setImage(addImageView, bean.getPath());
                nameText.setText(bean.getName());
                delimg.setVisibility(View.VISIBLE);
                // For a URL, the downloaded copy decides the image and the finished flag; without
                // a copy the bar starts at 0.
                if (SelectFile.isWebFormate(bean.getPath())) {

                    String tempPath = mRootPathString + SelectFile.getNameFromPath(bean.getPath());
                    File file = new File(tempPath);
                    if (file != null && file.exists()) {
                        selectFile.setImage(addImageView, file.getPath());
                        bean.setFinishedDownload(true);
                    } else {
                        downloadPrograssBar.setProgress(0);
                        bean.setFinishedDownload(false);
                    }
                }
                // Falls back to the generic file icon when setImage left the view empty.
                if (addImageView.getDrawable() == null) {
                    addImageView.setImageResource(R.drawable.extra_file);
                }

                delimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        deletePictureFromGridView(tempBean);
                    }
                });

            } else {
                // The add tile has no delete button, so it can't be removed through the grid.
                addImageView.setImageBitmap(bean.getThumbnailBitmap());
                delimg.setVisibility(View.GONE);
            }

            // The progress bar hides once a bean is marked finished.
            if (bean.isFinishedDownload()) {
                hideView(downloadPrograssBar);
            } else {
                showView(downloadPrograssBar);
            }


            // The name is hidden for the add tile, which has no file name.
            if (bean != mAddPictureBean) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(bean.getName());
            } else {
                nameText.setVisibility(View.GONE);
            }

        }

    }

}
