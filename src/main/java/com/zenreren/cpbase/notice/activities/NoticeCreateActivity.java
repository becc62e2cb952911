/*
 * Provides the Android screen for composing a notice with a title, content, a set of recipients
 * and at most one attachment, which can be published now, published at a chosen time, or stored as
 * a draft. Recipients come back from a selection screen through the shared
 * ChooseObjGlobal.mHaveSelected tree. A background thread flattens that tree into
 * mSelectedNodeList, and the handler shows the result as chips in an EmailTextArea. A draft opened
 * by notice ID is fetched by GetTempNoticeContentAsyncTask, which fills the text, attachment tiles
 * and ChooseListFromTemporaryStorage. Sending or saving runs inputNotEmpty/setChooseObjStr to
 * build the recipient strings, then uploadFileByNet when local files are queued, then
 * addNoticeByNet, whose AddNoticeAsyncTask posts the form and finishes the screen on success. The
 * mIsClickButton flag blocks a second submit until validation fails, an upload fails or the
 * request task reports back.
 */
package com.zenreren.cpbase.notice.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.email.entity.ChooseObjEntity;
import com.email.view.EmailTextArea;
import com.ixlefen.adapter.CommonBaseAdapter;
import com.ixlefen.adapter.ViewHolder;
import com.ixlefen.util.BitmapUtil;
import com.ixlefen.util.FileNameUtil;
import com.extra.view.ExtraView;
import com.valvolia.FtpUtil;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.bean.PictureBean;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.notice.bean.Prm_AddNoticeBean;
import com.zenreren.cpbase.notice.bean.Prm_GetTempNoticeContentBean;
import com.zenreren.cpbase.notice.bean.Prm_NoticeExtra;
import com.zenreren.cpbase.notice.bean.Rtn_AddResultBean;
import com.zenreren.cpbase.notice.bean.Rtn_NoticeExtra;
import com.zenreren.cpbase.notice.bean.Rtn_TempNoticeContentBean;
import com.zenreren.cpbase.notice.util.CommonProgressDialog;
import com.zenreren.cpbase.notice.util.OkHttpUtil;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.notice.util.chooseobj.bean.NoticeAndNairerChooseModel;
import com.zenreren.cpbase.notice.util.chooseobj.bean.NoticeAndNairerTemporaryStorageModel;
import com.zenreren.cpbase.notice.util.chooseobj.ui.ChooseObjUtil;
import com.zenreren.cpbase.notice.util.chooseobj.ui.FileTypeIsFit;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.notice.util.chooseobj.ui.NoticeAndNairerSelectedActivity;
import com.zenreren.cpbase.questionnaire.create.bean.CommonUploadBean;
import com.zenreren.cpbase.questionnaire.create.util.net.UploadFileUtil;
import com.zenreren.cpbase.utils.FileUrlPathUtils;
import com.zenreren.cpbase.utils.ImageLoaderUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.RoundProgressBar;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Request;

/**
 * Holds the whole compose state in activity fields, shared by UI callbacks, AsyncTask callbacks, a
 * background thread and the handler. The fields describe one notice, mNoticeID, for the lifetime
 * of the screen.
 */
public class NoticeCreateActivity extends BaseComActivity {

    /**
     * Preview image and name for a single attachment; tapping the image opens the file at path,
     * and deleteImage blanks both views and hides fileView.
     */
    private ImageView creat_img;
    private TextView creat_imgName;

    ImageLoaderUtil imageLoaderUtil;
    /**
     * Allocated when a draft loads, with twice ADD_MAX_PICTURE_NUMBER slots, which is two with the
     * current limit of one.
     */
    volatile int[] isFinish;
    /**
     * Shared by the recipient-flattening path, the delete-one path and the handler; handler cases
     * 0 and 3 dismiss it and set it back to null, which lets OnActivityResultDoThings show a fresh
     * one next time.
     */
    LoadProgressDialog loadProgressDialog;

    private ImageView mBackImageView = null;
    private LinearLayout mObjLinearLayout = null;
    private EmailTextArea mChooseObjText = null;
    private ImageView mChooseObjImageView = null;
    private View mObjLineView = null;
    private EditText mNoticeTitleText = null;
    private TextView mExtraImageView = null;
    private EditText mNoticeContentText = null;
    private LinearLayout mOperateLinearLayout = null;
    private LinearLayout mLinearLayout = null;
    private Button mSaveButton = null;
    private Button mSendButton = null;
    private ExtraView mExtraView = null;
    private InputMethodManager mInputManager = null;
    /**
     * Null for a brand-new notice; taken from the intent when a draft is opened and replaced by
     * the server's returned ID after a successful draft save, and sent as NoticeID with every
     * publish or save request.
     */
    private String mNoticeID = null;
    /**
     * Result code handed to setResult; bundle.getInt yields 0 when the extra is absent, and
     * refreshSendListBySave skips setting a result when the value is -1.
     */
    private int mRefreshCode = 0;
    /**
     * The four recipient strings, IDs, unique keys, types and names, are rebuilt by
     * setChooseObjStr before each request and sent as the object lists of the notice; groups are
     * split by '$' and the members of a group by ';'.
     */
    private String mChooseObjIDStr = null;
    private String mChooseObjTypeStr = null;
    private String mChooseObjKeyStr = null;
    private String mChooseObjNameStr = null;
    /**
     * Attachment descriptors sent with the notice; filled from a draft's extras or rebuilt in
     * uploadFileByNet, and joined into one string by addNoticeByNet.
     */
    private ArrayList<Prm_NoticeExtra> mNoticeExtraList = null;
    private CommonProgressDialog mUploadDialog = null;
    private FtpUtil mFtpUtil = null;
    private String mFtpDirectory = null;
    private String mAttachmentUrl = null;
    /**
     * Read from the "createAccessKey" extra; 0 is the normal mode with a recipient row and save
     * button, while any other value hides both, takes recipient type and ID from string extras and
     * drops the recipient-required check in inputNotEmpty.
     */
    private int mCreateAccessValueType = 0;
    /**
     * Double-submit guard set true when send or save starts and cleared on validation failure, on
     * upload error and at the end of AddNoticeAsyncTask.onPostExecute.
     */
    private boolean mIsClickButton = false;
    private boolean mIsActivityStop = false;
    /**
     * Checked by both AsyncTask onPostExecute methods so no dialogs, toasts or results are touched
     * after onDestroy.
     */
    private boolean mIsActivityDestroy = false;
    /**
     * Local file paths that must be uploaded before publishing; send and save rebuild it from the
     * grid or from path, and deleting the tile clears it.
     */
    private ArrayList<String> mLocalPathList = new ArrayList<>();
    private Button mExtraImage = null;
    /**
     * Path of the most recently picked attachment, or null when none is held; a non-null value
     * makes send and save rebuild mLocalPathList, and the back key treats it as unsaved input.
     */
    private String path = null;
    /**
     * Empty unless a time was picked in dateTimePickerDialog, in "yyyy/MM/dd HH:mm" form; a
     * non-empty value makes addNoticeByNet mark the notice as a delayed publish.
     */
    private String sendTime = null;

    /**
     * Attachment tiles shown in the grid, plus mAddPictureBean as the add tile; the add tile is
     * the one bean built with a thumbnail bitmap here, and the adapter uses a null thumbnail to
     * tell file tiles apart.
     */
    private ArrayList<PictureBean> mPictureBeanList = null;
    private PictureBean mAddPictureBean = null;
    private int mAddPictureViewWH = 0;
    /**
     * Maximum number of real attachment tiles; once the list holds more entries than this,
     * addPictureToGridView drops the add tile, so with a limit of one a single attachment leaves
     * no add tile.
     */
    private int ADD_MAX_PICTURE_NUMBER = 1;
    private AddGridAdapter mAddGridAdapter = null;
    private GridView mAddGridView = null;

    private LinearLayout fileView;
    /**
     * Raw list of CommonUploadBean items handed to UploadFileUtil; cleared at the start of each
     * upload and filled through addFileToUploadList.
     */
    private List mFileList = new ArrayList();

    private SelectFile selectFile;

    /**
     * Flattened recipient selection; each entry wraps a chosen node as its parent model, and when
     * that node has selected type 1 its selected descendants are collected in the entry's
     * children.
     */
    private ArrayList<NoticeAndNairerChooseModel> mSelectedNodeList = null;
    /**
     * True once a draft's recipients have been loaded; it tells setChooseObjStr and
     * DeleteObjListener to use ChooseListFromTemporaryStorage, and handler case 0 sets it false
     * when a fresh selection is shown.
     */
    boolean IsGetDraftDetailForMobile = false;
    /**
     * Recipients parsed from a draft, one model per member; every member of one group carries that
     * group's whole unique-ID string as its tag, which setChooseObjStr uses to regroup them.
     */
    ArrayList<NoticeAndNairerTemporaryStorageModel> ChooseListFromTemporaryStorage = null;

    /**
     * init runs after findView because it writes into the found views, and before registerListener
     * because initActionBar inside it assigns mBackImageView. A draft fetch started by init only
     * reports back after onCreate returns, so the grid created by initAddGridView exists by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_create_activity);

        findView();
        imageLoaderUtil = new ImageLoaderUtil(thisActivity, R.drawable.extra_file, R.drawable.extra_file);
        init();
        initAddGridView();
        registerListener();
    }

    /**
     * Builds the add tile with a bitmap scaled to the grid item dimension and seeds the list with
     * it, so the grid starts with a single add tile.
     */
    private void initAddGridView() {
        mAddPictureViewWH = (int) getResources().getDimension(R.dimen.forum_addImageView_wh_gridview_item_report_activity);
        mAddPictureBean = new PictureBean(null, null, BitmapUtil.getBitmap(this, R.drawable.email_add_file_nomal, mAddPictureViewWH, mAddPictureViewWH));
        mPictureBeanList = new ArrayList<>(ADD_MAX_PICTURE_NUMBER);
        mPictureBeanList.add(mAddPictureBean);
        mAddGridAdapter = new AddGridAdapter(this, R.layout.email_gridview_item, mPictureBeanList);
        mAddGridView.setAdapter(mAddGridAdapter);
    }

    /**
     * Downloads a remote attachment into Constant.noticeCreateDownloadPath and drives the tile's
     * progress ring. The downloading flag is set before the call so a second tap shows a wait
     * toast instead of starting another download; the tile is refreshed on success only if it was
     * not deleted meanwhile.
     */
    public void download(final int pos, final PictureBean entity, final String path, final RoundProgressBar pb, final ImageView addImageView) {
        entity.setDownloading(true);
        OkHttpUtil.downloadAsync(Constant.noticeCreateDownloadPath,path, UploadFileUtil.getDownLoadUrl(entity), new OkHttpUtil.DataCallBack() {

            @Override
            public void onPrepare(String path) {
                entity.setDownloading(true);
            }

            @Override
            public void onSuccess(String result)  throws Exception{
                toast("下载成功！");
                entity.setFinishedDownload(true);
                entity.setDownloading(false);
                if(!entity.isRemoved()){
                    pb.setVisibility(View.INVISIBLE);
                    // Passes the download result to setImage as the tile's image source, in place
                    // of the remote path.
                    selectFile.setImage(addImageView, result);

                }


            }

            @Override
            public void onProgress(long currentBytes, long totalBytes, int progress) {
                LogI("pro:" + progress);
                pb.setProgress(progress);

            }

            @Override
            public void onFailure(Request request, IOException ioexception) {
                toast("下载失败！");
                entity.setDownloading(false);

            }


        });

    }

    /**
     * Removes a tile and restores the add tile. With the limit of one, removing the only file also
     * clears path, the extras and the local path list, so nothing stale is uploaded. For example,
     * [file] becomes [add], the grid drops to one column, fileView is hidden and the counter text
     * becomes empty.
     */
    private void deletePictureFromGridView(PictureBean bean) {

        // Flagging the bean lets an in-flight download see that its tile is gone and skip updating
        // it.
        bean.setRemoved(true);
        mPictureBeanList.remove(bean);
        if (!mPictureBeanList.contains(mAddPictureBean)) {
            mPictureBeanList.add(mAddPictureBean);
            if (ADD_MAX_PICTURE_NUMBER == 1) {
                path = null;
                if (mNoticeExtraList != null) {
                    mNoticeExtraList.clear();
                }
                if (mLocalPathList != null) {
                    mLocalPathList.clear();
                }
            }
        }


        if (mPictureBeanList.size() == 1) {
            mAddGridView.setNumColumns(1);
        }

        mAddGridAdapter.notifyDataSetChanged();

        LogI("isTemp:"+isTemp);
        // For a draft, also removes the extras whose attachment URL equals the removed tile's
        // name.
        if (isTemp&&mNoticeExtraList != null && !mNoticeExtraList.isEmpty()) {
            for (int i = 0; i < mNoticeExtraList.size(); i++) {
                if(mNoticeExtraList.get(i).getAttachmentUrl().equals(bean.getName())){
                    mNoticeExtraList.remove(i);
                }
            }
        }


        if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() == 1) {
            hideView(fileView);
        }

        // The counter shows only real tiles, so the add tile is subtracted when present: [file]
        // gives "1" and [add] gives an empty label.
        int num = 0;
        if (mPictureBeanList.contains(mAddPictureBean)) {
            num = 1;
        }
        if (mPictureBeanList.size() - num > 0) {
            mExtraImageView.setText(mPictureBeanList.size() - num + "");
        } else {
            mExtraImageView.setText("");
        }
    }

    /**
     * Adds a new tile in front of the others. Starting from [add], adding a file gives [file,
     * add]; the size 2 is above the limit of 1, so the add tile is dropped, leaving [file], one
     * column and a counter of "1". Because showView runs after the hide check, fileView always
     * ends up visible.
     */
    private void addPictureToGridView(PictureBean bean) {
        mPictureBeanList.add(0, bean);

        if (mPictureBeanList.size() > ADD_MAX_PICTURE_NUMBER) {
            mPictureBeanList.remove(mAddPictureBean);
        }

        // Column count follows the tile count up to three, so one or two tiles fill the width
        // rather than leaving empty cells.
        if (isNotEmpty(mPictureBeanList) && mPictureBeanList.size() < 3) {
            mAddGridView.setNumColumns(mPictureBeanList.size());
        } else {
            mAddGridView.setNumColumns(3);
        }
        mAddGridAdapter.notifyDataSetChanged();


        if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() == 1) {
            hideView(fileView);
        }
        showView(fileView);
        int num = 0;
        if (mPictureBeanList.contains(mAddPictureBean)) {
            num = 1;
        }
        mExtraImageView.setText(mPictureBeanList.size() - num + "");
    }


    /**
     * mExtraView gets the first chance to consume the result; only when it does not does a return
     * from the recipient screen, matched by request and result code, rebuild the recipient chips.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isJump = mExtraView.onActivityResult_2(requestCode, resultCode, data);
        if (!isJump) {
            if (requestCode == NoticeGlobal.REQUEST_CODE_CREATE && resultCode == ChooseObjGlobal.RESULT_CODE) {
                OnActivityResultDoThings();
            }
        }
        // A result code of 323 makes the returned intent the source init reads its extras from,
        // then re-binds views and listeners so the screen is set up again from that intent.
        if (resultCode == 323) {
            tempIntent = data;
            findView();
            init();
            registerListener();
        }
        PictureBean pictureBean = null;
        // A picked file becomes a tile only when FileTypeResult returns NORMAL for the notice
        // type; its label is the file name followed by its size in brackets.
        if (requestCode == SelectFile.PHOTO_REQUEST_FILE) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case SelectFile.PHOTO_REQUEST_TAKEPHOTO:
                        // The camera case reads the shared SelectFile.tempFile instead of the
                        // result intent.
                        path = SelectFile.tempFile.getAbsolutePath();
                        if (FileTypeResult(false, FileTypeIsFit.NOTICE_TYPE, path) == FileTypeIsFit.NORMAL) {
                            pictureBean = new PictureBean(SelectFile.tempFile.getName() + "[" + selectFile.getSize(SelectFile.tempFile) + "]", path, null);
                            addPictureToGridView(pictureBean);
                        }
                        break;
                    case SelectFile.PHOTO_REQUEST_GALLERY:
                        path = selectFile.getPath(data);
                        if (FileTypeResult(false, FileTypeIsFit.NOTICE_TYPE, path) == FileTypeIsFit.NORMAL) {
                            File file = new File(path);
                            pictureBean = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]" , path, null);
                            addPictureToGridView(pictureBean);
                        }
                        break;
                    case SelectFile.PHOTO_REQUEST_FILE:
                        path = selectFile.getPath(data);
                        if (FileTypeResult(false, FileTypeIsFit.NOTICE_TYPE, path) == FileTypeIsFit.NORMAL) {
                            File file = new File(path);
                            pictureBean = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]" , path, null);
                            addPictureToGridView(pictureBean);
                        }
                        break;
                }
            }
        } else {
            // Every other request is passed on to the multi-file handler, which checks its own
            // request code.
            showAddFileView(requestCode, resultCode, data, pictureBean);
        }

    }

    /**
     * Files picked in the multi-file screen (request 10086): pictures and documents are added to
     * the attachment grid; files of a wrong type or size are dropped and counted in one toast.
     */
    private void showAddFileView(int requestCode, int resultCode, Intent data, PictureBean pictureBean) {
        if (requestCode == SelectFile.FILE_REQUEST_MULTI_FILE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("Path");
            int resType = data.getIntExtra("ResType", -1);
            // Only photo or document result types are accepted. Each path is checked on its own,
            // so three picks with one rejected add two tiles and toast a count of 1.
            if (isNotEmpty(paths) && (resType == SelectFile.PHTOT || resType == SelectFile.DOC)) {
                int haveEliminate = 0;
                for (String p : paths) {
                    // path is set before the check, so after the loop it holds the last picked
                    // path, whether or not that file was accepted.
                    path = p;
                    if (FileTypeResult(false, FileTypeIsFit.NOTICE_TYPE, path, false) == FileTypeIsFit.NORMAL) {
                        File file = new File(path);
                        pictureBean = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]", path, null);
                        addPictureToGridView(pictureBean);
                    } else {
                        haveEliminate++;
                    }
                }
                if (haveEliminate > 0) {
                    toast("因文件格式或者大小问题，已剔除" + haveEliminate + "个文件");
                }
            }
        }
    }

    /**
     * When non-null, init reads its extras from this intent in place of getIntent().
     */
    Intent tempIntent = null;

    /**
     * Rebuilds mSelectedNodeList from the global selection tree off the UI thread, then lets
     * SetShowTextShow post the chips to the handler. Only the first top-level entry with a
     * non-zero selected type is flattened. Handler case 2 also calls this after a chip deletion
     * has updated the tree.
     */
    public void OnActivityResultDoThings() {
        if (ChooseObjGlobal.mHaveSelected != null) {
            // Avoids stacking a second loading dialog when one is already up, for example when a
            // deletion re-triggers this path.
            if (loadProgressDialog == null || !loadProgressDialog.isShowing()) {
                loadProgressDialog = LoadProgressDialog.show(NoticeCreateActivity.this, false);
            }

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mSelectedNodeList != null) {
                        mSelectedNodeList.clear();
                    }
                    for (int i = 0; i < ChooseObjGlobal.mHaveSelected.size(); i++) {
                        if (ChooseObjGlobal.mHaveSelected.get(i).getSelectedType() != 0) {
                            if (mSelectedNodeList == null) {
                                mSelectedNodeList = new ArrayList<NoticeAndNairerChooseModel>();
                            } else {
                                mSelectedNodeList.clear();
                            }
                            setHaveChooseList(ChooseObjGlobal.mHaveSelected.get(i).getChildren(), 1, null);
                            break;
                        }
                    }
                    SetShowTextShow();

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            });

            thread.start();

        }

    }



    /**
     * Converts mSelectedNodeList into three parallel arrays, chip text, ID and unique key, in two
     * passes: the first counts slots, the second fills them. It runs on the worker thread, so it
     * posts the arrays to the handler instead of touching the view, and an empty selection posts
     * message 3 to clear the chips and the dialog.
     */
    private void SetShowTextShow() {
        if (mSelectedNodeList != null && !mSelectedNodeList.isEmpty()) {
            int numbertext = mSelectedNodeList.size();
            int AllLength = 0;
            for (int i = 0; i < numbertext; i++) {
                String treep = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getTreeType();

                // Slot counting: a "Special1" or "Special2" tree type takes one slot, a parent
                // with selected type 1 takes one slot per child, and any other entry takes one. An
                // entry with 3 children plus one fully selected entry gives 4 slots.
                if (treep != null && (treep.equals("Special1") || treep.equals("Special2"))) {
                    AllLength++;
                } else if (mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getSelectedType() == 1) {
                    AllLength += mSelectedNodeList.get(i).getChildren().size();
                } else {
                    AllLength++;
                }
            }

            String[] Text = new String[AllLength];
            String[] Id = new String[AllLength];
            String[] Key = new String[AllLength];

            // Index of the last filled slot, starting at -1; each branch checks it against
            // AllLength before writing, so the arrays are never overrun.
            int TianChong = -1;

            for (int i = 0; i < numbertext; i++) {

                String treep = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getTreeType();
                if (treep != null && (treep.equals("Special1") || treep.equals("Special2"))) {
                    if (TianChong + 1 < AllLength) {
                        TianChong += 1;
                        // For the special tree types the chip reads the node name followed by the
                        // GetJiaoJiNameList result in parentheses, or the parent's left-side name
                        // when that list is empty.
                        StringBuilder NameList = ChooseObjUtil.GetJiaoJiNameList(mSelectedNodeList.get(i).getChildren(), mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel());
                        if (NameList.toString().equals("")) {
                            Text[TianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getLeftShowName();
                        } else {
                            Text[TianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getNodeName() + "(" + NameList + ")";
                        }

                        Id[TianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjID();
                        Key[TianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjUniqID();

                    } else {
                        break;
                    }
                } else if (mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getSelectedType() == 1) {
                    int LengthStartNow = mSelectedNodeList.get(i).getChildren().size();

                    for (int j = 0; j < LengthStartNow; j++) {
                        if (TianChong + 1 < AllLength) {
                            TianChong += 1;
                            // IsSingel decides whether the parent's node name is appended after
                            // the child's left-side name.
                            if (ChooseObjUtil.IsSingel(mSelectedNodeList.get(i).getChildren().get(j).getObjType())) {
                                Text[TianChong] = mSelectedNodeList.get(i).getChildren().get(j).getLeftShowName();
                            } else {
                                Text[TianChong] = mSelectedNodeList.get(i).getChildren().get(j).getLeftShowName() + mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getNodeName();
                            }
                            Id[TianChong] = mSelectedNodeList.get(i).getChildren().get(j).getObjID();
                            Key[TianChong] = mSelectedNodeList.get(i).getChildren().get(j).getObjUniqID();
                        } else {
                            break;
                        }
                    }

                } else {
                    if (TianChong + 1 < AllLength) {
                        TianChong += 1;
                        Text[TianChong] = ChooseObjUtil.getObjName(mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel());
                        Id[TianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjID();
                        Key[TianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjUniqID();
                    } else {
                        break;
                    }

                }

            }

            // The message carries text, IDs and keys in that order, which handler case 0 reads
            // back by index.
            Message msg = new Message();
            msg.obj = new ArrayList<String[]>();
            ((ArrayList<String[]>) msg.obj).add(Text);
            ((ArrayList<String[]>) msg.obj).add(Id);
            ((ArrayList<String[]>) msg.obj).add(Key);
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(3);
        }

    }

    /**
     * Recursively collects the selected nodes. At level 1 each node with a selected type above 0
     * gets a wrapper in mSelectedNodeList, and a type 1 node is descended into at level 2 with the
     * wrapper's children as the target list. At level 2 a type 2 node is taken whole, a type 1
     * node is descended into when it has children and taken whole when it has none, and type 0
     * nodes are skipped. Level 1 is called with a null target, and every node it adds goes through
     * the first branch.
     */
    private void setHaveChooseList(ArrayList<NoticeAndNairerChooseModel> mHaveSelected, int StartOrNextLevel, ArrayList<NoticeAndNairerChooseModel> VCEHaveSelected) {

        if (mHaveSelected != null) {
            int length = mHaveSelected.size();

            for (int i = 0; i < length; i++) {
                if (StartOrNextLevel == 1 && mHaveSelected.get(i).getSelectedType() > 0) {
                    final NoticeAndNairerChooseModel three = new NoticeAndNairerChooseModel();
                    three.setParentNoticeAndNaireChooseModel(mHaveSelected.get(i));
                    mSelectedNodeList.add(three);
                    if (mHaveSelected.get(i).getSelectedType() == 1) {
                        three.setChildren(new ArrayList<NoticeAndNairerChooseModel>());
                        if (mHaveSelected.get(i).getChildren() != null && mHaveSelected.get(i).getChildren().size() > 0) {
                            setHaveChooseList(mHaveSelected.get(i).getChildren(), 2, three.getChildren());
                        }
                    }
                } else if (mHaveSelected.get(i).getSelectedType() == 2) {
                    VCEHaveSelected.add(mHaveSelected.get(i));
                } else if (mHaveSelected.get(i).getSelectedType() == 1) {
                    if (mHaveSelected.get(i).getChildren() != null && mHaveSelected.get(i).getChildren().size() > 0) {
                        setHaveChooseList(mHaveSelected.get(i).getChildren(), 2, VCEHaveSelected);
                    } else {
                        VCEHaveSelected.add(mHaveSelected.get(i));
                    }
                }
            }
        }
    }

    /**
     * Created while the activity is being constructed, so it runs on the main thread; message 0
     * shows the chips, 1 clears them, 2 re-runs the flattening after a chip deletion (the value
     * passed to ThreadUpData in deleteOne), and 3 clears the chips and dismisses the loading
     * dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ArrayList<String[]> Text = (ArrayList<String[]>) msg.obj;
                    if (Text != null) {

                        showView(mChooseObjText);
                        mChooseObjText.setTextSizeOfRoundRect(12);
                        mChooseObjText.clearALL();
                        // Clearing the draft flag makes later setChooseObjStr calls read the fresh
                        // selection instead of the draft's stored recipients.
                        IsGetDraftDetailForMobile = false;
                        mChooseObjText.setContent(Text.get(0), Text.get(1), Text.get(2));
                    }
                    if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                        loadProgressDialog = null;
                    }
                    break;
                case 1:
                    mChooseObjText.clearALL();
                    break;
                case 2:
                    OnActivityResultDoThings();
                    break;
                case 3:
                    mChooseObjText.clearALL();
                    if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                        loadProgressDialog = null;
                    }
                    break;
            }

        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }

    /**
     * Drops the tiles whose local file no longer exists, for example a file deleted while the
     * screen was in the background; remote paths are skipped because there is no local file to
     * check.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mPictureBeanList != null) {
            for (int i = 0; i < mPictureBeanList.size(); i++) {
                PictureBean pictureBean = mPictureBeanList.get(i);
                if (pictureBean.getPath() != null && !"".equals(pictureBean.getPath())) {
                    if(!SelectFile.isWebFormate(pictureBean.getPath())){
                        File file = new File(pictureBean.getPath());
                        if (!file.exists()) {
                            deletePictureFromGridView(pictureBean);
                        }
                    }

                }
            }
        }
        if (mAddGridAdapter != null) {
            mAddGridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityStop = true;
    }

    /**
     * Marks the screen destroyed so pending tasks skip their UI work, resets the shared selection
     * state in ChooseObjGlobal and cancels the autosave timer when one was started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActivityDestroy = true;
        ChooseObjGlobal.OnDestoryOrCreateDo();

        if (mSelectedNodeList != null) {
            mSelectedNodeList.clear();
        }
        mExtraView.clearDiskCache();
        mExtraView.destroy();
        mChooseObjText.onDestroy();
        if (mTimer != null) {
            try {
                mTimer.cancel();
                mTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets the refresh result before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        refreshSendListBySave();
        super.onBackPressed();
    }

    private void findView() {
        mObjLinearLayout = (LinearLayout) findViewById(R.id.objLinearLayout);
        mChooseObjImageView = (ImageView) findViewById(R.id.chooseObjImageView);
        mChooseObjText = (EmailTextArea) findViewById(R.id.chooseObjText);
        mObjLineView = findViewById(R.id.objLineView);
        mNoticeTitleText = (EditText) findViewById(R.id.noticeTitleText);
        mNoticeContentText = (EditText) findViewById(R.id.noticeContentText);
        mOperateLinearLayout = (LinearLayout) findViewById(R.id.operateLinearLayout);
        mSaveButton = (Button) findViewById(R.id.saveButton);
        mSendButton = (Button) findViewById(R.id.sendButton);
        mExtraView = (ExtraView) findViewById(R.id.extraView);
        mLinearLayout = (LinearLayout) findViewById(R.id.notice_create);
        mExtraImageView = (TextView) findViewById(R.id.extraImageView);
        creat_img = (ImageView) findViewById(R.id.creat_img);
        creat_imgName = (TextView) findViewById(R.id.creat_imgName);
        fileView = (LinearLayout) findViewById(R.id.fileView);
        mExtraImage = (Button) findViewById(R.id.extraImage);
        mAddGridView = (GridView) findViewById(R.id.addGridView);
    }

    /**
     * Reads the launch extras, from tempIntent when set. In mode 0 a preset receiver name and ID
     * lock the recipient field and hide the picker icon; otherwise the field stays editable. A
     * notice ID means a draft: its title is filled in, the preference keys are built and the draft
     * body is fetched.
     */
    private void init() {
        selectFile = new SelectFile(this);

        Intent intent = getIntent();
        if (tempIntent != null) {
            intent = tempIntent;
        }
        mCreateAccessValueType = intent.getIntExtra("createAccessKey", 0);
        if (mCreateAccessValueType == 0) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mRefreshCode = bundle.getInt("refreshCode");
                mNoticeID = bundle.getString("noticeID");
                int groupType = bundle.getInt("groupType");
                String receiverName = bundle.getString("receiverName");
                String receiverID = bundle.getString("receiverID");
                String[] group = ChooseObjUtil.getObjType(groupType, receiverID);
                mChooseObjTypeStr = groupType + "";
                mChooseObjKeyStr = receiverID;
                mChooseObjNameStr = receiverName;
                // The third entry returned by ChooseObjUtil.getObjType becomes the global
                // publisher identity, which every publish request sends.
                ChooseObjGlobal.PublisherIdentity = group[2];

                if (receiverName != null && receiverID != null) {
                    mChooseObjText.setContent(new String[]{receiverName}, new String[]{receiverID}, new String[]{mChooseObjKeyStr});
                    mChooseObjText.setClickDelete(false);
                    mChooseObjText.setEnabled(false);
                    hideView(mChooseObjImageView);
                } else {
                    mChooseObjText.setClickDelete(true);
                    mChooseObjText.setEnabled(true);
                    showView(mChooseObjImageView);
                }
                mChooseObjIDStr = receiverID;
                mChooseObjNameStr = receiverName;

                if (mNoticeID != null) {
                    String noticeTitle = bundle.getString("noticeTitle");
                    mNoticeTitleText.setText(noticeTitle);
                    initPreKey();
                    getTempNoticeContentByNet();
                }

            }

        } else {
            mChooseObjTypeStr = intent.getStringExtra("chooseObjType");
            mChooseObjIDStr = intent.getStringExtra("chooseObjID");

            mObjLinearLayout.setVisibility(View.GONE);
            mObjLineView.setVisibility(View.GONE);
            mSaveButton.setVisibility(View.GONE);
        }
        initActionBar();
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mFtpUtil = new FtpUtil();

        // Recipients can be added only through the selection screen, not by typing.
        mChooseObjText.setCanInput(false);
    }

    /**
     * A new ViewClickListener is created for each view and dispatches by view ID; mBackImageView
     * is assigned in initActionBar, so this must run after init.
     */
    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        mChooseObjImageView.setOnClickListener(new ViewClickListener());
        mExtraImageView.setOnClickListener(new ViewClickListener());
        mSaveButton.setOnClickListener(new ViewClickListener());
        mSendButton.setOnClickListener(new ViewClickListener());
        mChooseObjText.setOnDeleteObjListener(new DeleteObjListener());
        mExtraImage.setOnClickListener(new ViewClickListener());
        creat_img.setOnClickListener(new ViewClickListener());
        findViewById(R.id.sendtimeButton).setOnClickListener(new ViewClickListener());
        findViewById(R.id.del_img).setOnClickListener(new ViewClickListener());

        mAddGridView.setOnItemClickListener(new AddGridItemClickListener());
    }


    /**
     * Sets up the custom action bar: the title, a send label that calls send(), and a more icon
     * that opens the pop-up with the schedule and save options.
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        TextView operateText = (TextView) actionBarView.getView(R.id.operateText);
        TextView operateLeftText = (TextView) actionBarView.getView(R.id.operateLeftText);
        TextView sendLeftText = (TextView) actionBarView.getView(R.id.sendLeftText);
        titleText.setText(R.string.notice_actionbar_createNotice);
        sendLeftText.setText("发送");
        AutoBgImageView operateImageView = (AutoBgImageView) actionBarView.getView(R.id.operateImage);
        showView(operateImageView);
        showView(sendLeftText);
        hideView(operateText);
        hideView(operateLeftText);
        sendLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        operateImageView.setImageResource(R.drawable.notice_more);
        operateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopPopUp(v);
            }
        });
    }

    /**
     * Asks the opening screen to refresh its list only when a notice ID exists and the refresh
     * code is not -1.
     */
    private void refreshSendListBySave() {
        if (mRefreshCode != -1 && mNoticeID != null) {
            Intent intent = new Intent();
            intent.putExtra("refreshList", true);
            setResult(mRefreshCode, intent);
        }
    }

    /**
     * Skips the call when the window's soft input mode is already the hidden state, and when no
     * view has focus, since no window token is available then.
     */
    @Override
    public void hideKeyboard() {

        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                mInputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }


    /**
     * Fills the four recipient strings from one of three sources and reports whether any recipient
     * is set: the draft list when IsGetDraftDetailForMobile is true, a preset receiver from the
     * launch intent, or the current selection.
     */
    private boolean setChooseObjStr() {
        boolean IsChooed = false;
        if (IsGetDraftDetailForMobile) {
            if (ChooseListFromTemporaryStorage != null && ChooseListFromTemporaryStorage.size() > 0) {
                StringBuilder NameChooedList = null;
                StringBuilder IdChooedList = null;
                StringBuilder TypeChooedList = null;
                StringBuilder KeyChooedList = null;
                int length = ChooseListFromTemporaryStorage.size();
                String before_tag = null;
                String before_title = null;
                StringBuilder NameChooedListRight = null;
                StringBuilder IdChooedListRignt = null;
                StringBuilder TypeChooedListRignt = null;
                StringBuilder KeyChooedListRignt = null;
                // Consecutive entries sharing a tag form one group. Tags are compared by
                // reference; every member parsed from one draft group shares the same String
                // instance, so this detects members of one group. Members are joined with ';' and
                // finished groups with '$', mirroring the split in the draft loader.
                for (int i = 0; i < length; i++) {
                    String tag = ChooseListFromTemporaryStorage.get(i).getTag();
                    if (before_tag == null) {
                        // The builders are named crosswise: NameChooedListRight collects object
                        // types and TypeChooedListRignt collects node names. The flushes cross
                        // them back, so TypeChooedList ends up with types and NameChooedList with
                        // names.
                        NameChooedListRight = ChooseObjUtil.AppearEnd(NameChooedListRight, "", ChooseListFromTemporaryStorage.get(i).getObjType());
                        IdChooedListRignt = ChooseObjUtil.AppearEnd(IdChooedListRignt, "", ChooseListFromTemporaryStorage.get(i).getObjID());
                        KeyChooedListRignt = ChooseObjUtil.AppearEnd(KeyChooedListRignt, "", ChooseListFromTemporaryStorage.get(i).getObjUniqID());
                        TypeChooedListRignt = ChooseObjUtil.AppearEnd(TypeChooedListRignt, "", ChooseListFromTemporaryStorage.get(i).getNodeName());
                    } else if (before_tag == tag) {
                        NameChooedListRight = ChooseObjUtil.AppearEnd(NameChooedListRight, ";", ChooseListFromTemporaryStorage.get(i).getObjType());
                        IdChooedListRignt = ChooseObjUtil.AppearEnd(IdChooedListRignt, ";", ChooseListFromTemporaryStorage.get(i).getObjID());
                        KeyChooedListRignt = ChooseObjUtil.AppearEnd(KeyChooedListRignt, ";", ChooseListFromTemporaryStorage.get(i).getObjUniqID());
                        TypeChooedListRignt = ChooseObjUtil.AppearEnd(TypeChooedListRignt, ";", ChooseListFromTemporaryStorage.get(i).getNodeName());
                    }else{
                        TypeChooedList = ChooseObjUtil.AppearEnd(TypeChooedList, "$", NameChooedListRight);
                        IdChooedList = ChooseObjUtil.AppearEnd(IdChooedList, "$", IdChooedListRignt);
                        KeyChooedList = ChooseObjUtil.AppearEnd(KeyChooedList, "$", KeyChooedListRignt);
                        // Group name rule: a name containing '&' is kept as it is; when the
                        // group's IDs contain ';' (more than one member) it becomes title(names),
                        // so title Grade1 with members Ann;Bo gives Grade1(Ann;Bo); a single
                        // member keeps its own name.
                        if(TypeChooedListRignt.toString().contains("&")){
                            NameChooedList = ChooseObjUtil.AppearEnd(NameChooedList, "$", TypeChooedListRignt);
                        }else {
                            if (IdChooedListRignt.toString().contains(";")) {
                                NameChooedList = ChooseObjUtil.AppearEnd(NameChooedList, "$",before_title+"("+TypeChooedListRignt+")");
                            } else {
                                NameChooedList = ChooseObjUtil.AppearEnd(NameChooedList, "$", TypeChooedListRignt);
                            }
                        }
                        NameChooedListRight = null;
                        IdChooedListRignt = null;
                        KeyChooedListRignt = null;
                        TypeChooedListRignt = null;

                        NameChooedListRight = ChooseObjUtil.AppearEnd(NameChooedListRight, ";", ChooseListFromTemporaryStorage.get(i).getObjType());
                        IdChooedListRignt = ChooseObjUtil.AppearEnd(IdChooedListRignt, ";", ChooseListFromTemporaryStorage.get(i).getObjID());
                        KeyChooedListRignt = ChooseObjUtil.AppearEnd(KeyChooedListRignt, ";", ChooseListFromTemporaryStorage.get(i).getObjUniqID());
                        TypeChooedListRignt = ChooseObjUtil.AppearEnd(TypeChooedListRignt, ";", ChooseListFromTemporaryStorage.get(i).getNodeName());
                    }
                    before_tag = tag;
                    before_title = ChooseListFromTemporaryStorage.get(i).getTitle();
                    // The last group has no following tag change to trigger a flush, so it is
                    // flushed here on the final iteration.
                    if (i == length - 1) {
                        TypeChooedList = ChooseObjUtil.AppearEnd(TypeChooedList, "$", NameChooedListRight);
                        IdChooedList = ChooseObjUtil.AppearEnd(IdChooedList, "$", IdChooedListRignt);
                        KeyChooedList = ChooseObjUtil.AppearEnd(KeyChooedList, "$", KeyChooedListRignt);
                        if(TypeChooedListRignt.toString().contains("&")){
                            NameChooedList = ChooseObjUtil.AppearEnd(NameChooedList, "$", TypeChooedListRignt);
                        }else {
                            if (IdChooedListRignt.toString().contains(";")) {
                                NameChooedList = ChooseObjUtil.AppearEnd(NameChooedList, "$",before_title+"("+TypeChooedListRignt+")");
                            } else {
                                NameChooedList = ChooseObjUtil.AppearEnd(NameChooedList, "$", TypeChooedListRignt);
                            }
                        }
                    }
                }
                mChooseObjIDStr = IdChooedList.toString();
                mChooseObjKeyStr = KeyChooedList.toString();
                mChooseObjTypeStr = TypeChooedList.toString();
                mChooseObjNameStr = NameChooedList.toString();
                IsChooed = true;
            }
        } else {
            // The preset-receiver case reads the original launch intent rather than tempIntent;
            // any non-empty receiver name counts as chosen.
            String receiverName = getIntent().getExtras().getString("receiverName");
            if (isNotEmpty(receiverName)) {
                // Each numeric group type from the launch extras maps to a fixed type code, a key
                // prefixed with the current user's ID and a publisher identity. For type "2" with
                // receiver R the key becomes "3010@" + UserID + ",305@" + R and the type "305";
                // the receiver ID is taken from the key string set in init.
                if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("1")) {
                    mChooseObjIDStr = mChooseObjKeyStr;
                    if (CurrentUser.UserType == 1) {
                        ChooseObjGlobal.PublisherIdentity = "14";
                        mChooseObjKeyStr = "2010@" + CurrentUser.UserID + ",205@" + mChooseObjIDStr;
                    } else {
                        ChooseObjGlobal.PublisherIdentity = "21";
                        mChooseObjKeyStr = "205@" + mChooseObjKeyStr;
                    }
                    mChooseObjTypeStr = "205";
                    mChooseObjNameStr = mChooseObjNameStr;
                } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("2")) {
                    mChooseObjIDStr = mChooseObjKeyStr;
                    ChooseObjGlobal.PublisherIdentity = "14";
                    mChooseObjKeyStr = "3010@" + CurrentUser.UserID + ",305@" + mChooseObjIDStr;
                    mChooseObjTypeStr = "305";
                    mChooseObjNameStr = mChooseObjNameStr;
                } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("3")) {
                    mChooseObjIDStr = mChooseObjKeyStr;
                    ChooseObjGlobal.PublisherIdentity = "15";
                    mChooseObjKeyStr = "2011@" + CurrentUser.UserID + ",206@" + mChooseObjIDStr;
                    mChooseObjTypeStr = "206";
                    mChooseObjNameStr = mChooseObjNameStr;
                } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("4")) {
                    mChooseObjIDStr = mChooseObjKeyStr;
                    ChooseObjGlobal.PublisherIdentity = "15";
                    mChooseObjKeyStr = "3011@" + CurrentUser.UserID + ",306@" + mChooseObjIDStr;
                    mChooseObjTypeStr = "306";
                    mChooseObjNameStr = mChooseObjNameStr;
                } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("5")) {
                    mChooseObjIDStr = mChooseObjKeyStr;
                    ChooseObjGlobal.PublisherIdentity = "11";
                    mChooseObjKeyStr = "102@" + CurrentUser.UserID + ",103@" + mChooseObjIDStr;
                    mChooseObjTypeStr = "103";
                    mChooseObjNameStr = mChooseObjNameStr;
                } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("6")) {
                } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("7")) {
                    mChooseObjIDStr = mChooseObjKeyStr;
                    ChooseObjGlobal.PublisherIdentity = (CurrentUser.UserType + CurrentUser.UserClass) + "";
                    mChooseObjKeyStr = "901@" + CurrentUser.UserID + ",902@" + mChooseObjIDStr;
                    mChooseObjTypeStr = "902";
                    mChooseObjNameStr = mChooseObjNameStr;
                }
                IsChooed = true;
            } else {
                // With no preset receiver, ChooseObjUtil.ListToSend builds the strings from
                // mSelectedNodeList; when it returns null, the screen counts as having recipients
                // only if the chip field shows any text.
                HashMap<String, StringBuilder> ObjListMap = ChooseObjUtil.ListToSend(mSelectedNodeList);
                if (ObjListMap != null) {
                    NoticeCreateActivity.this.mChooseObjIDStr = ObjListMap.get("idStr").toString();
                    NoticeCreateActivity.this.mChooseObjKeyStr = ObjListMap.get("keyStr").toString();
                    NoticeCreateActivity.this.mChooseObjTypeStr = ObjListMap.get("typeStr").toString();
                    NoticeCreateActivity.this.mChooseObjNameStr = ObjListMap.get("nameStr").toString();
                    IsChooed = true;
                } else {
                    IsChooed = mChooseObjText.getText().toString().isEmpty() ? false : true;
                }
            }

        }
        return IsChooed;
    }


    /**
     * Autosave body called by saveTimely; it runs only when both title and content are non-empty.
     * isExitSave is false here, so the upload branch is not taken and the draft is sent with the
     * attachment list already held, in exit-save mode, which suppresses the save toasts but still
     * reaches finish() on success.
     */
    private void saveNoticeByNet() {
        boolean isExitSave = false;
        String title = mNoticeTitleText.getText().toString().trim();
        String content = mNoticeContentText.getText().toString().trim();

        if (isNotEmpty(content) && isNotEmpty(title)) {
            setChooseObjStr();
            if (isExitSave && mLocalPathList != null && !mLocalPathList.isEmpty()) {
                uploadFileByNet(title, content, false);
            } else {
                addNoticeByNet(title, content, false, true);
            }
        }
    }

    /**
     * Regular entry point used by send and save; exit-save mode is off, so result toasts are
     * shown.
     */
    private void addNoticeByNet(String title, String content, boolean isPublished) {
        addNoticeByNet(title, content, isPublished, false);
    }

    /**
     * Builds the publish or save request and runs it on AddNoticeAsyncTask with the form-post
     * method. isPublished selects publishing over draft saving, and isExitSave silences the save
     * toasts.
     */
    private void addNoticeByNet(String title, String content, boolean isPublished, boolean isExitSave) {

        String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_PublishNoticeForMobile.ashx";

        String extra = "";
        Prm_NoticeExtra noticeExtra = null;
        if (mNoticeExtraList != null && !mNoticeExtraList.isEmpty()) {
            for (int i = 0; i < mNoticeExtraList.size(); i++) {
                noticeExtra = mNoticeExtraList.get(i);
                String atta = noticeExtra.getAttachmentUrl();
                LogI(atta);
                int atty = atta.lastIndexOf("http://");
                if(atty==-1)atty=0;
                atta = atta.substring(atty);
                extra += atta
                        + "," + noticeExtra.getAttaName() + ","
                        + noticeExtra.getAttaSize() + "|";
            }
            // Drops the trailing '|' left by the loop.
            int len = extra.length();
            if (len > 0) {
                extra = extra.substring(0, len - 1);
            }
        }


        Prm_AddNoticeBean param = new Prm_AddNoticeBean(
                NoticeGlobal.SAFE_CODE, NoticeGlobal.SYS_ID, CurrentUser.UserID, mNoticeID,
                getEncoderString(title), getEncoderString(content),
                mChooseObjIDStr, mChooseObjKeyStr, mChooseObjTypeStr,
                isPublished, extra);
        param.setObjNameList(mChooseObjNameStr);
        // An empty sendTime means immediate publishing; any value marks a delayed publish at that
        // time.
        if(isEmpty(sendTime)){
            param.setIsDelayPublish(false);
        }else{
            param.setIsDelayPublish(true);
        }
        param.setPublisherName(CurrentUser.UserName);
        param.setPublisherIdentity(ChooseObjGlobal.PublisherIdentity);
        param.setPublishTime(sendTime);
        param.setLastModifyTime("");
        param.setSchoolID(CurrentUser.SchoolID);
        // After the loop noticeExtra is the last attachment, so the single attachment fields carry
        // the last entry of the list.
        if (noticeExtra != null) {
            param.setAttachmentUrl(noticeExtra.getAttachmentUrl());
            param.setAttachmentName(noticeExtra.getAttaName());
            param.setAttachmentSize(noticeExtra.getAttaSize());
        }
        String methodName = "post";
        AddNoticeAsyncTask asyncTask = new AddNoticeAsyncTask();
        // The argument order url, bean, method name, exit-save flag must match the casts in
        // doInBackground.
        asyncTask.execute(url, param, methodName, isExitSave);
    }

    /**
     * Sends the request and maps the reply to a flag for the UI. The local flags 16 to 19 share
     * the Integer result with raw server result codes passed through by the default case.
     */
    private class AddNoticeAsyncTask extends AsyncTask<Object, Void, Integer> {

        private final int no_network = 16;
        private final int success = 17;
        private final int success_exist = 18;
        private final int fail = 19;
        private Rtn_AddResultBean resultBean = null;
        private boolean isSend = false;
        private boolean isExitSave = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dismissProgressDialog();
            showProgressDialog("", false);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int flag = no_network;
            // A network state of 0 is treated as offline and no request is made.
            if (NetworkStateUtil.getNetworkState() == 0) {
                flag = no_network;
            } else {
                String url = (String) params[0];
                Prm_AddNoticeBean param = (Prm_AddNoticeBean) params[1];
                String methodName = (String) params[2];
                isExitSave = (boolean) params[3];
                // Whether the request publishes is read from the bean, so onPostExecute can pick
                // send or save messages.
                isSend = param.isIsPublished();
                ArrayList<Rtn_AddResultBean> list;
                LogI(param.getNoticeExtra() + "!!");
                // The query-string branch builds its parameters from the activity fields;
                // addNoticeByNet passes "post", so its calls take the form-post branch.
                if("get".equals(methodName)) {
                    HashMap<String, String> param2 = new HashMap<>();
                    param2.put("SecCode", NoticeGlobal.SAFE_CODE);
                    param2.put("SysID", NoticeGlobal.SYS_ID);
                    param2.put("PublisherID", CurrentUser.UserID);
                    param2.put("PublisherName", CurrentUser.UserName);
                    param2.put("NoticeID", mNoticeID);
                    param2.put("NoticeTitle", param.getNoticeTitle());
                    param2.put("NoticeContent", param.getNoticeContent());
                    param2.put("ObjIDList", mChooseObjIDStr);
                    param2.put("ObjUniqIDList", mChooseObjKeyStr);
                    param2.put("ObjTypeList", mChooseObjTypeStr);
                    param2.put("IsDelayPublish", isSend + "");
                    param2.put("PublishTime", sendTime);
                    param2.put("LastModifiedTime", "");
                    param2.put("NoticeExtra", param.getNoticeExtra());
                    param2.put("PublisherIdentity", ChooseObjGlobal.PublisherIdentity);
                    param2.put("SaveFrom","3");
                    list = WebApiUtil.doGet(url, param2, Rtn_AddResultBean.class);
                }else{
                    list = WebApiUtil.doPostByForm(url, param, Rtn_AddResultBean.class);
                }
                if (list == null || list.size() == 0) {
                    flag = fail;
                } else {
                    resultBean = list.get(0);
                    // A server result of 1 or 5 counts as success; any other value is returned as
                    // is for onPostExecute to map to a message.
                    switch (resultBean.getResult()) {
                        case 1:
                            flag = success;
                            break;
                        case 5:
                            flag = success_exist;
                            break;
                        default:
                            flag = resultBean.getResult();
                            break;
                    }
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                dismissProgressDialog();
                if (mUploadDialog != null) {
                    mUploadDialog.dismiss();
                }
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == success_exist || result == success) {
                    if (isSend) {
                        toast(R.string.notice_send_success);

                        Intent intent = new Intent();
                        if (mRefreshCode != -1) {
                            intent.putExtra("refreshList", true);
                            setResult(mRefreshCode, intent);
                        } else {
                            intent.putExtra("refreshList", true);
                            intent.putExtra("noticeID", mNoticeID);
                            setResult(mRefreshCode, intent);
                        }

                    } else {
                        // A saved draft keeps the returned ID, so later requests send it as
                        // NoticeID.
                        mNoticeID = resultBean.getID();
                        if (!isExitSave) {
                            toast(R.string.notice_save_success);
                        }

                    }
                    ChooseObjGlobal.OnDestoryOrCreateDo();

                    if (mSelectedNodeList != null) {
                        mSelectedNodeList.clear();
                    }

                    finish();
                } else if (result == 2) {
                    if (isSend) {
                        toast(R.string.notice_send_fail, R.string.request_error_premission);
                    } else if (!isExitSave) {
                        toast(R.string.notice_save_fail, R.string.request_error_premission);
                    }
                } else if (result == 3) {
                    if (isSend) {
                        toast(R.string.notice_send_fail, R.string.request_error_value);
                    } else if (!isExitSave) {
                        toast(R.string.notice_save_fail, R.string.request_error_value);
                    }
                } else if (result == 4) {
                    if (isSend) {
                        toast(R.string.notice_sendTimeError_create_activity);
                    } else if (!isExitSave) {
                        toast(R.string.notice_save_fail);
                    }
                }else if(result==7){
                    if (isSend) {
                        toast("发布通知失败！所选发布对象为空");
                    } else if (!isExitSave) {
                        toast("暂存通知失败！所选发布对象为空");
                    }
                } else {
                    if (isSend) {
                        toast(R.string.notice_send_fail);
                    } else if (!isExitSave) {
                        toast(R.string.notice_save_fail);
                    }
                }
                mIsClickButton = false;
            }

        }

    }

    /**
     * Fetches the stored draft for the current user and notice ID with a query-string request.
     */
    private void getTempNoticeContentByNet() {
        String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_GetDraftDetailForMobile.ashx";
        Prm_GetTempNoticeContentBean param = new Prm_GetTempNoticeContentBean(CurrentUser.UserID, mNoticeID);
        String methodName = "get";
        GetTempNoticeContentAsyncTask asyncTask = new GetTempNoticeContentAsyncTask();
        asyncTask.execute(url, param, methodName);
    }

    private class GetTempNoticeContentAsyncTask extends AsyncTask<Object, Void, Integer> {
        Prm_NoticeExtra noticeExtra;
        LoadProgressDialog progressDialog;
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private Rtn_TempNoticeContentBean noticeContentBean = null;
        private LoadProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            dialog = LoadProgressDialog.show(NoticeCreateActivity.this, false);
        }

        /**
         * A missing or empty reply is a failure; otherwise the first bean is kept for
         * onPostExecute.
         */
        @Override
        protected Integer doInBackground(Object... params) {
            int flag = no_network;
            if (NetworkStateUtil.getNetworkState() == 0) {
                flag = no_network;
            } else {
                String url = (String) params[0];
                Prm_GetTempNoticeContentBean param = (Prm_GetTempNoticeContentBean) params[1];
                String methodName = (String) params[2];
                ArrayList<Rtn_TempNoticeContentBean> list = null;
                if ("get".equalsIgnoreCase(methodName)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("UserID", param.getUserID());
                    map.put("NoticeID", param.getNoticeID());
                    list = WebApiUtil.doGet(url, map, Rtn_TempNoticeContentBean.class);
                } else {
                    list = WebApiUtil.doPostByForm(url, param, Rtn_TempNoticeContentBean.class);
                }
                if (list == null || list.size() == 0) {
                    flag = fail;
                } else {
                    noticeContentBean = list.get(0);
                    flag = success;
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                isTemp=true;


                if (dialog != null) {
                    dialog.dismiss();
                }
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == success) {
                    // Resets the shared selection and switches recipient handling to the draft
                    // list, with the draft's own publisher identity.
                    ChooseObjGlobal.OnDestoryOrCreateDo();
                    IsGetDraftDetailForMobile = true;
                    ChooseObjGlobal.PublisherIdentity = noticeContentBean.getPublisherIdentity();
                    // A grid without the add tile already holds a file, so it is emptied before
                    // the draft's tiles are added; with the limit of one, adding one tile to an
                    // empty list leaves [file].
                    if (mPictureBeanList != null && !mPictureBeanList.contains(mAddPictureBean)) {
                        mPictureBeanList.clear();
                    }

                    mNoticeContentText.setText(noticeContentBean.getNoticeContent());
                    ArrayList<Rtn_NoticeExtra> rtnExtraList = noticeContentBean.getNitoceExtra();
                    if (isNotEmpty(rtnExtraList)) {

                        // Server extras are copied into request-side extras, so a later publish
                        // resends them unchanged unless they are replaced.
                        mNoticeExtraList = new ArrayList<>(rtnExtraList.size());
                        for (Rtn_NoticeExtra rtn : rtnExtraList) {
                            Prm_NoticeExtra prm = new Prm_NoticeExtra(rtn.getAttachmentUrl(),
                                    rtn.getAttaName(), rtn.getAttaSize());
                            mNoticeExtraList.add(prm);
                        }
                        fileView.setVisibility(View.VISIBLE);
                        mExtraImage.setVisibility(View.GONE);

                    } else {
                        if (mNoticeExtraList != null) {
                            mNoticeExtraList.clear();
                        }
                        if(!mPictureBeanList.contains(mAddPictureBean))
                        mPictureBeanList.add(mAddPictureBean);
                        if (mAddGridAdapter != null) mAddGridAdapter.notifyDataSetChanged();
                    }
                    if ( mNoticeExtraList!=null &&!mNoticeExtraList.isEmpty()){
                        for (int i = 0;i<mNoticeExtraList.size();i++){
                            Prm_NoticeExtra temp = mNoticeExtraList.get(i);
                            // Draft tiles use the attachment URL as their path, which the adapter
                            // and click listener treat as a remote file to download.
                            PictureBean pictureBean = new PictureBean(temp.getAttaName() + "["
                                    + selectFile.getSize(temp.getAttaSize()) + "]" , temp.getAttachmentUrl(), null);
                            addPictureToGridView(pictureBean);
                        }
                    }

                    if (isFinish == null) {
                        isFinish = new int[ADD_MAX_PICTURE_NUMBER*2];
                    }




                    String idStr = noticeContentBean.getObjIDList();
                    String keyStr = noticeContentBean.getObjUniqIDList();
                    String typeStr = noticeContentBean.getObjTypeList();
                    String nameStr = noticeContentBean.getObjNameList();
                    // Recipients are restored only when all four lists are non-null and non-empty.
                    if (idStr != null && keyStr != null && typeStr != null && nameStr != null &&
                            !"".equals(idStr) && !"".equals(keyStr) && !"".equals(typeStr) && !"".equals(nameStr)) {

                        // Groups are separated by '$', the members of a group by ';'
                        String[] IdStrArray = idStr.split("[$]");
                        String[] KeyStrArray = keyStr.split("[$]");
                        String[] TypeStrArray = typeStr.split("[$]");
                        String[] NameStrArray = nameStr.split("[$]");
                        // The group count is taken from the name list; the other three lists are
                        // indexed the same way, so they must have at least as many groups.
                        int length = NameStrArray.length;
                        if (ChooseListFromTemporaryStorage == null) {
                            ChooseListFromTemporaryStorage = new ArrayList<>();
                        } else {
                            ChooseListFromTemporaryStorage.clear();
                        }
                        for (int i = 0; i < length; i++) {
                            // A group name containing '&' becomes one model with an empty title,
                            // whose tag is the group's whole key string.
                            if (NameStrArray[i].contains("&")) {
                                NoticeAndNairerTemporaryStorageModel multiSelectModelFromTemporaryStorage = new NoticeAndNairerTemporaryStorageModel();
                                multiSelectModelFromTemporaryStorage.setNodeName(NameStrArray[i]);
                                multiSelectModelFromTemporaryStorage.setObjID(IdStrArray[i]);
                                multiSelectModelFromTemporaryStorage.setObjType(TypeStrArray[i]);
                                multiSelectModelFromTemporaryStorage.setObjUniqID(KeyStrArray[i]);
                                multiSelectModelFromTemporaryStorage.setTag(KeyStrArray[i]);
                                multiSelectModelFromTemporaryStorage.setTitle("");
                                ChooseListFromTemporaryStorage.add(multiSelectModelFromTemporaryStorage);
                            } else {
                                String title = null;
                                String TureName;
                                String[] NameChildrenStrArray;
                                // A name of the form title(members) is split, so "Grade1(Ann;Bo)"
                                // with IDs "7;8" yields two models titled Grade1: Ann with ID 7
                                // and Bo with ID 8, both tagged with the group's whole key string.
                                // The loop runs over the type list, so the member lists must be at
                                // least that long.
                                if (NameStrArray[i].contains("(") && NameStrArray[i].endsWith(")")) {
                                    TureName = NameStrArray[i].substring(NameStrArray[i].indexOf("(") + 1, NameStrArray[i].length() - 1);
                                    title = NameStrArray[i].substring(0, NameStrArray[i].indexOf("("));
                                    NameChildrenStrArray = TureName.split(";");
                                } else {
                                    NameChildrenStrArray = NameStrArray[i].split(";");
                                }
                                String[] IdChildrenStrArray = IdStrArray[i].split(";");
                                String[] TypeChildrenStrArray = TypeStrArray[i].split(";");
                                String[] KeyChildrenStrArray = KeyStrArray[i].split(";");
                                for (int j = 0; j < TypeChildrenStrArray.length; j++) {
                                    NoticeAndNairerTemporaryStorageModel multiSelectModelFromTemporaryStorage = new NoticeAndNairerTemporaryStorageModel();
                                    multiSelectModelFromTemporaryStorage.setNodeName(NameChildrenStrArray[j]);
                                    multiSelectModelFromTemporaryStorage.setTitle(title == null ? "" : title);
                                    multiSelectModelFromTemporaryStorage.setObjID(IdChildrenStrArray[j]);
                                    multiSelectModelFromTemporaryStorage.setObjType(TypeChildrenStrArray[j]);
                                    multiSelectModelFromTemporaryStorage.setObjUniqID(KeyChildrenStrArray[j]);
                                    multiSelectModelFromTemporaryStorage.setTag(KeyStrArray[i]);
                                    ChooseListFromTemporaryStorage.add(multiSelectModelFromTemporaryStorage);
                                }
                            }

                        }
                        SetmChoostTextSet();
                    }
                } else if (result == fail) {
                    toast(R.string.get_data_fail);
                }
            }

        }

    }

    /**
     * Clears the single-attachment preview and the held path, hides fileView, shows the add button
     * again and empties both attachment lists.
     */
    private void deleteImage() {
        creat_img.setImageDrawable(null);
        creat_imgName.setText("");
        path = null;
        fileView.setVisibility(View.GONE);
        mExtraImage.setVisibility(View.VISIBLE);
        mExtraImageView.setVisibility(View.GONE);
        if ( mLocalPathList!=null) {
            mLocalPathList.clear();
        }
        if (mNoticeExtraList!=null){
            mNoticeExtraList.clear();
        }
        LogI("delImg");

    }

    /**
     * Validates title, content and recipients before showing the picker, so a time is asked for
     * only when a send could go ahead.
     */
    public void timeSend() {
        if (inputNotEmpty()) {
            dateTimePickerDialog();
        }
    }

    /**
     * Also fills the recipient strings as a side effect of setChooseObjStr. Recipients are
     * required only in access mode 0, and any failure releases the click guard.
     */
    private boolean inputNotEmpty() {
        boolean result = true;
        String title = mNoticeTitleText.getText().toString().trim();
        String content = mNoticeContentText.getText().toString().trim();
        if (!checkEmptySave(title, content)) {
            mIsClickButton = false;
            result = false;
        } else if (!setChooseObjStr() && mCreateAccessValueType == 0) {
            toast(R.string.notice_write_obj);
            mIsClickButton = false;
            result = false;
        }
        return result;
    }

    /**
     * Expects trimmed input; the title is checked before the content, and the empty field gets
     * focus after its toast.
     */
    private boolean checkEmptySave(String title, String content) {

        boolean flag = false;
        if ("".equals(title)) {
            toast(R.string.notice_write_title);
            mNoticeTitleText.requestFocus();
            mIsClickButton = false;
        } else if ("".equals(content)) {
            toast(R.string.notice_write_context);

            mNoticeContentText.requestFocus();
            mIsClickButton = false;
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Single click handler for the screen, dispatched by view ID.
     */
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageView:
                    refreshSendListBySave();
                    // With recipients, content and title all empty the screen closes at once;
                    // otherwise a confirm dialog guards against losing input.
                    if (mChooseObjText.getText().toString().isEmpty() && mNoticeContentText.getText().toString().isEmpty() && mNoticeTitleText.getText().toString().isEmpty()) {
                        finish();
                    } else {
                        DeleteDialog.show(NoticeCreateActivity.this, R.string.dialog_exit, new DeleteDialog.OnDeleteListener() {
                            @Override
                            public void confirm() {
                                finish();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                    break;


                case R.id.chooseObjImageView:
                case R.id.chooseObjText:
                case R.id.chooseLinearLayout:

                    // The current chip keys go out through the static ChooseObjGlobal.outKeys, and
                    // the result returns in onActivityResult under REQUEST_CODE_CREATE.
                    String[] outKeys = mChooseObjText.getOutKeys();
                    Intent intent = new Intent(NoticeCreateActivity.this,
                            NoticeAndNairerSelectedActivity.class);
                    intent.putExtra("sysID", "230");
                    intent.putExtra("IsGetDraftDetailForMobile", IsGetDraftDetailForMobile);
                    intent.putExtra("type", ChooseObjGlobal.NOTICE);
                    ChooseObjGlobal.outKeys = outKeys;


                    startActivityForResult(intent, NoticeGlobal.REQUEST_CODE_CREATE);
                    break;

                case R.id.extraImage:
                    hideKeyboard();
                    showPopUp(mExtraView);
                    break;

                case R.id.extraImageView:
                    hideKeyboard();

                    // The picker opens only when the grid holds just the add tile; with the limit
                    // of one, a single attachment already reaches the limit toast.
                    if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() == 1) {
                        showPopUp(mExtraView);
                    } else {
                        toast("附件选取已达到上限");
                    }
                    break;

                case R.id.creat_img:
                    try {
                        if (path != null) {
                            OpenFileUtil.openFile(NoticeCreateActivity.this, path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.del_img:
                    deleteImage();
                    break;
                case R.id.saveButton:
                    saveNotice();
                    break;
                case R.id.sendButton:

                    if (!mIsClickButton) {
                        mIsClickButton = true;
                        String title = mNoticeTitleText.getText().toString().trim();
                        String content = mNoticeContentText.getText().toString().trim();

                        if (inputNotEmpty()) {
                            // The send button gathers every grid path as upload input, whereas
                            // send() uses only path; with no picked path the list already held is
                            // used as is.
                            if (path != null) {
                                mLocalPathList.clear();
                                for (PictureBean pictureBean : mPictureBeanList) {
                                    if (isNotEmpty(pictureBean.getPath())) {
                                        mLocalPathList.add(pictureBean.getPath());
                                    }
                                }
                            }
                            showProgressDialog(getString(R.string.sending), false);
                            if (mLocalPathList != null && !mLocalPathList.isEmpty()) {
                                uploadFileByNet(title, content, true);
                            } else {
                                addNoticeByNet(title, content, true);
                            }
                        }
                    } else {
                        toast(R.string.notice_wait_click_button);
                    }
                    break;

                case R.id.objTextview:
                    mChooseObjText.setSingleLine(true);
                    mChooseObjText.clearListSelection();
                    mChooseObjText.clearFocus();
                    mNoticeTitleText.requestFocus();
                    break;
                case R.id.sendtimeButton:
                    timeSend();
                    break;
            }
        }

    }

    private class DeleteObjListener implements EmailTextArea.OnDeleteObjListener {
        /**
         * The bulk delete callback is left empty; chips are removed one at a time through
         * deleteOne.
         */
        @Override
        public void delete(String objKey) {

        }

        @Override
        public void deleteOne(ChooseObjEntity objEntity) {
            String objKey = objEntity.outKey;
            if (IsGetDraftDetailForMobile) {
                if (objKey != null && ChooseListFromTemporaryStorage != null) {
                    int length = ChooseListFromTemporaryStorage.size();
                    for (int i = 0; i < length; i++) {
                        if (objKey.equals(ChooseListFromTemporaryStorage.get(i).getObjUniqID())) {
                            ChooseListFromTemporaryStorage.remove(i);
                            break;
                        }
                    }
                    SetmChoostTextSet();
                }
            } else {
                if (objKey != null) {
                    NoticeAndNairerChooseModel GetClickModel = ChooseObjUtil.GetOnClickModel(objKey, mSelectedNodeList);
                    if (GetClickModel != null) {
                        loadProgressDialog = LoadProgressDialog.show(NoticeCreateActivity.this, false);
                        ChooseObjUtil.ThreadUpData(GetClickModel, 0, handler, 2);
                    }
                }
            }

        }
    }


    /**
     * Saves a draft; only the title is required, and recipient strings are rebuilt but not
     * required. Local files are uploaded first when any are queued, otherwise the draft is sent
     * directly.
     */
    private void saveNotice() {
        if (!mIsClickButton) {
            String title = mNoticeTitleText.getText().toString().trim();
            String content = mNoticeContentText.getText().toString().trim();

            if (!isNotEmpty(title)) {
                toast(R.string.notice_write_title);
            } else {
                mIsClickButton = true;
                setChooseObjStr();
                if (path != null) {
                    mLocalPathList.clear();
                    for (PictureBean pictureBean : mPictureBeanList) {
                        if (pictureBean.getPath() != null && !"".equals(pictureBean.getPath())) {
                            mLocalPathList.add(pictureBean.getPath());
                        }
                    }
                }
                showProgressDialog(getString(R.string.saving), false);
                if (mLocalPathList != null && !mLocalPathList.isEmpty()) {
                    uploadFileByNet(title, content, false);
                } else {
                    addNoticeByNet(title, content, false);
                }
            }

        } else {
            toast(R.string.notice_wait_click_button);
        }
    }

    /**
     * Binds each grid tile. File tiles, those with no thumbnail, show their image and name and get
     * a delete button; a remote path whose file name already exists in the download folder is
     * marked downloaded and shown from that local copy. The add tile shows its thumbnail with no
     * delete button and no name.
     */
    private class AddGridAdapter extends CommonBaseAdapter<PictureBean> {
        RoundProgressBar pb;

        public AddGridAdapter(Context context, int layoutId, ArrayList<PictureBean> beanList) {
            super(context, layoutId, beanList);

        }

        @Override
        public void convert(ViewHolder holder, final PictureBean bean) {
            final PictureBean tempBean = bean;
            final ImageView addImageView = (ImageView) holder.getView(R.id.addImageView);
            final ImageView delimg = (ImageView) holder.getView(R.id.delImg);
            pb = (RoundProgressBar) holder.getView(R.id.download);
            nameText = (TextView) holder.getView(R.id.nameText);
            if(bean.getThumbnailBitmap() == null){
                Log.i("xxx",bean.getPath());
                selectFile.setImage(addImageView,bean.getPath());
                nameText.setText(tempBean.getName());
                if(SelectFile.isWebFormate(bean.getPath())){
                    String path = Constant.noticeCreateDownloadPath + selectFile.getNameFromPath(bean.getPath());
                    File pfile = new File(path);
                    if(pfile != null && pfile.exists()){
                        bean.setFinishedDownload(true);
                        selectFile.setImage(addImageView,pfile.getPath());
                    }else{
                        pb.setProgress(0);
                        bean.setFinishedDownload(false);
                    }
                }

                delimg.setVisibility(View.VISIBLE);
                addImageView.setBackgroundDrawable((Drawable) null);
                delimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        deletePictureFromGridView(tempBean);
                        hideView(pb);
                    }
                });
            }else {
                addImageView.setImageBitmap(bean.getThumbnailBitmap());
                delimg.setVisibility(View.GONE);
                addImageView.setBackgroundResource(R.drawable.email_selector_add_file_create_activity);
            }




            // The progress ring stays visible until the bean is marked finished downloading.
            if(bean.isFinishedDownload()){
                hideView(pb);
            }else{
                showView(pb);
            }
            if (bean != mAddPictureBean) {
                nameText.setVisibility(View.VISIBLE);
            }else{
                nameText.setVisibility(View.GONE);
            }
        }

        TextView nameText;
    }

    /**
     * A tap on the add tile opens the multi-file picker. A remote tile either shows a wait toast
     * while downloading, downloads when not yet cached (asking first when the network state is 2)
     * or opens the cached copy; a local tile opens its file.
     */
    private class AddGridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            final PictureBean bean = mPictureBeanList.get(position);
            final ImageView addImageView = (ImageView) view.findViewById(R.id.addImageView);
            String realName = selectFile.getNameFromPath(bean.getPath());
            if (bean == mAddPictureBean) {
                hideKeyboard();
                selectFile.getMultiFile(true,false,false,true,true,1);
            } else {
                try {
                    if (bean.getPath() != null) {
                        if(selectFile.isWebFormate(bean.getPath())){
                            final RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.download);
                            // The cache path is the download folder plus the name taken from the
                            // remote path, the same path the adapter checks, so a finished
                            // download is reused.
                            final String path = Constant.noticeCreateDownloadPath + realName;
                            if (bean.isDownloading()) {
                                toast(getString(R.string.download_isdownloading));
                            } else {
                                String renamePath = path;
                                final File file = new File(renamePath);
                                if (!file.exists()) {
                                    if (NetworkStateUtil.getNetworkState() == 2) {
                                        DeleteDialog.show(thisActivity, R.string.dialog_download, new DeleteDialog.OnDeleteListener() {
                                            @Override
                                            public void confirm() {
                                                download(position, bean, path, progressBar, addImageView);
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        });

                                    } else {
                                        download(position, bean, path, progressBar,addImageView);

                                    }

                                } else {

                                    OpenFileUtil.openFile(thisActivity, renamePath, addImageView);
                                }

                            }
                        }else {
                            OpenFileUtil.openFile(NoticeCreateActivity.this, bean.getPath(), addImageView);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Draws one chip per stored draft member; IsSingel decides whether the group title is
     * appended, so member Ann with title Grade1 reads "AnnGrade1" when that check is false.
     */
    public void SetmChoostTextSet() {
        if (ChooseListFromTemporaryStorage != null) {
            int length = ChooseListFromTemporaryStorage.size();

            String[] Text = new String[length];
            String[] Id = new String[length];
            String[] Key = new String[length];
            for (int i = 0; i < length; i++) {
                String type = ChooseListFromTemporaryStorage.get(i).getObjType();
                if (ChooseObjUtil.IsSingel(type)) {
                    Text[i] = ChooseListFromTemporaryStorage.get(i).getNodeName();
                } else {
                    Text[i] = ChooseListFromTemporaryStorage.get(i).getNodeName() + ChooseListFromTemporaryStorage.get(i).getTitle();
                }
                Id[i] = ChooseListFromTemporaryStorage.get(i).getObjID();
                Key[i] = ChooseListFromTemporaryStorage.get(i).getObjUniqID();
            }

            showView(mChooseObjText);
            mChooseObjText.setTextSizeOfRoundRect(12);
            mChooseObjText.clearALL();
            mChooseObjText.setContent(Text, Id, Key);
        }
    }


    /**
     * Shows a full-screen attachment menu below the given view. Touches above the top of the alert
     * layout dismiss it on release. The photo and file options start pickers whose results return
     * in onActivityResult.
     */
    private void showPopUp(View v) {
        final View mMenuView = getLayoutInflater().inflate(R.layout.add_file_pop,
                null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) mMenuView
                .findViewById(R.id.alert_layout);

        LinearLayout file_pic = (LinearLayout) mMenuView.findViewById(R.id.file_pic);
        LinearLayout layout1 = (LinearLayout) mMenuView.findViewById(R.id.file_file_photo);
        LinearLayout file_file = (LinearLayout) mMenuView.findViewById(R.id.file_file);
        LinearLayout file_cancel = (LinearLayout) mMenuView.findViewById(R.id.file_cancel);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));
        popupWindow.setAnimationStyle(R.style.PopupDownAnimation);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.alert_layout)
                        .getTop();
                int y = (int) event.getY();
                if (y < height) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        popupWindow.dismiss();
                }
                return true;
            }
        });
        file_pic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                selectFile.getMultiFile(true,false,false,false,true,1);
                popupWindow.dismiss();
            }
        });
        file_file.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                selectFile.getFile();
                popupWindow.dismiss();
            }
        });

        file_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Flattens split pieces into one array and stores each element's pieces in midTwo, which needs
     * at least Array.length rows. ["a,b","c"] gives ["a","b","c"] with midTwo [[a,b],[c]]. The
     * separator is a regular expression, as String.split requires.
     */
    private String[] ChangeList(String[] Array, String[][] midTwo, String s) {

        ArrayList<String> mid = new ArrayList<>();
        for (int i = 0; i < Array.length; i++) {
            String[] child = Array[i].split(s);
            midTwo[i] = child;
            for (int j = 0; j < child.length; j++) {
                mid.add(child[j]);
            }
        }
        return mid.toArray(new String[mid.size()]);
    }

    private String[] ChangeList(String[] Array, String[][] midTwo) {

        return ChangeList(Array, midTwo, ",");
    }

    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * Holds the last picked date and time across dialogs, starting at the moment the screen was
     * created.
     */
    public Calendar time = Calendar.getInstance(Locale.CHINA);

    private AlertDialog dialog;

    /**
     * Minute-precision pattern used both for the sent time and for the past-time comparison.
     */
    public final SimpleDateFormat format = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm", Locale.getDefault());

    /**
     * Offers dates from today's midnight onward, prefilled from time. On confirm both pickers are
     * read back, because the listeners may not have fired, and the choice is compared with now
     * after formatting both to minutes, so a pick inside the current minute is accepted: 10:30 at
     * 10:30:45 counts as equal. An accepted time is stored in sendTime and sent right away.
     */
    public void dateTimePickerDialog() {

        LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_timepicker, null);

        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.DatePicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.TimePicker);
        timePicker.setIs24HourView(true);
        TimePicker.OnTimeChangedListener timeListener = new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
            }
        };
        timePicker.setOnTimeChangedListener(timeListener);

        DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                time.set(Calendar.YEAR, year);
                time.set(Calendar.MONTH, monthOfYear);
                time.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        };


        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(cal.get(cal.YEAR),cal.get(cal.MONTH),cal.get(cal.DAY_OF_MONTH),0,0,0);
        datePicker.setMinDate(cal.getTimeInMillis());
        Calendar today = Calendar.getInstance(Locale.CHINA);
        Calendar maxtoday = Calendar.getInstance(Locale.CHINA);
        datePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH),
                dateListener);

        timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(time.get(Calendar.MINUTE));

        dialog = new AlertDialog.Builder(this)
                .setTitle("设置发送日期")
                .setView(dateTimeLayout)
                .setPositiveButton("确定发送",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                time.set(Calendar.YEAR, datePicker.getYear());
                                time.set(Calendar.MONTH, datePicker.getMonth());
                                time.set(Calendar.DAY_OF_MONTH,
                                        datePicker.getDayOfMonth());
                                time.set(Calendar.HOUR_OF_DAY,
                                        timePicker.getCurrentHour());
                                time.set(Calendar.MINUTE,
                                        timePicker.getCurrentMinute());
                                try {
                                    String dateTemp = format.format(time.getTime());
                                    Date timeSet = format.parse(dateTemp);
                                    Date timeCur = format.parse(format.format(new Date()));
                                    if (timeSet.compareTo(timeCur) < 0) {
                                        toast(R.string.notice_sendTimeError_create_activity);
                                    }else{
                                        sendTime = dateTemp;
                                        send();
                                        dialog.dismiss();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press on key down; the same emptiness test as the back icon also
        // requires no picked attachment path before closing without a prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {


            if (mChooseObjText.getText().toString().isEmpty() && mNoticeContentText.getText().toString().isEmpty()
                    && mNoticeTitleText.getText().toString().isEmpty() && path == null) {
                finish();
            } else {
                DeleteDialog.show(NoticeCreateActivity.this, R.string.dialog_exit, new DeleteDialog.OnDeleteListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {

        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config,
                              long total, long current) {

        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

        }
    }


    /**
     * Preference keys built per user and notice, with a tile position appended; user u1 and notice
     * n9 at position 0 give "u1n9notice_filePath0". initPreKey sets them only when a notice ID is
     * present, and a null key concatenates as "null" followed by the position.
     */
    private String mDownloadPathKey;
    private String mIsDownloadKey;



    private void initPreKey() {
        mDownloadPathKey = CurrentUser.UserID + mNoticeID + "notice_filePath";
        mIsDownloadKey = CurrentUser.UserID + mNoticeID + "notice_isDownload";
    }

    /**
     * Returns the stored path for a position, or the given path when none is stored.
     */
    private String getRenamePath(int position, String oldPath) {
        String newPath = getPreferences(mDownloadPathKey + position);
        if (isEmpty(newPath)) {
            return oldPath;
        }
        return newPath;
    }

    public boolean isDownload(int position) {
        return "true".equals(getPreferences(mIsDownloadKey + position));
    }

    private void downloadSucess(int position, String renamePath) {
        savePreferences(mDownloadPathKey + position, renamePath);
        savePreferences(mIsDownloadKey + position, "true");
    }

    private void deleteDownloadLog(int position) {
        delPreferences(mDownloadPathKey + position);
        delPreferences(mIsDownloadKey + position);
    }

    /**
     * Clears one pair of keys per index of the current extras list.
     */
    private void deleteAllDownloadLog() {
        if (!isEmpty(mNoticeExtraList)) {
            for (int i = 0; i < mNoticeExtraList.size(); i++) {
                delPreferences(mDownloadPathKey + i);
                delPreferences(mIsDownloadKey + i);
            }
        }
    }

    Timer mTimer;

    /**
     * Runs saveNoticeByNet at once and then every 60000 ms, posting each run to the UI thread
     * because it reads the edit fields; onDestroy cancels the timer.
     */
    public void saveTimely() {
        try {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            saveNoticeByNet();
                        }
                    });
                }
            }, 0, 60000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the more-actions menu: before Android N it drops down from the icon, later it is
     * placed at the icon's left edge at half its height. Any release on the menu view dismisses
     * it. mChexiao starts the scheduled-send flow through timeSend, and mDelete saves a draft
     * through saveNotice.
     */
    private void showTopPopUp(View v) {
        final View mMenuView = getLayoutInflater().inflate(R.layout.notice_create_pop,
                null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LinearLayout mChexiao = (LinearLayout) mMenuView.findViewById(R.id.notice_chexiao);
        LinearLayout mDelete = (LinearLayout) mMenuView.findViewById(R.id.notice_delete);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(v);
        } else {
            int total = location[1] + v.getHeight()/2;
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
                    total);
        }
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.alert_layout)
                        .getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });
        mChexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                timeSend();
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                saveNotice();
            }
        });


    }

    /**
     * Opens NoticeTempActivity with request 323; a result code of 323 makes onActivityResult
     * reload the screen from the returned intent.
     */
    public void temp(View v) {
        Intent intent = new Intent(this, NoticeTempActivity.class);
        startActivityForResult(intent, 323);

    }

    /**
     * Uploads the queued local files and publishes or saves once they finish. The upload list is
     * cleared here and filled inside onPreStart through getExtraList. An upload error releases the
     * click guard and hides the progress dialog.
     */
    public void uploadFileByNet(final String title, final String content, final boolean isPublished) {
        mFileList.clear();

        UploadFileUtil.getInstance(NoticeCreateActivity.this, FileUrlPathUtils.getNoticeDirectory()).upLoadFromLocal(mFileList, new UploadFileUtil.UploadListener() {

            @Override
            public void onPreStart() {
                showProgressDialog("发送中...");
                // A new screen, or a draft without extras, starts a fresh extras list; a draft
                // keeps only the extras that still have a tile, then local files are appended.
                if(!isTemp || mNoticeExtraList == null || mNoticeExtraList.isEmpty())
                    mNoticeExtraList = new ArrayList<>(mLocalPathList.size());
                else
                    dropExtrasWithoutTile();
                for (String localPath : mLocalPathList) {
                    if(!selectFile.isWebFormate(localPath)) {
                        File file = new File(localPath);
                        // Each local, non-remote path adds an extra with its file name and byte
                        // size; getExtraList then swaps the local path for the upload URL.
                        long size = file.length();
                        Prm_NoticeExtra noticeExtra = new Prm_NoticeExtra(localPath, FileNameUtil.getName(localPath), size);
                        mNoticeExtraList.add(noticeExtra);
                    }
                }
                getExtraList(mLocalPathList);

            }


            @Override
            public void onProgress(int progress) {
                LogI(" progress： " + progress);
            }

            @Override
            public void onFinish() {
                addNoticeByNet(title, content, isPublished);
            }

            @Override
            public void onError(int flag) {
                super.onError(flag);
                mIsClickButton = false;
                dismissProgressDialog();
                toast("文件上传失败");
            }

        });

    }

    /**
     * For each local path, makes a random GUID, points the extra at the notice directory plus
     * GUID, a dot and the type from SelectFile.getFileTypeFromPath, and queues the file. Index i
     * of mNoticeExtraList must match index i of the path list. A local "/sd/a/report.pdf" gets the
     * name "report.pdf" and a GUID-based URL.
     */
    private void getExtraList(ArrayList<String> extraList) {
        if (!isEmpty(extraList)) {

            for (int i = 0; i < extraList.size(); i++) {
                String filePath = extraList.get(i);
                if (!selectFile.isWebFormate(filePath)) {
                    String GUID = UUID.randomUUID().toString();
                    String httpPath = FileUrlPathUtils.getNoticeDirectory() + GUID + "."
                            + SelectFile.getFileTypeFromPath(filePath);
                    Prm_NoticeExtra prm = mNoticeExtraList.get(i);
                    prm.setAttachmentUrl(httpPath);
                    prm.setAttaName(filePath.substring(filePath.lastIndexOf(File.separator) + 1));
                    addFileToUploadList(filePath, GUID);
                }
            }
        }
    }

    /**
     * Keeps only the attachments whose URL is still the path of a grid tile.
     */
    private void dropExtrasWithoutTile() {
        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for (int i = mNoticeExtraList.size() - 1; i >= 0; i--) {
            boolean shown = false;
            for (PictureBean bean : mPictureBeanList) {
                if (mNoticeExtraList.get(i).getAttachmentUrl().equals(bean.getPath())) {
                    shown = true;
                }
            }
            if (!shown) {
                mNoticeExtraList.remove(i);
            }
        }
    }

    /**
     * The upload bean stores the target directory and the GUID separately; empty paths are
     * skipped.
     */
    private void addFileToUploadList(String localFilePath, String GUID) {
        if (!isEmpty(localFilePath)) {
            CommonUploadBean commonUploadBean = new CommonUploadBean();
            commonUploadBean.setLocalPath(localFilePath);
            commonUploadBean.setHttpPath(FileUrlPathUtils.getNoticeDirectory());
            commonUploadBean.setGuid(GUID);
            mFileList.add(commonUploadBean);
        }
    }

    /**
     * Set once a draft fetch has completed; deleting tiles and building the upload list then keep
     * the draft's existing extras in step with the grid.
     */
    boolean isTemp=false;

    /**
     * Publishes immediately or at sendTime when one was set; a press while another submit is
     * running only shows a wait toast. A picked path replaces the upload list with just that file;
     * otherwise the list already held decides between uploading first and publishing directly.
     */
    public void send() {
        if (mIsClickButton) {
            toast(R.string.notice_wait_click_button);
            return;
        }
        mIsClickButton = true;
        String title = mNoticeTitleText.getText().toString().trim();
        String content = mNoticeContentText.getText().toString().trim();
        if (inputNotEmpty()) {
            if (path != null) {
                mLocalPathList.clear();
                mLocalPathList.add(path);
            }
            if (mLocalPathList != null && !mLocalPathList.isEmpty()) {
                uploadFileByNet(title, content, true);
            } else {
                addNoticeByNet(title, content, true);
            }
        }

    }

}
