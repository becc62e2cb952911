/*
 * Hosts the screen for composing and publishing a forum topic: a title, content with inline emoji
 * codes, a board from a fetched list, topic type 1 or 2, invited people, a grid of up to five
 * pictures and one attachment. On creation it loads the user's boards over the network, skips
 * those named in BlackBoardID, and fills two index-aligned lists of board names and board objects.
 * Picker results arrive through onActivityResult. Chosen people go into userIds, an attachment
 * into AddPictureBeanList and pictures into mPictureBeanList. Publishing checks the form, then
 * either posts the topic at once or first uploads every local file and posts the resulting server
 * URLs with it. The flags mIsClickPublish, mIsActivityStop and mIsActivityDestroy block double
 * submission, suppress toasts while stopped and stop UI work after destruction.
 */
package com.zenreren.cpbase.forum.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aigestudio.datepicker.utils.MeasureUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.email.entity.ChooseObjEntity;
import com.email.view.EmailTextArea;
import com.ixlefen.bean.PictureBean;
import com.ixlefen.util.BitmapUtil;
import com.extra.view.ExtraView;
import com.valvolia.FtpUtil;
import com.valvolia.OnFtpTransferListener;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumSearchAdapter;
import com.zenreren.cpbase.forum.bean.Prm_CreateCardBean;
import com.zenreren.cpbase.forum.bean.Prm_GetForumBoardListBean;
import com.zenreren.cpbase.forum.bean.Rtn_CreateCardResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoard;
import com.zenreren.cpbase.forum.bean.Rtn_ForumBoardBean;
import com.zenreren.cpbase.forum.util.HtmlEncode;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.adapter.RecyclerSpace;
import com.zenreren.cpbase.notice.util.CommonProgressDialog;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.notice.util.chooseobj.ui.ChooseObjUtil;
import com.zenreren.cpbase.notice.util.chooseobj.ui.FileTypeIsFit;
import com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity;
import com.zenreren.cpbase.questionnaire.create.bean.CommonUploadBean;
import com.zenreren.cpbase.questionnaire.create.util.net.UploadFileUtil;
import com.zenreren.cpbase.questionnaire.view.CommonDialog;
import com.zenreren.cpbase.utils.FileUrlPathUtils;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.realtime.chat.adapter.CommonPagerAdapter;
import com.zenreren.realtime.utils.EmojiUtil;
import com.tencent.open.utils.Global;
import com.alvoria.adapter.CommonBaseAdapter;
import com.alvoria.adapter.ViewHolder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ForumCreateCardActivity extends BaseComActivity {
    public String BlackBoardID;
    TextView emptyView;
    TextView file_text1;
    TextView file_text2;
    TextView file_text3;
    TextView file_text4;
    private ImageView mBackImageView = null;
    private EditText mTitleText = null;
    private TextView mSectionSpinner = null;
    private ImageView mInviteObjImageView = null;
    private RadioGroup mRadioGroup = null;
    private EditText mContentText = null;
    private Button mPublishButton = null;
    private ExtraView mExtraView = null;
    private CommonProgressDialog mUploadDialog = null;
    private ListBaseAdapter mSpinnerAdapter = null;

    private ArrayList<String> mBoardNameList = null;
    private ArrayList<Rtn_ForumBoard> mBoardList = null;

    private InputMethodManager mInputManager = null;
    private FtpUtil mFtpUtil = null;
    private Rtn_ForumBoard mCurrentSelectedBoard = null;
    /**
     * Sent as TopicType. The radio group switches it between 1 and 2, and publishing refuses to
     * proceed while it is -1.
     */
    private int mCurrentTopicType = 1;// 1是普通贴；2是求助贴
    private String mFtpDirectory = null;
    private String mAttachmentUrl = null;

    /**
     * Set when a publish starts. It is cleared on every validation failure, on upload error and on
     * the server reply, so a second tap while a request runs only shows a wait toast.
     */
    private boolean mIsClickPublish = false;
    /**
     * Kept in step with onStart and onStop. The toast(int) override stays silent while it is true.
     */
    private boolean mIsActivityStop = false;
    /**
     * Set in onDestroy. The async callbacks check it and skip the UI work they would otherwise do
     * on a finished screen.
     */
    private boolean mIsActivityDestroy = false;
    private TextView mExtraImageView = null;
    /**
     * Local paths gathered at publish time, the attachment first and the grid pictures after it.
     * uploadFileByNet turns it into upload entries and server URLs in the same order.
     */
    private ArrayList<String> mLocalPathList = new ArrayList<String>();

    private ImageView abiv_addpicture_to_content;
    private AutoBgImageView emojiBtn = null;
    protected LinearLayout mSmileLinearLayout = null;
    private ViewPager mSmileViewPager = null;
    // 存储小圆点的LinearLayout
    private LinearLayout mDotLinearLayout = null;

    private LinearLayout fileView;
    /**
     * Holds the single attachment. setFujianList clears it before adding, so it keeps at most one
     * entry, and the delete button sets it to null.
     */
    private ArrayList<PictureBean> AddPictureBeanList;
    private TextView creat_img;
    private String path = null;
    private ArrayList<PictureBean> mPictureBeanList = null;  //邮件附件
    /**
     * Placeholder item that works as the grid's add button. Its path is null, which keeps it out
     * of the upload list. Its bitmap is non-null, which is how the grid adapter tells it apart
     * from real files.
     */
    private PictureBean mAddPictureBean = null;         //添加按钮
    private static final String EMOJI_FILE_NAME_PREFIX = "ee_static_";   //表情名称前缀
    private static final String EMOJI_DELETE_NAME = "emoji_delete";      //表情删除符号名称
    private static final String EMOJI_REFLECTION_PATH = "com.zenreren.cpbase.utils.EmojiUtil";           //反射路径
    private static final int TOTAL_EMOJI_NUMBER = 60;   //总表情数
    private static final int EACH_PAGE_EMOJI_NUMBER = 20;  //每页表情数
    private int mAddPictureViewWH = 0;
    /**
     * Cap on grid items. Once the pictures plus the add button exceed it, the button is removed,
     * which leaves at most this many pictures.
     */
    private int ADD_MAX_PICTURE_NUMBER = 5;// 最多允许存在的添加图片数量
    private AddGridAdapter mAddGridAdapter = null;
    private GridView mAddGridView = null;
    /**
     * Tree of chooser nodes kept between chooser visits and handed back to SelectActivity through
     * ChooseObjGlobal.
     */
    private ArrayList<ObjNodeEntity> mRootNodeList = null;
    private ArrayList<View> mDotViewList = null;  //存储小圆点的容器
    private ArrayList<String> mEmojiResList = null;  //存储表情名称的容器
    private ImageView mArrowForum;
    private LinearLayout linearlayout;
    private ListView popListView;
    private PopupWindow popupwindow;
    /**
     * Picker helper created in init. Its tempFile is read when a photo is taken and again when the
     * attachment name is built for a post.
     */
    private SelectFile selectFile;
    /**
     * Says which picker is pending: 1 sends picked files to the picture grid, 2 makes them the
     * single attachment. It is set just before a picker opens and read when the result arrives.
     */
    int IsAddFujian = 0;
    /**
     * Comma-joined node IDs of the chosen people with no trailing comma, sent as the UserID
     * parameter; nodes 11 and 12 give "11,12".
     */
    String userIds = "";
    int i = 0;
    String attachUrl = "";
    private TextView barOperateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_create_card_activity);
        // Binding must come before init, because init calls mChooseObjText, a ButterKnife-bound
        // view.
        ButterKnife.bind(this);
        // findView fills the view fields that init, initAddGridView and registerListener use, so
        // it runs first. init also creates the action bar views that registerListener wires up.
        findView();
        init();
        initAddGridView();
        registerListener();

    }

    /**
     * Starts the grid with only the add button, whose bitmap is sized from a dimension, and binds
     * the adapter over mPictureBeanList. Later edits to that list reach the screen through
     * notifyDataSetChanged.
     */
    private void initAddGridView() {
        mAddPictureViewWH = (int) getResources().getDimension(R.dimen.forum_addImageView_wh_gridview_item_report_activity);
        mAddPictureBean = new PictureBean(null, null, BitmapUtil.getBitmap(this, R.drawable.email_add_file_nomal,
                mAddPictureViewWH, mAddPictureViewWH));
        mPictureBeanList = new ArrayList<PictureBean>(
                ADD_MAX_PICTURE_NUMBER);
        mPictureBeanList.add(mAddPictureBean);
        mAddGridAdapter = new AddGridAdapter(this, R.layout.email_gridview_item, mPictureBeanList);
        mAddGridView.setAdapter(mAddGridAdapter);
    }

    @BindView(R.id.chooseObjText)
    EmailTextArea mChooseObjText;
    @BindView(R.id.objLinearLayout)
    LinearLayout objLinearLayout;

    /**
     * Opens the people chooser with request code 324. The previous keys and the node tree travel
     * through static ChooseObjGlobal fields rather than the intent, and onActivityResult reads the
     * tree back from the same place.
     */
    @OnClick(R.id.chooseObjText)
    public void onViewClicked() {
        // 上一次的选中实体类
        String[] outKeys = mChooseObjText.getOutKeys();

        Intent intent = new Intent(thisActivity, SelectActivity.class);
        intent.putExtra("sysID", "220");
        intent.putExtra("type", 1);
        ChooseObjGlobal.outKeys = outKeys;
        ChooseObjGlobal.mRootNodeList = mRootNodeList;
        startActivityForResult(intent, 324);  //跳转到邀请对象界面
    }
    /**
     * Removes one picture from the grid. When only the add button is left, the grid switches to
     * one column, and the whole file area hides if there is also no attachment.
     */
    private void deletePictureFromGridView(PictureBean pictureBean) {
        //从集合中删去指定照片
        mPictureBeanList.remove(pictureBean);
        //如果照片中添加按钮元素并不存在，则再add()加到最后
        if (!mPictureBeanList.contains(mAddPictureBean)) {
            mPictureBeanList.add(mAddPictureBean);
            //在最大可选数量为1的特殊情况下，点击删除图片则将path置为空
            if (ADD_MAX_PICTURE_NUMBER == 1) {
                path = null;
            }
        }
        //如果只有照片为1，则换列
        if (mPictureBeanList.size() == 1) {
            mAddGridView.setNumColumns(1);
        }
        mAddGridAdapter.notifyDataSetChanged();
        if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() == 1)
            if (isEmpty(AddPictureBeanList)) {
                hideView(fileView);
            }
    }

    /**
     * Inserts at index 0 so the add button stays last. With a cap of 5, four pictures plus the
     * button make 5 items; a fifth picture makes 6, so the button goes and five pictures remain.
     * The column count returns to the cap, undoing the one-column layout used for a button-only
     * grid.
     */
    private void addPictureToGridView(PictureBean pictureBean) {
        showView(fileView);
        mAddGridView.setNumColumns(ADD_MAX_PICTURE_NUMBER);
        mPictureBeanList.add(0, pictureBean);
        //如果数量超过最大数量，则remove掉添加按钮
        if (mPictureBeanList.size() > ADD_MAX_PICTURE_NUMBER) {
            mPictureBeanList.remove(mAddPictureBean);
        }
        mAddGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first, so async callbacks that arrive after this point skip their UI work.
        mIsActivityDestroy = true;
        // 退出界面后提前清理硬盘缓存，释放空间
        mExtraView.clearDiskCache();

        mExtraView.destroy();
        // The chooser state lives in static ChooseObjGlobal fields shared with SelectActivity.
        // Clearing them here keeps the next screen from starting with this screen's selection.
        if (ChooseObjGlobal.mRootNodeList != null) {
            ChooseObjGlobal.mRootNodeList.clear();
            ChooseObjGlobal.mRootNodeList = null;
        }
        if (ChooseObjGlobal.mSearchNodeList != null) {
            ChooseObjGlobal.mSearchNodeList.clear();
            ChooseObjGlobal.mSearchNodeList = null;
        }

        if (ChooseObjGlobal.outKeys != null) {
            ChooseObjGlobal.outKeys = null;
        }
        ChooseObjGlobal.PublisherIdentity = null;

        mChooseObjText.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the extra view first, whatever its request code, before this screen
        // checks its own codes.
        mExtraView.onActivityResult_2(requestCode, resultCode, data);
        // Only a chooser result carrying ChooseObjGlobal.RESULT_CODE updates the people list. Any
        // other result leaves the earlier selection and userIds as they were.
        if (requestCode == 324 && resultCode == ChooseObjGlobal.RESULT_CODE) {
            if (ChooseObjGlobal.mRootNodeList != null) {
                mRootNodeList = ChooseObjGlobal.mRootNodeList;
                userIds = "";
                // ============获取选中的节点集合==============
                ChooseObjGlobal.mSelectNodeList = ChooseObjUtil
                        .getAllSelectNodeList();
                // A null or empty selection is replaced by an empty list, which sends the next
                // check to the branch that clears and hides the people field.
                if (isEmpty(ChooseObjGlobal.mSelectNodeList)) {
                    ChooseObjGlobal.mSelectNodeList = new ArrayList<>();
                }

                if (ChooseObjGlobal.mSelectNodeList != null
                        && !ChooseObjGlobal.mSelectNodeList.isEmpty()) {
                    // Three parallel arrays, one slot per selected node, give the text area names,
                    // IDs and keys in the same order. userIds is built alongside: IDs 11 and 12
                    // give "11,12," and then "11,12" once the last comma is cut.
                    String[] names = new String[ChooseObjGlobal.mSelectNodeList.size()];
                    String[] ids = new String[names.length];
                    String[] keys = new String[ids.length];
                    for (int i = 0; i < names.length; i++) {
                        ObjNodeEntity entity = ChooseObjGlobal.mSelectNodeList
                                .get(i);
                        names[i] = ChooseObjUtil.getObjName(entity);
                        ids[i] = entity.getNodeId();
                        keys[i] = entity.getNodeKey();
                        userIds += entity.getNodeId() + ",";
                    }
                    if (userIds.length() > 0) {
                        userIds = userIds.substring(0, userIds.length() - 1);
                    }
                    showView(mChooseObjText);

                    mChooseObjText.setContent(names, ids, keys);
                } else {
                    mChooseObjText.clearContent();
                    hideView(mChooseObjText);
                }
            }
        }
        PictureBean pictureBean = null;
        // Results with any other request code, including the multi-file picker, go to
        // showAddFileView instead.
        if (requestCode == SelectFile.PHOTO_REQUEST_FILE) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case SelectFile.PHOTO_REQUEST_TAKEPHOTO:
                        path = selectFile.tempFile.getAbsolutePath();
                        // A path that FileTypeResult rates as anything but NORMAL ends the whole
                        // method, so no attachment is set from it.
                        if (FileTypeResult(false, FileTypeIsFit.FORUM_TYPE, path) != FileTypeIsFit.NORMAL) {
                            return;
                        }
                        // The shown name is the file name followed by the getSize text in
                        // brackets: a.pdf with size text S becomes a.pdf[S].
                        pictureBean = new PictureBean(selectFile.tempFile.getName() + "[" + selectFile.getSize(selectFile.tempFile) + "]", path, null);
                        setFujianList(pictureBean);
                        break;
                    case SelectFile.PHOTO_REQUEST_GALLERY:
                        path = selectFile.getPath(data);
                        if (FileTypeResult(false, FileTypeIsFit.FORUM_TYPE, path) != FileTypeIsFit.NORMAL) {
                            return;
                        }

                        File file = new File(path);
                        PictureBean pictureBean1 = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]", path, null);
                        setFujianList(pictureBean1);
                        break;
                    case SelectFile.PHOTO_REQUEST_FILE:
                        path = selectFile.getPath(data);
                        if (FileTypeResult(false, FileTypeIsFit.FORUM_TYPE, path) != FileTypeIsFit.NORMAL) {
                            return;
                        }
                        File file2 = new File(path);
                        PictureBean pictureBean2 = new PictureBean(selectFile.getName(file2) + "[" + selectFile.getSize(file2) + "]", path, null);
                        setFujianList(pictureBean2);
                        break;
                    // This case has no statements, so a video result falls through to the music
                    // case and is handled the same way.
                    case SelectFile.PHOTO_REQUEST_VIDEO:

                    case SelectFile.PHOTO_REQUEST_MUSIC:
                        path = selectFile.getPath(data);
                        if (FileTypeResult(false, FileTypeIsFit.FORUM_TYPE, path) != FileTypeIsFit.NORMAL) {
                            return;
                        }
                        File file3 = new File(path);
                        PictureBean pictureBean3 = new PictureBean(selectFile.getName(file3) + "[" + selectFile.getSize(file3) + "]", path, null);
                        setFujianList(pictureBean3);


                        break;
                    default:
                        break;
                }
            }
        } else {
            showAddFileView(requestCode, resultCode, data, pictureBean);
        }
        
    }
    /**
     * Replaces the single attachment: the list is cleared before the new item goes in, so only the
     * latest pick survives. A non-null item shows its name and sets the counter to 1. Null still
     * shows the row but leaves the list empty and the counter blank.
     */
    private void setFujianList(PictureBean pictureBean) {
        if (AddPictureBeanList == null) {
            AddPictureBeanList = new ArrayList<>();
        } else {
            AddPictureBeanList.clear();
        }
        if (pictureBean != null) {
            showView(fileView);
            creat_img.setVisibility(View.VISIBLE);
            findViewById(R.id.del_img).setVisibility(View.VISIBLE);
            creat_img.setText(pictureBean.getName());
            AddPictureBeanList.add(pictureBean);
            mExtraImageView.setText("1");
        } else {
            creat_img.setVisibility(View.VISIBLE);
            findViewById(R.id.del_img).setVisibility(View.VISIBLE);
            mExtraImageView.setText("");
        }

    }

    /**
     * Handles the multi-file picker. Nothing happens unless the result is OK and the Path list is
     * non-empty, and only the four listed resource types are processed. IsAddFujian picks the
     * target: 1 adds each accepted path to the picture grid, and 2 passes each to setFujianList,
     * which keeps only the last accepted one.
     */
    private void showAddFileView(int requestCode, int resultCode, Intent data, PictureBean pictureBean) {
        if (requestCode == SelectFile.FILE_REQUEST_MULTI_FILE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> pathArray = data.getStringArrayListExtra("Path");
                int type = data.getIntExtra("ResType", -1);
                if (isEmpty(pathArray)) {
                    return;
                }
                switch (type) {
                    case SelectFile.PHTOT:
                    case SelectFile.VIDEO:
                    case SelectFile.MUSIC:
                    case SelectFile.DOC: {
                        int len = pathArray.size();
                        for (int i = 0; i < len; i++) {
                            path = pathArray.get(i);
                            if (IsAddFujian == 1) {
                                // Picture mode passes true as the first FileTypeResult argument,
                                // while attachment mode passes false. A rejected path is skipped
                                // with continue, so the remaining paths are still processed.
                                if (FileTypeResult(true, FileTypeIsFit.FORUM_TYPE, path) != FileTypeIsFit.NORMAL) {
                                    continue;
                                }
                                File file = new File(path);
                                PictureBean pictureBean2 = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]", path, null);
                                addPictureToGridView(pictureBean2);
                            } else if (IsAddFujian == 2) {
                                if (FileTypeResult(false, FileTypeIsFit.FORUM_TYPE, path) != FileTypeIsFit.NORMAL) {
                                    continue;
                                }
                                File file = new File(path);
                                PictureBean pictureBean2 = new PictureBean(selectFile.getName(file) + "[" + selectFile.getSize(file) + "]", path, null);
                                setFujianList(pictureBean2);
                            }

                        }
                        break;
                    }

                }
            }
        }
    }
    /**
     * Looks up the views, then builds the emoji pages. initEmojiResList must run before
     * initSmileViewPager, because each page takes a slice of mEmojiResList.
     */
    private void findView() {
        mTitleText = (EditText) findViewById(R.id.titleText);
        mSectionSpinner = (TextView) findViewById(R.id.sectionSpinner);
        mInviteObjImageView = (ImageView) findViewById(R.id.inviteObjImageView);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mContentText = (EditText) findViewById(R.id.contentText);
        mPublishButton = (Button) findViewById(R.id.publishButton);
        mExtraView = (ExtraView) findViewById(R.id.extraView);
        mExtraImageView = (TextView) findViewById(R.id.extraImageView);//附件
        abiv_addpicture_to_content = (ImageView) findViewById(R.id.abiv_addpicture_to_content);//图片

        creat_img = (TextView) findViewById(R.id.creat_img);
        // Caps the attachment name width at the screen width minus 55dp converted to pixels.
        creat_img.setMaxWidth(getScreenWidth() - MeasureUtil.dp2px(this, 55));
        //表情按钮
        emojiBtn = (AutoBgImageView) findViewById(R.id.emojiBtn);

        mSmileLinearLayout = (LinearLayout) findViewById(R.id.smileLinearLayout);
        mSmileViewPager = (ViewPager) findViewById(R.id.smileViewPager);
        mDotLinearLayout = (LinearLayout) findViewById(R.id.dotLinearLayout);
        fileView = (LinearLayout) findViewById(R.id.fileView);
        mArrowForum = (ImageView) findViewById(R.id.arrowForum);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        mAddGridView = (GridView) findViewById(R.id.addGridView);//图片

        initEmojiResList();
        initSmileViewPager();

        //为ViewPager容器设置滑动监听器
        mSmileViewPager.setOnPageChangeListener(new PageChanger());

    }
    /**
     * 发表主题里，表情按钮的响应事件（显示和隐藏emoji）
     */
    public void emojiClick(View v) {
        if (mSmileLinearLayout.getVisibility() == View.VISIBLE) {
            mSmileLinearLayout.setVisibility(View.GONE);
            emojiBtn.setImageResource(R.drawable.real_chat_emoji_icon);

        } else {
            // The keyboard is closed before the panel is shown, and the button switches to its
            // pressed icon while the panel is open.
            hideKeyboard();
            mSmileLinearLayout.setVisibility(View.VISIBLE);
            emojiBtn.setImageResource(R.drawable.real_chat_emoji_press_icon);
        }
    }

    /**
     * 隐藏表情选择框
     */
    protected void hideBottom() {
        mSmileLinearLayout.setVisibility(View.GONE);
        emojiBtn.setImageResource(R.drawable.real_chat_emoji_icon);
        // Unlike closing through emojiClick, this also hides the keyboard.
        hideKeyboard();
    }

    /**
     * Reads the launch extras, creates the helpers and lists, then starts the board fetch. It must
     * run after findView, because it calls several views found there.
     */
    private void init() {
        selectFile = new SelectFile(this);
        // BlackBoardID holds the board IDs to leave out of the board list. Each ID is matched as
        // a whole entry when the list arrives.
        String BlackBoardID = "";
        // A missing extra leaves the field null, which the board filter treats as no exclusions.
        try {
            BlackBoardID = getIntent().getStringExtra("BlackBoardID");
            this.BlackBoardID = BlackBoardID;
        } catch (Exception e) {

        }
        initActionBar();
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mBoardList = new ArrayList<>();
        mBoardNameList = new ArrayList<>();
        mFtpUtil = new FtpUtil();
        // The spinner adapter shares mBoardNameList, so names added by the board task show up
        // after notifyDataSetChanged.
        mSpinnerAdapter = new ListBaseAdapter(this, mBoardNameList, R.layout.forum_pop_listview_item);
        // The extra view is limited to one generic extra and zero pictures, audio and video.
        mExtraView.setMaxExtraNumber(1);
        mExtraView.setMaxPictureNumber(0);
        mExtraView.setMaxAudioNumber(0);
        mExtraView.setMaxVideoNumber(0);

        mCurrentSelectedBoard = new Rtn_ForumBoard();

        // The board label and the board ID come from the launch extras, so a caller can preselect
        // a board before the list loads.
        try {
            mSectionSpinner.setText(getIntent().getStringExtra("boardname"));
            mCurrentSelectedBoard.setBoardID(getIntent().getStringExtra("boardid"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mChooseObjText.setCanInput(false);

        // The list arrives asynchronously. Until it does, the board selector reports that no
        // boards are available.
        getBoardListByNet();
    }

    /**
     * Most clickable views share the ViewClickListener class, which dispatches on the view ID.
     */
    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        mInviteObjImageView.setOnClickListener(new ViewClickListener());
        mExtraImageView.setOnClickListener(new ViewClickListener());
        barOperateText.setOnClickListener(new ViewClickListener());
        mPublishButton.setOnClickListener(new ViewClickListener());
        abiv_addpicture_to_content.setOnClickListener(new ViewClickListener());
        mChooseObjText.setOnDeleteObjListener(new DeleteObjListener());
        linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name list stays empty until the board task succeeds, so early taps only show
                // a toast.
                if (isEmpty(mBoardNameList)) {
                    toast("暂无可选版块");
                    return;
                }
                // A tap closes an open list and resets the arrow. Otherwise a fresh popup is
                // built.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    mArrowForum.setBackgroundResource(R.drawable.forum_arrow_down);
                } else {

                    showPopupwindow(view, Gravity.BOTTOM, 10);

                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioCheckedChangeListener());
        creat_img.setOnClickListener(new ViewClickListener());
        findViewById(R.id.del_img).setOnClickListener(new ViewClickListener());

        mAddGridView.setOnItemClickListener(new AddGridItemClickListener());

        // Touching the content box closes the board list and the emoji panel. Returning false lets
        // the EditText still receive the touch for focus and cursor placement.
        mContentText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                closePop();
                hideBottom();
                return false;
            }

        });

        // The title box closes only the board list and leaves the emoji panel as it is.
        mTitleText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePop();
                return false;
            }
        });

    }

    /**
     * Builds resource names by padding the index to three digits after the prefix: 7 gives
     * ee_static_007 and 42 gives ee_static_042. With a total of 60, every index falls into one of
     * the two branches.
     */
    private void initEmojiResList() {
        mEmojiResList = new ArrayList<String>();
        for (int i = 0; i < TOTAL_EMOJI_NUMBER; i++) {
            String resName = EMOJI_FILE_NAME_PREFIX;
            if (i <= 9) {
                resName = resName + "00" + i;
            } else if (9 < i && i < 100) {
                resName = resName + "0" + i;
            }
            mEmojiResList.add(resName);
        }
    }

    /**
     * 初始化发表主题的表情ViewPager
     */
    private void initSmileViewPager() {
        // Builds one grid page and one indicator dot per page. With 60 emoji at 20 per page,
        // pageNum is ceil(3.0) = 3. Page i takes names from i*20 up to (i+1)*20, clamped to the
        // list size, and gets the delete entry appended, so each page shows 21 cells.
        int dotWH = (int) getResources().getDimension(R.dimen.emoji_dotView_wh);
        int dotMarginLR = (int) getResources().getDimension(R.dimen.emoji_dotView_margin_lr);
        //ceil()函数返回大于或等于 x 的下一个整数
        int pageNum = (int) Math.ceil(TOTAL_EMOJI_NUMBER / (double) EACH_PAGE_EMOJI_NUMBER);
        //容量为pageNum的View集合容器 pagerViewList，即表情 vp中 要显示的view（每一页有一个gridView）
        ArrayList<View> pagerViewList = new ArrayList<View>(pageNum);
        mDotViewList = new ArrayList<View>(pageNum);

        for (int i = 0; i < pageNum; i++) {
            //设置底部小圆点
            View dotView = View.inflate(this, R.layout.emoji_view_dot, null);
            //DotView的宽高和左右间距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWH, dotWH);
            params.leftMargin = dotMarginLR;
            params.rightMargin = dotMarginLR;
            mDotLinearLayout.addView(dotView, params);
            mDotViewList.add(dotView);
            // Only the first dot starts selected, matching the pager's first page; PageChanger
            // moves the selection after that.
            if (i == 0) {
                dotView.setSelected(true);
            }

            GridView gridView = (GridView) View.inflate(this, R.layout.emoji_viewpager_item_smile, null);
            int endIndex = (i + 1) * EACH_PAGE_EMOJI_NUMBER;
            if (endIndex > mEmojiResList.size()) {
                endIndex = mEmojiResList.size();
            }
            ArrayList<String> dataList = subList(mEmojiResList, i * EACH_PAGE_EMOJI_NUMBER, endIndex);
            dataList.add(EMOJI_DELETE_NAME);
            SmileGridAdapter adapter = new SmileGridAdapter(this, R.layout.emoji_gridview_item_smile, dataList);
            gridView.setAdapter(adapter);
            //为表情的GridView设置监听器
            gridView.setOnItemClickListener(new SmileGridItemClickListener());
            pagerViewList.add(gridView);
        }
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(pagerViewList);
        mSmileViewPager.setAdapter(pagerAdapter);
    }

    /**
     * 获取 parentList 中 startIndex（包含）到 endIndex（不包含）范围内所有元素
     */
    private <T> ArrayList<T> subList(ArrayList<T> parentList, int startIndex, int endIndex) {
        // Unlike List.subList, this returns a new independent list, so appending the delete entry
        // does not touch mEmojiResList. The loop also stops at the parent's end, so an endIndex
        // past it is cut short.
        ArrayList<T> subList = new ArrayList<T>(endIndex - startIndex);
        for (int i = startIndex; i < parentList.size() && i < endIndex; i++) {
            T t = parentList.get(i);
            subList.add(t);
        }
        return subList;
    }

    /**
     * 删除输入框中的文字和表情
     */
    private void deleteTextOrEmoji() {
        int selectionStart = mContentText.getSelectionStart();
        Editable editable = mContentText.getEditableText();
        String text = mContentText.getText().toString();
        // Nothing is deleted when the box is empty or the cursor is at position 0.
        if (!"".equals(text) && selectionStart > 0) {
            String tempStr = text.substring(0, selectionStart);
            int startIndex = tempStr.lastIndexOf("[");
            int endIndex = tempStr.lastIndexOf("]");
            /**
             * [emoji_m00]
             * startIndex        endIndex
             */
            if (startIndex != -1 && endIndex != -1 && startIndex < endIndex && endIndex + 1 == selectionStart) {
                //截取光标前包含括号的表情文本
                String emojiKey = tempStr.substring(startIndex, selectionStart);
                if (EmojiUtil.containsKey(emojiKey)) {
                    //删除表情代码
                    editable.delete(startIndex, selectionStart);
                } else {
                    editable.delete(selectionStart - 1, selectionStart);
                }
            } else {
                editable.delete(selectionStart - 1, selectionStart);
            }
        }
    }

    /**
     * 弹出自定义视图框
     */
    public void showPopupwindow(View parent, int gravity, int offsetY) {
        View customView = this.getLayoutInflater().inflate(R.layout.forum_search_pop, null, false);
        int count = 0;
        if (isNotEmpty(mBoardList)) {
            count = mBoardList.size();
        }
        count = (count == 0) ? 1 : count;
        int height = getResources().getDimensionPixelOffset(R.dimen.forum_creat_pop_height) * count + getResources().getDimensionPixelOffset(R.dimen.forum_creat_pop_padding) * 2;
        if (count < 6) {
            popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, (getScreenHeight() / 2));

        }

        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new ColorDrawable());

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupwindow.setAnimationStyle(R.style.PopupAnimation);
        // Below Android 7.0 the popup drops down from the anchor, with gravity as the x offset and
        // offsetY as the y offset. From 7.0 on it is placed at absolute screen coordinates, 40
        // pixels above the anchor's bottom edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            popupwindow.showAsDropDown(parent, gravity, offsetY);
        else
            popupwindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + gravity, location[1] + parent.getHeight() - 40);


        RecyclerView recyclerview = (RecyclerView) customView.findViewById(R.id.recyclerview);
        if (mBoardNameList != null && mBoardNameList.size() < 2) {
            recyclerview.setFitsSystemWindows(true);
        } else {
            recyclerview.setFitsSystemWindows(false);
        }

        // Shows the board names in two columns. The adapter reads mBoardNameList, whose indices
        // match mBoardList.
        recyclerview.setLayoutManager(new GridLayoutManager(Global.getContext(), 2));
        ForumSearchAdapter forumSearchAdapter = new ForumSearchAdapter(this, mBoardNameList);
        recyclerview.setAdapter(forumSearchAdapter);
        recyclerview.addItemDecoration(new RecyclerSpace(1, getResources().getColor(R.color.color_ededed)));

        forumSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes both lists, which the board task fills in step, so
                // the label and mCurrentSelectedBoard name the same board.
                if (isNotEmpty(mBoardNameList)) {
                    mSectionSpinner.setText(mBoardNameList.get(position));
                    mCurrentSelectedBoard = mBoardList.get(position);
                    mArrowForum.setBackgroundResource(R.drawable.forum_arrow_down);
                    mContentText.setEnabled(true);
                }
                popupwindow.dismiss();
            }
        });


        // A released touch that reaches the popup's root view dismisses it. Returning true
        // consumes the event.
        customView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int height = customView.findViewById(R.id.recyclerview).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    popupwindow.dismiss();
                }
                return true;
            }

        });
    }



    @Override
    public void toast(int resid) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), resid);
        }
    }

    /**
     * Creates the custom action bar and keeps its back icon and operate text. The operate text is
     * what starts publishing in ViewClickListener.
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        barOperateText = (TextView) actionBarView.getView(R.id.operateText);
        titleText.setText(R.string.forum_actionbar_createCard);
        barOperateText.setText(R.string.forum_publishButton_cc_activity);
    }

    @Override
    public void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Text adapter over the board names, binding each name to the text1 view of its row.
     */
    private class ListBaseAdapter extends CommonBaseAdapter<String> {
        public ListBaseAdapter(Context context, ArrayList<String> list, int itemLayoutID) {
            super(context, list, itemLayoutID);
        }

        @Override
        public void convert(ViewHolder viewHolder, String text, int position) {
            TextView titleTextView = (TextView) viewHolder.getView(R.id.text1);
            titleTextView.setText(text);
        }
    }

    /**
     * One listener class for the screen's buttons, dispatching on the clicked view's ID.
     */
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.backImageView:
                    finish();
                    break;
                case R.id.operateText:
                    // Validation runs in order: title, then content, then board. Each failure
                    // toasts and clears mIsClickPublish so the user can try again.
                    if (!mIsClickPublish) {
                        mIsClickPublish = true;
                        String topicTitle = mTitleText.getText().toString().trim();
                        String topicContent = mContentText.getText().toString().trim();
                        // The content is escaped by HtmlEncode and its emoji rewritten before the
                        // emptiness check, so the check applies to the text that will be sent.
                        topicContent = EmojiUtil.remakeEmojiText(HtmlEncode.changeString(topicContent));
                        if ("".equals(topicTitle)) {
                            mTitleText.requestFocus();
                            toast(R.string.forum_write_title);
                            mIsClickPublish = false;
                            return;
                        } else if ("".equals(topicContent)) {
                            mContentText.requestFocus();
                            toast(R.string.forum_write_context);
                            mIsClickPublish = false;
                            return;
                        } else if (mCurrentSelectedBoard == null || mCurrentTopicType == -1 || isEmpty(mSectionSpinner.getText().toString())) {
                            toast("请选择版块");
                            mIsClickPublish = false;
                            return;
                        }

                        // Cleared on each publish so a retry does not collect a path twice.
                        mLocalPathList.clear();

                        if (AddPictureBeanList != null) {
                            for (int i = 0; i < AddPictureBeanList.size(); i++) {
                                String path = AddPictureBeanList.get(i).getPath();
                                if (path != null && !path.equals("")) {
                                    mLocalPathList.add(path);
                                }
                            }
                        }
                        // The add button's null path filters it out here, so only real pictures
                        // are uploaded.
                        if (mPictureBeanList != null) {
                            for (int i = 0; i < mPictureBeanList.size(); i++) {
                                String path = mPictureBeanList.get(i).getPath();
                                if (path != null && !path.equals("")) {
                                    mLocalPathList.add(path);
                                }
                            }
                        }
                        showProgressDialog("发表中...", false);
                        // With no local files the topic is posted at once, with no attachment URL
                        // or name, size 0 and no content images.
                        if (mLocalPathList != null && !mLocalPathList.isEmpty()) {
                            uploadFileByNet(topicTitle, mCurrentSelectedBoard.getBoardID(), mCurrentTopicType, topicContent);
                        } else {
                            createCardByNet(topicTitle, mCurrentSelectedBoard.getBoardID(), mCurrentTopicType, topicContent, null, null, 0, null);
                        }
                    } else {
                        toast(R.string.forum_wait_click_button);
                    }
                    break;
                case R.id.extraImageView:
                    hideBottom();
                    System.out.println("走这里获取附件AddPictureBeanList：" + AddPictureBeanList);
                    // Only one attachment is allowed; while one is present the picker does not
                    // open.
                    if (AddPictureBeanList != null && AddPictureBeanList.size() != 0) {
                        toast("附件已到选取上限");
                        return;
                    }
                    // Attachment mode, read back by showAddFileView when the picker returns.
                    IsAddFujian = 2;
                    showPopUp(mExtraView);
                    break;
                case R.id.creat_img: {
                    try {
                        if (AddPictureBeanList != null) {
                            OpenFileUtil.openFile(ForumCreateCardActivity.this, AddPictureBeanList.get(0).getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Removes the attachment and hides its row. The file area itself hides only when
                // the picture grid holds just the add button.
                case R.id.del_img:
                    creat_img.setVisibility(View.GONE);
                    findViewById(R.id.del_img).setVisibility(View.GONE);
                    AddPictureBeanList = null;
                    mExtraImageView.setText("");
                    if (mPictureBeanList.contains(mAddPictureBean) && mPictureBeanList.size() == 1)
                        if (isEmpty(AddPictureBeanList)) {
                            hideView(fileView);
                        }

                    break;
                case R.id.abiv_addpicture_to_content://点击图片
                    hideBottom();
                    // The picker opens only while the add button is still in the grid, which means
                    // there are fewer pictures than the cap.
                    if (mPictureBeanList.contains(mAddPictureBean)&&mPictureBeanList.size()<=6) {
                        IsAddFujian = 1;
                        selectFile.getMultiFile(true, false, false, false, true, 1);
                    } else {
                        toast("图片已到选取上限");
                    }

                    break;
            }
        }
    }
    /**
     * Keeps ChooseObjGlobal.mSelectNodeList and userIds in step when the text area removes a
     * person.
     */
    private class DeleteObjListener implements  EmailTextArea.OnDeleteObjListener {

        @Override
        public void delete(String key) {
            if (ChooseObjGlobal.mSelectNodeList != null && !ChooseObjGlobal.mSelectNodeList.isEmpty()) {
                // The removal inside the for-each loop is followed at once by break, so the
                // iterator is not advanced again and no ConcurrentModificationException is thrown.
                for (ObjNodeEntity entity : ChooseObjGlobal.mSelectNodeList) {
                    if (entity.getNodeKey().equals(key)) {
                        entity.isSelected = false;
                        ChooseObjGlobal.mSelectNodeList.remove(entity);
                        break;
                    }
                }
                rebuildUserIds();
            }
        }

        @Override
        public void deleteOne(ChooseObjEntity objEntity) {
            String key1 = objEntity.outKey;
            if (ChooseObjGlobal.mSelectNodeList != null && !ChooseObjGlobal.mSelectNodeList.isEmpty()) {
                for (ObjNodeEntity entity : ChooseObjGlobal.mSelectNodeList) {
                    if (entity.getNodeKey().equals(key1)) {
                        entity.isSelected = false;
                        ChooseObjUtil.selectNode(entity, false);
                        ChooseObjUtil.updateParentNodeSelectStatus(entity);
                        ChooseObjGlobal.mSelectNodeList.remove(entity);
                        break;
                    }
                }
                rebuildUserIds();
            }
        }

        /**
         * Joins the remaining node IDs with commas and cuts the trailing one; an empty selection
         * yields an empty string.
         */
        private void rebuildUserIds() {
            userIds = "";
            for (ObjNodeEntity entity : ChooseObjGlobal.mSelectNodeList) {
                userIds += entity.getNodeId() + ",";
            }
            if (userIds.length() > 0) {
                userIds = userIds.substring(0, userIds.length() - 1);
            }
        }

    }
    /**
     * Maps the two radio buttons to topic types 1 and 2. Any other ID leaves the type unchanged.
     */
    private class RadioCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.normalRadioButton:
                    mCurrentTopicType = 1;
                    break;
                case R.id.helpRadioButton:
                    mCurrentTopicType = 2;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps a spinner position straight into mBoardList, relying on the same index alignment as the
     * board popup.
     */
    private class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mCurrentSelectedBoard = mBoardList.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Every callback has an empty body, so transfer events reported here change no state.
     */
    private class FtpTransferListener implements OnFtpTransferListener {
        @Override
        public void started(long totalLength) {
        }

        @Override
        public void transferred(int currentLength, long currentTotalLength,
                                long totalLength) {
        }

        @Override
        public void completed(long totalLength) {
        }

        @Override
        public void aborted(long currentTotalLength) {
        }

        @Override
        public void failed(long currentTotalLength) {
        }
    }

    /**
     * Requests the first page of up to 1000 boards for the current user over GET. The async task
     * parses the reply and fills the lists.
     */
    public void getBoardListByNet() {
        Prm_GetForumBoardListBean pb = new Prm_GetForumBoardListBean("getuserboardpagedata", CurrentUser.SchoolID, CurrentUser.UserID, CurrentUser.UserType, 1, 1000);

        String httpMethod = "get";
        GetForumBoardListAsyncTask task = new GetForumBoardListAsyncTask();
        task.execute(ForumGlobal.BASE_URL
                        + "API_Forum_GetUserBoardListForMobile.ashx", pb,
                httpMethod);
    }

    private class GetForumBoardListAsyncTask extends
            AsyncTask<Object, Void, Integer> {
        /**
         * Result codes returned by doInBackground and dispatched in onPostExecute.
         */
        private final int no_network = 0x10;
        private final int success = 0x11;
        private final int success_nodata = 0x12;
        private final int fail = 0x13;

        /**
         * Written on the background thread and read in onPostExecute, which runs after
         * doInBackground returns.
         */
        private ArrayList<Rtn_ForumBoard> boardList = null;

        @Override
        protected Integer doInBackground(Object... params) {
            // A network state of 0 returns before any request is made.
            int networkState = NetworkStateUtil.getNetworkState();
            if (networkState == 0) {
                return no_network;
            }
            String apiURL = (String) params[0];
            Prm_GetForumBoardListBean prm = (Prm_GetForumBoardListBean) params[1];
            String httpMethod = (String) params[2];

            ArrayList<Rtn_ForumBoardBean> boardBeanList;
            if ("get".equalsIgnoreCase(httpMethod)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Method", prm.getMethod());
                map.put("SchoolID", prm.getSchoolID());
                map.put("UserID", prm.getUserID());
                map.put("UserType", prm.getUserType() + "");
                map.put("PageIndex", prm.getPageIndex() + "");
                map.put("PageSize", prm.getPageSize() + "");
                boardBeanList = WebApiUtil.doGet(apiURL, map,
                        Rtn_ForumBoardBean.class);
            } else {
                boardBeanList = WebApiUtil.doPostByForm(apiURL, prm,
                        Rtn_ForumBoardBean.class);
            }

            // A null or empty reply counts as fail. A reply whose first bean has no boards counts
            // as success_nodata, which the user sees as a different outcome.
            if (boardBeanList == null || boardBeanList.size() == 0) {
                return fail;
            }
            // Only the first bean of the reply is read; its page list carries the boards.
            Rtn_ForumBoardBean boardBean = boardBeanList.get(0);
            boardList = boardBean.getUserBoardPageList();
            if (boardList == null || boardList.size() == 0) {
                return success_nodata;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // After destruction the result is dropped, so no dialog or toast is attached to a
            // finished screen.
            if (mIsActivityDestroy) {
                return;
            }
            if (result.intValue() == no_network) {
                toast(R.string.no_network);
            } else if (result.intValue() == success_nodata
                    || result.intValue() == success) {
                if (result.intValue() == success_nodata) {
                    // With no boards the user can only confirm, and confirming closes the screen.
                    // The dialog is not cancellable.
                    CommonDialog.showDialog(1, thisActivity, "暂无可选版块，请在pc端创建或联系管理员", null, "确定", new CommonDialog.OnAlertClickListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }

                    }).setCancelable(false);
                } else {
                    for (Rtn_ForumBoard board : boardList) {
                        // Boards whose ID is a whole entry of BlackBoardID are left out. Names
                        // and boards are added in step to keep their indices aligned.
                        if (BlackBoardID != null && !BlackBoardID.equals("")) {
                            if (!ForumActivity.containsBoardId(BlackBoardID, board.getBoardID())) {
                                mBoardNameList.add(board.getBoardName());
                                mBoardList.add(board);
                            }
                        } else {
                            mBoardNameList.add(board.getBoardName());
                            mBoardList.add(board);
                        }
                    }
                }
                // The names list was filled in place, so the adapter only needs notifying.
                mSpinnerAdapter.notifyDataSetChanged();
            } else if (result.intValue() == fail) {
                toast(R.string.forum_get_section_fail);
            }
        }
    }

    /**
     * Packs the topic fields into a request bean, encoding the title and content with
     * getEncoderString, and starts the post task over GET.
     */
    private void createCardByNet(String TopicTitle, String BoardID, int TopicType, String TopicContent, String Attachmentlist, String AttachmentName, int AttachmentSize, String ContentImg) {

        Prm_CreateCardBean cb = new Prm_CreateCardBean("addtopic", getEncoderString(TopicTitle), BoardID, TopicType, CurrentUser.UserID
                , getEncoderString(TopicContent), Attachmentlist, AttachmentName, AttachmentSize, ContentImg);
        String httpMethod = "get";
        CreateCardAsyncTask task = new CreateCardAsyncTask();
        task.execute(ForumGlobal.BASE_URL
                + "API_Forum_AddTopicForMobile.ashx", cb, httpMethod);
    }

    private class CreateCardAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 0x10;
        private final int success = 0x11;
        private final int fail = 0x12;
        private final int censor = 0x13;//敏感词
        /**
         * Filled on the background thread when the server reports result 9, then shown in the
         * toast.
         */
        private String censorword = "";

        @Override
        protected void onPreExecute() {
            // Replaces any dialog opened by the publish click or the upload with a fresh one for
            // the post request.
            super.onPreExecute();
            dismissProgressDialog();
            showProgressDialog("", false);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int networkState = NetworkStateUtil.getNetworkState();
            if (networkState == 0) {
                return no_network;
            }

            String apiURL = (String) params[0];
            Prm_CreateCardBean prm = (Prm_CreateCardBean) params[1];
            String httpMethod = (String) params[2];

            ArrayList<Rtn_CreateCardResultBean> normalList = null;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("TopicTitle", prm.getTopicTitle());
            map.put("BoardID", prm.getBoardID());
            map.put("TopicType", "" + prm.getTopicType());
            map.put("CreatorID", prm.getCreatorID());
            map.put("TopicContent", prm.getTopicContent());
            map.put("AttachmentUrl", prm.getAttachUrl());
            map.put("AttachmentName", prm.getAttachmentName());
            map.put("AttachmentSize", "" + prm.getAttachmentSize());
            map.put("CreatorName", CurrentUser.UserName);
            map.put("CreatorPhotoPath", CurrentUser.PhotoPath);
            // userIds is trimmed again before sending, so no trailing comma goes out.
            if (userIds.endsWith(",")) {
                userIds = userIds.substring(0, userIds.length() - 1);
            }
            map.put("UserID", userIds);
            map.put("ContentImg", prm.getContentImg());
            // The form-post branch runs for any method string other than get.
            if ("get".equalsIgnoreCase(httpMethod)) {
                normalList = WebApiUtil.doGet(apiURL, map,
                        Rtn_CreateCardResultBean.class);
            } else {
                normalList = WebApiUtil.doPostByForm(apiURL, map,
                        Rtn_CreateCardResultBean.class);
            }

            if (normalList == null || normalList.size() == 0) {
                return fail;
            }
            Rtn_CreateCardResultBean resultBean = normalList.get(0);
            // Result 1 means posted. Result 9 means a blocked word was found, and its text is kept
            // for the toast. Anything else is a failure.
            if (resultBean.getResult() == 1) {
                return success;
            } else if (resultBean.getResult() == 9) {
                //敏感词
                censorword = resultBean.getCensorword();
                return censor;
            } else {
                return fail;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Cleared before the destroyed check, so the flag resets on every reply.
            mIsClickPublish = false;
            if (mIsActivityDestroy) {
                return;
            }
            dismissProgressDialog();
            if (result.intValue() == no_network) {
                toast(R.string.no_network);
            } else if (result.intValue() == success) {
                toast(R.string.forum_submit_success);
                // On success the screen returns RESULT_CODE_CREATE_CARD to its caller and closes.
                // On other outcomes it stays open with the form intact for another attempt.
                setResult(ForumGlobal.RESULT_CODE_CREATE_CARD);
                finish();
            } else if (result.intValue() == fail) {
                toast(R.string.forum_submit_fail);
            } else if (result.intValue() == censor) {
                toast("发帖失败！标题或正文中包含敏感词：" + censorword + " ,请修改后再试");
            }
        }
    }

    /**
     * 上传本地文件，完成后发帖
     */
    private void uploadFileByNet(final String TopicTitle, final String BoardID, final int TopicType, final String TopicContent) {
        // mFileList is cleared first so earlier attempts leave no entries. getExtraList then fills
        // it and rebuilds urlList with one server path per local file.
        mFileList.clear();
        getExtraList(mLocalPathList);
        //urlList  都是存放要传上服务器的附件的路径
        UploadFileUtil.getInstance(ForumCreateCardActivity.this, FileUrlPathUtils.getForumDirectory())
                .upLoadFromLocal(mFileList, new UploadFileUtil.UploadListener() {
                    @Override
                    public void onPreStart() {
                        showProgressDialog("提交中...");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(int position) {
                        // A failed file ends the publish: the flag is cleared, the dialog closed
                        // and no topic is posted.
                        super.onError(position);
                        toast("文件上传失败");
                        mIsClickPublish = false;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        // urlList follows mLocalPathList, attachment first. With an attachment and
                        // URLs A, B, C, attachUrl is A and contentImg is B,C. With no attachment,
                        // contentImg is A,B,C.
                        if (!mIsActivityDestroy) {
                            String attachUrl = "";//附件
                            String contentImg = "";//内容图片
                            int beginindex = 0;
                            // 如果有附件，则取第一条作为附件url
                            if (AddPictureBeanList != null && AddPictureBeanList.size() > 0 && urlList.size() > 0) {

                                attachUrl = urlList.get(0);
                                // A leading comma is stripped from the attachment URL.
                                if (attachUrl.startsWith(",")) {
                                    attachUrl = attachUrl.substring(1, attachUrl.length());
                                }
                                beginindex = 1;
                            }
                            // 其余每条为图片url
                            for (int i = beginindex; i < urlList.size(); i++) {
                                String contentImgText = urlList.get(i);
                                contentImg += contentImgText;
                                // A comma goes between entries but not after the last one.
                                if (i < urlList.size() - 1) {
                                    contentImg += ",";
                                }
                            }
                            File AccathFile = null;
                            if (isNotEmpty(AddPictureBeanList) && AddPictureBeanList.size() > 0) {
                                String localpath = AddPictureBeanList.get(0).getPath();
                                if (isNotEmpty(localpath)) {
                                    AccathFile = new File(localpath);
                                }
                            }
                            // The attachment name comes from the attachment file, or from the
                            // picker's temp file when there is none. The size is the file length
                            // cast to int, or 0.
                            createCardByNet(TopicTitle, BoardID, TopicType, TopicContent, attachUrl, AccathFile == null ? selectFile.getName(selectFile.tempFile) : selectFile.getName(AccathFile), AccathFile == null ? 0 : (int) AccathFile.length(), contentImg);//添加附件
                        } else {
                            // A destroyed screen posts nothing, but the flag is still cleared.
                            mIsClickPublish = false;
                        }

                    }
                });
    }

    //将本地获取到的文件的路径添加到集合中
    List mFileList = new ArrayList();
    /**
     * For each path that is not a web address, creates a random UUID, builds the server path as
     * forum directory + UUID + "." + file type, adds it to urlList, and queues an upload bean with
     * the same UUID as guid. Web addresses add nothing to either list. An empty input leaves
     * urlList as it was.
     */
    private void getExtraList(ArrayList<String> LocalPathList) {
        if (!isEmpty(LocalPathList)) {
            urlList = new ArrayList<>();
            int e = 0;
            for (int count = LocalPathList.size(); e < count; e++) {
                String path = LocalPathList.get(e);
                SelectFile selectFile = this.selectFile;
                //判断是否是网络文件
                if (!SelectFile.isWebFormate(path)) {
                    String md5 = UUID.randomUUID().toString();
                    String filenetPath = FileUrlPathUtils.getForumDirectory() + md5 + "." + SelectFile.getFileTypeFromPath(path);

                    urlList.add(filenetPath);
                    //要上传的文件 路径和文件uid
                    addFileToUploadList(path, md5);
                }
            }
        }
    }

    ArrayList<String> urlList;
    /**
     * Queues one upload entry with its local path, the forum directory as target and the UUID. An
     * empty path is skipped.
     */
    private void addFileToUploadList(String path, String uid) {
        if (!isEmpty(path)) {
            CommonUploadBean bean = new CommonUploadBean();
            bean.setLocalPath(path);
            bean.setHttpPath(FileUrlPathUtils.getForumDirectory());
            bean.setGuid(uid);
            mFileList.add(bean);
        }
    }
    /**
     * Dismisses the board list if it is showing and resets the arrow. Any exception is printed and
     * ignored.
     */
    private void closePop(){
        try {
            if (popupwindow!=null&&popupwindow.isShowing()) {
                popupwindow.dismiss();
                mArrowForum.setBackgroundResource(R.drawable.forum_arrow_down);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //附件PopupWindow
    private void showPopUp(View view) {
        // Full-screen attachment menu that slides up. The picture and file rows open their pickers
        // and close the menu; cancel just closes it.
        View mMenuView = getLayoutInflater().inflate(R.layout.add_file_pop, null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout alert_layout = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
        LinearLayout file_pic = (LinearLayout) mMenuView.findViewById(R.id.file_pic);
        LinearLayout file_file_photo = (LinearLayout) mMenuView.findViewById(R.id.file_file_photo);
        LinearLayout file_file = (LinearLayout) mMenuView.findViewById(R.id.file_file);
        LinearLayout file_cancel = (LinearLayout) mMenuView.findViewById(R.id.file_cancel);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        alert_layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));//启动的时候做的动画
        popupWindow.setAnimationStyle(R.style.PopupDownAnimation);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Same version split as the board popup: a drop-down below Android 7.0, and placement at
        // the anchor's screen position from 7.0 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            popupWindow.showAsDropDown(view);
        else
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // A released touch above the top of the alert layout dismisses the menu. Every
                // touch is consumed.
                int height = mMenuView.findViewById(R.id.alert_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }

        });

        file_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int picNum = 4 - mPictureBeanList.size();
                selectFile.getMultiFile(true, false, false, false, true, 1);
                popupWindow.dismiss();
            }
        });
        file_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFile.getFile();
                popupWindow.dismiss();
            }
        });
        file_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Resolves each emoji name to a drawable ID by name at bind time. The delete entry also gets
     * its own background and a click listener that calls deleteTextOrEmoji.
     */
    private class SmileGridAdapter extends com.zenreren.realtime.chat.adapter.CommonBaseAdapter<String> {
        private Resources resources = null;
        private String packageName = null;

        public SmileGridAdapter(Context context, int itemLayoutID, ArrayList<String> list) {
            super(context, itemLayoutID, list);
            resources = context.getResources();
            packageName = context.getPackageName();
        }

        @Override
        public void convert(com.zenreren.realtime.chat.utils.ViewHolder viewHolder, String resName) {
            ImageView iconImageView = (ImageView) viewHolder.getView(R.id.iconImageView);
            int resID = resources.getIdentifier(resName, "drawable", packageName);
            iconImageView.setImageResource(resID);
            //如果是最后一个图片，则是删除图标(emoji_delete)，添加点击监听器，并特殊设置其背景
            if (EMOJI_DELETE_NAME.equals(resName)) {
                // SmileGridItemClickListener returns early for this entry, so deletion runs only
                // through the listener set here.
                View convertView = viewHolder.getConvertView();
                convertView.setBackgroundResource(R.drawable.emoji_selector_delete_gridview_item_smile);
                convertView.setOnClickListener(new DeleteClickListener());
            }
        }
    }

    class PageChanger implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // pageNum is computed the same way as in initSmileViewPager, so it matches the size of
            // mDotViewList. Only the dot at the new page index stays selected.
            int pageNum = (int) Math.ceil(TOTAL_EMOJI_NUMBER / (double) EACH_PAGE_EMOJI_NUMBER);
            for (int i = 0; i < pageNum; i++) {
                if (i == position) {
                    mDotViewList.get(position).setSelected(true);
                } else {
                    mDotViewList.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * 给表情的删除按钮添加点击删除的监听器
     */
    private class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            deleteTextOrEmoji();
        }
    }

    /**
     * 设置表情的GridView监听器
     */
    private class SmileGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Reads the public static field whose name equals the resource name, such as
                // ee_static_007, from the class at EMOJI_REFLECTION_PATH. The emoji text built
                // from its String value is inserted at the cursor. A missing class or field is
                // caught and printed, and nothing is inserted.
                String resName = (String) parent.getItemAtPosition(position);
                if (EMOJI_DELETE_NAME.equals(resName)) {
                    return;
                }
                //获取当前光标位置
                int index = mContentText.getSelectionStart();
                Editable editable = mContentText.getEditableText();     //输入框内可编辑文本
                Class<?> clz = Class.forName(EMOJI_REFLECTION_PATH);       //静态类获取
                Field field = clz.getField(resName);
                editable.insert(index, EmojiUtil.getEmojiText(ForumCreateCardActivity.this, (String) field.get(null)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the grid cells. A null thumbnail marks a real file, which is loaded through selectFile
     * and given a delete icon. The add button shows its own bitmap and selector background, with
     * no delete icon and no name.
     */
    private class AddGridAdapter extends com.ixlefen.adapter.CommonBaseAdapter<PictureBean> {
        public AddGridAdapter(Context context, int itemLayoutID, ArrayList<PictureBean> list) {
            super(context, itemLayoutID, list);
        }

        @Override
        public void convert(com.ixlefen.adapter.ViewHolder viewHolder, final PictureBean pictureBean) {
            ImageView addImageView = (ImageView) viewHolder.getView(R.id.addImageView);  //附件
            ImageView del_img = (ImageView) viewHolder.getView(R.id.delImg);
            TextView nameText = (TextView) viewHolder.getView(R.id.nameText);
            if (pictureBean.getThumbnailBitmap() == null) {
                Log.i("xxx", pictureBean.getPath());
                selectFile.setImage(addImageView, pictureBean.getPath());
                del_img.setVisibility(View.VISIBLE);
                addImageView.setBackgroundDrawable(null);
                del_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePictureFromGridView(pictureBean);

                    }
                });
            } else {
                addImageView.setImageBitmap(pictureBean.getThumbnailBitmap());
                del_img.setVisibility(View.GONE);
                addImageView.setBackgroundResource(R.drawable.email_selector_add_file_create_activity);
            }
            if (pictureBean != mAddPictureBean) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(pictureBean.getName());
            } else {
                nameText.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Tapping the add button opens the picture picker in grid mode when there is room. Tapping a
     * picture opens its file through OpenFileUtil.
     */
    private class AddGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            closePop();
            PictureBean pictureBean = mPictureBeanList.get(position);
            if (pictureBean == mAddPictureBean) {
                hideKeyboard();
                hideBottom();
                // Same cap check as the picture button in ViewClickListener.
                if (mPictureBeanList.contains(mAddPictureBean)&&mPictureBeanList.size()<=6){
                    IsAddFujian = 1;
                    selectFile.getMultiFile(true, false, false, false, true, 1);
                } else {
                    toast("图片已到选取上限");
                }

            } else {
                try {
                    if (pictureBean.getPath() != null) {
                        OpenFileUtil.openFile(ForumCreateCardActivity.this, pictureBean.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
