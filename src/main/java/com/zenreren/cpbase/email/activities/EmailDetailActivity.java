/*
 * Shows one email's detail and the actions on it. Launch extras give the email ID and whether it
 * came from the inbox or the sent box. readCache shows a locally cached copy if one exists, and
 * getEmailContentByNet then fetches the server copy. Both paths end in updateView, which refills
 * the body list (video, audio and text parts) and the attachment grid in place. Attachment
 * downloads report progress as broadcasts whose action is the email ID; reBroadcastReceiver turns
 * them into ring updates and isFinish states. Finished downloads are recorded in preferences under
 * the keys built by initPreKey. Popup menus start the delete, repeal, reply and importance tasks,
 * and every task's onPostExecute returns early once the activity is destroyed.
 */
package com.zenreren.cpbase.email.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draneria.entity.SpanEntity;
import com.draneria.span.OnTextSpanClickListener;
import com.draneria.view.GifTextView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.bean.Prm_DeleteEmailBean;
import com.zenreren.cpbase.email.bean.Prm_GetEmailContentBean;
import com.zenreren.cpbase.email.bean.Prm_RepealEmailBean;
import com.zenreren.cpbase.email.bean.Prm_SetImportantEmailBean;
import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.email.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.email.bean.Rtn_EmailContentBean;
import com.zenreren.cpbase.email.bean.Rtn_EmailExtra;
import com.zenreren.cpbase.email.bean.Rtn_RepalBean;
import com.zenreren.cpbase.email.view.moreButtonListener;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.global.EmailGlobal;
import com.zenreren.cpbase.notice.bean.AttachmentDataEntity;
import com.zenreren.cpbase.notice.util.OkHttpUtil;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.questionnaire.create.util.net.UploadFileUtil;
import com.zenreren.cpbase.utils.AttachmentUtil;
import com.zenreren.cpbase.utils.DateFormatUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.RoundProgressBar;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jiecaovideoplayer.CustomView.JCVideoPlayerStandardShowTitleAfterFullscreen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.videolan.vlc.gui.audio.AudioManager;
import org.videolan.vlc.gui.audio.AudioViewSimple;

public class EmailDetailActivity extends BaseComActivity {
    private ImageView mBackImageView = null;
    private ListView mListView = null;
    private Button mDeleteButton = null;
    private Button mReplyButton = null;
    private TextView mAttachmentLabelText = null;
    private LinearLayout mLineView = null;
    private GridView mAttachmentGridView = null;
    private ListBaseAdapter mListAdapter = null;
    /**
     * Body parts shown by ListBaseAdapter. The adapter holds this same list object, so updateView
     * clears and refills it rather than replacing it; a new list would leave the adapter showing
     * the old one.
     */
    private ArrayList<ParseUtil.ViewDataEntity> mDataList = null;
    private GridBaseAdapter mGridAdapter = null;
    /**
     * Attachment entries shown by GridBaseAdapter, shared by reference in the same way as
     * mDataList. Grid positions index this list, isFinish and the per-position preference keys
     * alike.
     */
    private ArrayList<AttachmentDataEntity> mAttachmentDataList = null;
    /**
     * Content width available for images: screen width minus the left and right padding. For
     * example, 1080 px minus 2 × 32 px gives 1016. It is passed as both the width and the height
     * limit to GifTextViewHelper and to every text row.
     */
    private int mBitmapMaxWidth = 0;

    private String mEmailID = null;
    private String mEmailTitle = null;
    private String mCreateTime = null;
    private String mReceiverName = "";
    private String mPublisherName = null;
    private String mPublisherID = null;
    /**
     * Echoed back as the result code after a successful delete or repeal. It stays 0 when the
     * activity is opened with only the "Data" extra.
     */
    private int mResultCode = 0;
    private GifTextViewHelper mGifTextViewHelper = null;
    private String mDownloadPathKey;                    //SharedPreferences的key
    private String mIsDownloadKey;                      //SharedPreferences的key
    /**
     * True for the "Data" launch path and for bundles whose "isReceive" is true. It picks the
     * detail endpoint, the delete type, the popup menu and whether the reply button shows.
     */
    private boolean mIsReceive = false;                  //传递过来的收件箱
    private boolean mIsActivityStop = false;            //Activity停止
    private boolean mIsActivityDestroy = false;        //Activity已经销毁
    private boolean mIsImportant = false;            //重要邮件
    /**
     * Written on the background thread by GetEmailContentAsyncTask.doInBackground, and on the UI
     * thread by the readCache callback. The cache callback adopts its copy only while this is
     * still null, so a server reply that arrived first is kept.
     */
    Rtn_EmailContentBean emailContentBean;
    /**
     * Download state per attachment position: 0 not downloading (start or after failure), 1 in
     * progress, 2 finished. updateView allocates it with one zeroed slot per attachment each time
     * it renders, so it stays null until the first render that has attachments, and every render
     * resets all states to 0.
     */
    private volatile int isFinish[];
    /**
     * Set when the cached copy is shown. It suppresses the loading dialog of the network fetch and
     * makes saveDetail2Cache skip its database write.
     */
    private boolean isSaved = false;
    //头
    TextView emailTitleText;
    TextView publisherText;
    TextView receiverText;
    TextView timeText;
    ImageView moreText;
    /**
     * Error panel shown in place of the content on a fetch failure or a lack of network. Tapping
     * it calls getEmailContentByNet again.
     */
    private EmptyLayout noButton;
    private LinearLayout layout;

    /**
     * These two are assigned only when the inbox popup is built. They are only read after an
     * importance change succeeds, and that request can only start from that popup, so they are set
     * by then.
     */
    private ImageView email_importImg;
    private TextView email_importText;

    /**
     * 头部更多按钮
     */
    ImageView mBarOperateText;
    private boolean haveReply = false;

    /**
     * Receives download progress sent by download().onProgress. The broadcast action is the email
     * ID, "len" is the progress value and "pos" is the attachment position.
     */
    BroadcastReceiver reBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(mEmailID)) {
                    int prog = intent.getIntExtra("len", 0);
                    int pos = intent.getIntExtra("pos", 0);
                    // pos is an adapter position, so it is shifted by the first visible position to
                    // find the grid's child. If that cell is not on screen, no ring is updated.
                    View child = mAttachmentGridView.getChildAt(pos - mAttachmentGridView.getFirstVisiblePosition());
                    RoundProgressBar mRoundProgressBar = child == null ? null : (RoundProgressBar) child.findViewById(R.id.download);
                    if (mRoundProgressBar != null) {
                        mRoundProgressBar.setProgress(prog);
                        mRoundProgressBar.setVisibility(View.VISIBLE);
                    }
                    // Every progress tick marks the slot as in progress, so a click on that cell
                    // gets the "downloading" toast instead of a second download.
                    if (isFinish != null) {
                        isFinish[pos] = 1;
                    }

                    // Progress of 99 or more counts as finished. For example, len 50 shows the
                    // ring at 50 with state 1, while len 99 hides the ring and sets state 2.
                    if (prog >= 99) {
                        if (mRoundProgressBar != null) {
                            mRoundProgressBar.setVisibility(View.INVISIBLE);
                        }
                        if (isFinish != null) {
                            isFinish[pos] = 2;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Context handed to dialogs and OpenFileUtil from inner and anonymous classes, where a bare
     * "this" would mean the listener object.
     */
    Context thisActivity = this;

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_detail_activity);
        // findView must run before init, because init's addHeaderView uses mListView and its error
        // handling uses noButton.
        findView();
        initDb();
        init(savedInstanceState);
        // Runs after init because the keys embed mEmailID, which init reads from the intent.
        initPreKey();
        // The receiver is registered only for a non-empty ID. Its filter matches only broadcasts
        // for this email, so other open detail screens ignore these updates.
        if (isNotEmpty(mEmailID)) {
            IntentFilter intentFilter = new IntentFilter(mEmailID);
            registerReceiver(reBroadcastReceiver, intentFilter);
        }
        // Runs last, because mBackImageView is only set by initActionBar and mAttachmentGridView
        // only by addFooterView, both inside init.
        registerListener();
    }

    /**
     * 初始化保存的值
     *
     * @param savedInstanceState
     */
    private void initSaveValue(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            CommonGlobal.mWebBaseUrl = savedInstanceState.getString("url");
        }
    }

    /**
     * 初始化SharedPreferences的一些KEY
     */
    private void initPreKey() {
        // Example: user "u1" and email "e9" give "u1e9filePath" and "u1e9isDownload". The
        // attachment position is appended at each use, such as "u1e9filePath0", so each user,
        // email and attachment has its own entries.
        mDownloadPathKey = CurrentUser.UserID + mEmailID + "filePath";
        mIsDownloadKey = CurrentUser.UserID + mEmailID + "isDownload";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the flag set in onStop so toast() shows messages again.
        mIsActivityStop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mGifTextViewHelper != null) {
                mGifTextViewHelper.onResume();
            }

            // Forces every grid cell to recheck its file. A file deleted while the screen was
            // hidden brings the ring back and clears that position's preference entries.
            if (mGridAdapter != null) {
                mGridAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mGifTextViewHelper != null) {
                mGifTextViewHelper.onPause();
            }
            // Stops any video playing in the body list when the screen leaves the foreground.
            JCVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending AsyncTasks check this flag in onPostExecute and skip all UI work once it is set.
        mIsActivityDestroy = true;
        try {
            unregisterReceiver(reBroadcastReceiver);
            mDataList.clear();
            if (mGifTextViewHelper != null) {
            }
            // Releases the shared audio playback engine used by the audio rows.
            AudioManager.getInstance().destroyVLC();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity does not close.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 查找控件
     */
    private void findView() {
        mListView = (ListView) findViewById(R.id.listView);
        mDeleteButton = (Button) findViewById(R.id.deleteButton);
        mReplyButton = (Button) findViewById(R.id.replyButton);

        noButton = (EmptyLayout) findViewById(R.id.noData);
        layout = (LinearLayout) findViewById(R.id.layout);

        // The error panel takes the detail list background colour so that it blends with the
        // content it replaces.
        noButton.setBackgroundColor(getResources().getColor(R.color.email_listView_bg_detail_activity));
    }

    /**
     * 步骤1：初始化数据
     */
    private void init(Bundle savedInstanceState) {
        // There are two launch shapes. With a "Data" extra, only the ID is known and the email is
        // treated as received; title, time and names stay null until updateView fills them.
        // Otherwise the extras bundle supplies all fields and is expected to be non-null.
        Intent intent = getIntent();
        if (intent.hasExtra("Data")) {
            mEmailID = intent.getStringExtra("Data");
            mIsReceive = true;
        } else {
            Bundle bundle = intent.getExtras();
            mResultCode = bundle.getInt("resultCode");
            mEmailID = bundle.getString("emailID");
            mEmailTitle = bundle.getString("emailTitle");
            mCreateTime = bundle.getString("createTime");
            mIsReceive = bundle.getBoolean("isReceive", false);
            mIsImportant = bundle.getBoolean("isImportant", false);
            // For sent mail the current user is the publisher and the receiver name comes from the
            // extras. For received mail the sender name and ID come from the extras, and the
            // receiver name starts empty.
            if (!mIsReceive) {
                mReceiverName = bundle.getString("recUserName");
                mPublisherName = CurrentUser.UserName;
            } else {
                mPublisherName = bundle.getString("sendUserName");
                mPublisherID = bundle.getString("sendUserID");
                mReceiverName = "";
            }
        }
        // initActionBar runs first because it assigns mBackImageView and mBarOperateText, which
        // later steps and registerListener use.
        initActionBar();
        initBitmapMaxWidth();
        mDataList = new ArrayList<ParseUtil.ViewDataEntity>();
        mListAdapter = new ListBaseAdapter(this, mDataList);
        // The header is added before setAdapter, an order that older platform versions require for
        // ListView headers.
        addHeaderView();
        // This only looks up the attachment views in the activity layout. It must precede the
        // setAdapter call on mAttachmentGridView below.
        addFooterView();
        mListView.setAdapter(mListAdapter);
        mListView.setDividerHeight(0);

        // Sent mail has nobody to reply to, so the reply button is removed from the layout.
        if (!mIsReceive) {
            mReplyButton.setVisibility(View.GONE);
        }

        mAttachmentDataList = new ArrayList<AttachmentDataEntity>();
        mGridAdapter = new GridBaseAdapter(this, mAttachmentDataList);
        mAttachmentGridView.setAdapter(mGridAdapter);
        try {
            // The helper is created before readCache, because cached content renders through text
            // rows that use it for images.
            mGifTextViewHelper = GifTextViewHelper.getInstance(this, mBitmapMaxWidth, mBitmapMaxWidth);
            //先读缓存，有就显示，再从网络刷新
            readCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not a cached copy exists. The cache read shows its copy only while
        // emailContentBean is still unset, so a reply from this request is not overwritten.
        getEmailContentByNet();

    }

    /**
     * Queries the local database on the background executor for the row whose EmailID matches,
     * then hands the result to the UI thread. The copy is shown only if no server reply has been
     * stored yet and the cached content is non-null. Its importance flag is replaced with the one
     * from the launch extras. setEmailExtraString2List rebuilds the attachment list from the
     * stored string form that saveDetail2Cache wrote.
     */
    private void readCache() throws Exception {
        if (!isEmpty(mEmailID)) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Rtn_EmailContentBean cached = dbUtils.findFirst(
                                Selector.from(Rtn_EmailContentBean.class)
                                        .where(WhereBuilder.b("EmailID", "=", mEmailID)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (emailContentBean == null && cached != null && cached.getEmailContent() != null) {
                                    emailContentBean = cached;
                                    isSaved = true;
                                    emailContentBean.setIsImportant(mIsImportant);//用已有的重要标记
                                    emailContentBean.setEmailExtraString2List();
                                    updateView(0);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 步骤2：注册监听器
     */
    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        mDeleteButton.setOnClickListener(new ViewClickListener());
        mReplyButton.setOnClickListener(new ViewClickListener());
        mAttachmentGridView.setOnItemClickListener(new GridItemClickListener());
        // Tapping the error panel repeats the full fetch; the cache is not read again.
        noButton.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEmailContentByNet();
            }
        });
    }

    /**
     * Messages are dropped while the activity is stopped, so late task results do not toast over
     * another screen.
     */
    @Override
    public void toast(int msgId) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }


    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        ActionBarView mActionBarView = new ActionBarView();
        mActionBarView.createActionBar(this, R.layout.common_actionbar);
        mBackImageView = (ImageView) mActionBarView.getView(R.id.backImageView);
        TextView mTileText = (TextView) mActionBarView.getView(R.id.titleText);
        // The action bar's search image slot is reused as the "more" button, and the text action
        // is hidden.
        mBarOperateText = (ImageView) mActionBarView.getView(R.id.searchImage);
        ((TextView) mActionBarView
                .getView(R.id.operateText)).setVisibility(View.INVISIBLE);
        mTileText.setText(R.string.email_actionbar_emailDetail);
        setImg(mBarOperateText, R.drawable.notice_more);
        mBarOperateText.setVisibility(View.VISIBLE);
        // The menu depends on the mailbox: the inbox gets delete, reply and importance, and the
        // sent box gets repeal and delete.
        mBarOperateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsReceive) {
                    showPopUpRece(v);
                } else {
                    showPopUpSend(v);
                }
            }
        });
    }

    public void setImg(ImageView img, int res) {
        img.setImageResource(res);
    }

    /**
     * After the first layout pass, compares the measured width of the full text with the view's
     * width. img shows when the text is as wide as the view or wider; for example, 420 px of text
     * in a 400 px view shows it. The listener removes itself, so the check runs once.
     */
    private void TvOverFlowed(final TextView tv, final View img) {
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);

                double h = tv.getHeight();
                double w0 = tv.getWidth();
                double w1 = tv.getPaint().measureText(tv.getText().toString());
                if (w1 >= w0) {  //超出一行
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * 添加头布局
     */
    private void addHeaderView() {
        View headerView = View.inflate(this, R.layout.email_listview_header_detail_activity, null);
        mListView.addHeaderView(headerView);


        emailTitleText = (TextView) headerView.findViewById(R.id.emailTitleText);
        LinearLayout receiverlayout = (LinearLayout) headerView.findViewById(R.id.receiver);
        publisherText = (TextView) headerView.findViewById(R.id.publisherText);
        receiverText = (TextView) headerView.findViewById(R.id.receiverText);
        timeText = (TextView) headerView.findViewById(R.id.timeText);
        moreText = (ImageView) headerView.findViewById(R.id.moreText);

        // The title and time from the extras show at once. updateView replaces them when the
        // server copy has non-empty values.
        timeText.setText(mCreateTime);
        emailTitleText.setText(mEmailTitle);

        // 重要邮件图标（红色感叹号）
        if (mIsReceive) {
            publisherText.setText(mPublisherName);
            showView(publisherText);
            //接收邮件
            if (mIsImportant) {
                // Received mail marked important gets the red exclamation mark at the end of the
                // time line.
                setRightImg(timeText, R.drawable.detail_time, R.drawable.email_important);
            } else {
                setRightImg(timeText, R.drawable.detail_time);
            }
        } else {
            // 已发邮件没有发件人
            showView(receiverlayout);
            hideView(publisherText);
        }
        setReceiverNmae();
    }

    /**
     * Turns a null receiver name into an empty string before showing it. It then attaches a new
     * moreButtonListener, which replaces any earlier one. It is called when the header is built
     * and again after the server copy supplies the receiver name.
     */
    public void setReceiverNmae() {
        if (mReceiverName == null) {
            mReceiverName = "";
        }
        if (receiverText != null) {
            receiverText.setText(mReceiverName);
        }
        if (moreText != null && receiverText != null) {
            moreText.setOnClickListener(new moreButtonListener(receiverText, moreText));
        }
    }

    /**
     * If id is 0, all compound drawables are removed from textView. Otherwise both drawables are
     * sized to a square of the extra_drawable_wh dimension, and only the id drawable is attached,
     * at the end (right) side. Bounds must be set first, because setCompoundDrawables uses each
     * drawable's existing bounds.
     */
    public void setRightImg(TextView textView, int nowid, int id) {
        BitmapDrawable leftdrawable = (BitmapDrawable) getResources().getDrawable(nowid);
        if (id == 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            BitmapDrawable rightdrawable = (BitmapDrawable) getResources().getDrawable(id);
            int wh = (int) getResources().getDimension(R.dimen.extra_drawable_wh);
            rightdrawable.setBounds(0, 0, wh, wh);
            leftdrawable.setBounds(0, 0, wh, wh);
            textView.setCompoundDrawables(null, null, rightdrawable, null);
        }
    }

    /**
     * 添加尾布局
     */
    private void addFooterView() {

        // These views are in the activity layout itself, not in a ListView footer; no footer view
        // is added.
        mAttachmentLabelText = (TextView) findViewById(R.id.attachmentLabelText);
        mLineView = (LinearLayout) findViewById(R.id.layout1);
        mAttachmentGridView = (GridView) findViewById(R.id.attachmentGridView);
    }

    /**
     * 获取内容区最大宽度
     */
    private void initBitmapMaxWidth() {
        WindowManager wm = this.getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int padding = (int) (getResources().getDimension(R.dimen.email_rootLinearLayout_padding_lr_listview_item_text_detail_activity) * 2);
        // The padding dimension counts once per side, hence the doubling.
        mBitmapMaxWidth = screenWidth - padding;
    }

    /**
     * 显示图片：已下载则用其他应用打开，否则加载显示
     */
    private void showPicture(GifTextView gifTextView, SpanEntity spanEntity) {
        try {
            File file = mGifTextViewHelper.getDownloadPictureFile(spanEntity);
            if (file != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "image/*");
                startActivity(intent);
            } else {
                mGifTextViewHelper.displayPicture(gifTextView, spanEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用其他应用打开链接
     */
    private void openOtherApp(String url) {
        // Hands any URL to whichever installed app handles ACTION_VIEW for it. startActivity
        // throws if no app can handle it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 正文列表适配器
     */
    private class ListBaseAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private ArrayList<ParseUtil.ViewDataEntity> dataList = null;
        private TextSpanClickListener textSpanClickListener = null;
        /**
         * Always 0; it is passed as the group argument to every text row's initView.
         */
        private int groupIndex = 0;

        public ListBaseAdapter(Context context, ArrayList<ParseUtil.ViewDataEntity> dataList) {
            inflater = LayoutInflater.from(context);
            this.dataList = dataList;
            // One span listener is shared by all text rows; it receives the clicked view and span
            // as arguments.
            textSpanClickListener = new TextSpanClickListener();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            ParseUtil.ViewDataEntity data = dataList.get(position);
            return data.contentType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ParseUtil.ViewDataEntity data = dataList.get(position);
            // Video rows are bound to the part's URL both when created and when recycled, with
            // mode 1 and an empty title.
            if (type == 0) {//视频
                if (convertView == null) {
                    VideoHolder holder = new VideoHolder();
                    convertView = inflater.inflate(R.layout.jc_video_layout, null);
                    holder.jcVideoPlayer = (JCVideoPlayerStandardShowTitleAfterFullscreen) convertView.findViewById(R.id.custom_videoplayer);
                    holder.jcVideoPlayer.setUp(
                            data.mediaUrl, 1
                            , "");
                    convertView.setTag(holder);
                } else {
                    VideoHolder holder = (VideoHolder) convertView.getTag();
                    holder.jcVideoPlayer.setUp(
                            data.mediaUrl, 1
                            , "");
                }
            } else if (type == 1) {//音频
                if (convertView == null) {
                    AudioHolder holder = new AudioHolder();
                    convertView = inflater.inflate(R.layout.email_listview_item_audio_detail_activity, null);
                    holder.audioLinearLayout = (LinearLayout) convertView.findViewById(R.id.audioLinearLayout);
                    // The audio view is built in code and placed inside the row's container.
                    // Recycled rows keep that view and only change its path.
                    AudioViewSimple audioView = new AudioViewSimple(convertView.getContext());
                    audioView.setAudioPath(data.mediaUrl);

                    holder.audioLinearLayout.addView(audioView);
                    holder.audioView = audioView;
                    convertView.setTag(holder);
                } else {
                    AudioHolder holder = (AudioHolder) convertView.getTag();
                    holder.audioView.setAudioPath(data.mediaUrl);
                }
            } else if (type == 2) {//文字和图片
                TextHolder holder;
                if (convertView == null) {
                    holder = new TextHolder();
                    convertView = inflater.inflate(R.layout.email_listview_item_text_detail_activity, null);
                    holder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
                    convertView.setTag(holder);
                } else {
                    holder = (TextHolder) convertView.getTag();
                }
                try {
                    // Text cells are rebound on every call, as are the media URLs of the video and
                    // audio cells.
                    holder.gifTextView.initView(groupIndex, position, data.text, data.spanList, mBitmapMaxWidth, mBitmapMaxWidth, textSpanClickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return convertView;
        }

        class TextHolder {
            GifTextView gifTextView;
        }

        class VideoHolder {
            public LinearLayout audioLinearLayout;
            JCVideoPlayerStandardShowTitleAfterFullscreen jcVideoPlayer;
            ImageView playImageView;
        }

        class AudioHolder {
            LinearLayout audioLinearLayout;
            AudioViewSimple audioView;
        }
    }

    /**
     * Routes taps on links, images, GIFs and zip spans in the body text to OpenFileUtil, with the
     * activity as the context.
     */
    private class TextSpanClickListener implements OnTextSpanClickListener {

        @Override
        public void clickLink(GifTextView gifTextView, SpanEntity spanEntity) {

            OpenFileUtil.openOtherApp(thisActivity, spanEntity.url);
        }

        @Override
        public void clickImage(GifTextView gifTextView, SpanEntity spanEntity) {

            OpenFileUtil.showPicture(thisActivity, mGifTextViewHelper, gifTextView, spanEntity);
        }

        @Override
        public void clickGif(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.showGifPicture(thisActivity, mGifTextViewHelper, gifTextView, spanEntity);
        }

        @Override
        public void clickZip(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.openZip(thisActivity, spanEntity);
        }
    }

    /**
     * 附件
     */
    private class GridBaseAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private ArrayList<AttachmentDataEntity> dataList = null;

        public GridBaseAdapter(Context context, ArrayList<AttachmentDataEntity> dataList) {
            inflater = LayoutInflater.from(context);
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.notice_gridview_item_listview_footer_detail_activity, null);
                holder.iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
                holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
                holder.download = (RoundProgressBar) convertView.findViewById(R.id.download);
                holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AttachmentDataEntity data = dataList.get(position);
            // Both known types use the zip icon, and any other type keeps the icon of the recycled
            // cell.
            if (data.type == 1) {
                holder.iconImageView.setImageResource(R.drawable.icon_zip);
            } else if (data.type == 0) {
                holder.iconImageView.setImageResource(R.drawable.icon_zip);
            }

            holder.nameText.setText(data.name);
            holder.sizeText.setText(data.size);

            // The default path is the download directory plus the attachment's bare file name.
            // getRenamePath replaces it with the path saved after a successful download, if there
            // is one.
            String path = getAttachmentPath(data.name);
            path = getRenamePath(position, path);
            File file = new File(path);
            if (file.exists() && isDownload(position)) {
                holder.download.setVisibility(View.INVISIBLE);

            } else {
                holder.download.setProgress(0);
                holder.download.setVisibility(View.VISIBLE);
                deleteDownloadLog(position);
            }
            return convertView;
        }


        class ViewHolder {
            ImageView iconImageView;
            TextView sizeText, nameText;
            RoundProgressBar download;
        }
    }

    /**
     * 点击事件监听类
     */
    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageView:
                    finish();
                    break;
                case R.id.deleteButton:
                    deleteEmail();
                    break;
                case R.id.replyButton:
                    Reply();
                    break;
            default:
                break;
            }
        }

    }

    /**
     * 下载按钮
     */
    private class GridItemClickListener implements AdapterView.OnItemClickListener {
        AttachmentDataEntity entity;
        String path;
        RoundProgressBar progressBar;

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            entity = mAttachmentDataList.get(position);

            progressBar = (RoundProgressBar) view.findViewById(R.id.download);
            path = getAttachmentPath(entity.name);
            // isFinish is allocated whenever the grid has items, because updateView allocates it
            // in the same branch that fills the attachment list.
            if (isFinish[position] == 1) {//正在下载
                toast(entity.name + getString(R.string.download_isdownloading));
                return;
            } else {
                String renamePath = getRenamePath(position, path);
                File file = new File(renamePath);
                if (file.exists() && isDownload(position)) {
                    OpenFileUtil.openFile(thisActivity, renamePath, true, view);
                } else {
                    //检测网络状态
                    if (NetworkStateUtil.getNetworkState() == 2) {
                        DeleteDialog.show(EmailDetailActivity.this, R.string.dialog_download, new DeleteDialog.OnDeleteListener() {
                            @Override
                            public void confirm() {
                                download(position, entity, path, progressBar);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        download(position, entity, path, progressBar);
                    }

                }
            }
        }

    }

    /**
     * 下载
     *
     * @param position     位置
     * @param item         数据
     * @param path         路径
     * @param progressBar
     */
    public void download(final int position, AttachmentDataEntity item, final String path, final RoundProgressBar progressBar) {
        isFinish[position] = 1;
        OkHttpUtil.downloadAsync(Constant.emailDownloadPath, path, UploadFileUtil.getDownLoadUrl(item), new OkHttpUtil.DataCallBack() {
            @Override
            public void onPrepare(String path) {
                isFinish[position] = 1;
            }

            @Override
            public void onSuccess(String result) throws Exception {
                progressBar.setVisibility(View.INVISIBLE);
                // result is the saved file's path. downloadSucess stores it under this position,
                // so getRenamePath later returns it instead of the name-based path.
                toast("下载成功！文件保存在" + result);
                downloadSucess(position, result);
                isFinish[position] = 2;
            }

            @Override
            public void onProgress(long total, long current, int len) {
                Intent intent = new Intent(mEmailID);
                intent.putExtra("len", len);
                intent.putExtra("pos", position);
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                toast("下载失败！");
                isFinish[position] = 0;
            }

        });
    }


    //----------邮件详情的操作-----------

    /**
     * 按网络获取邮件详情
     */
    private void getEmailContentByNet() {
        String url = "";
        if (mIsReceive) {
            url = "PsnInfo/Email/Interface/API_Email_GetReceivedDetailForMobile.ashx";
        } else {
            url = "PsnInfo/Email/Interface/API_Email_GetSendedDetailForMobile.ashx";
        }
        String baseUrl = CommonGlobal.mWebBaseUrl + url;//base url
        Prm_GetEmailContentBean paramBean = new Prm_GetEmailContentBean(CurrentUser.UserID, mEmailID);//数据
        String httpMethod = "get";
        GetEmailContentAsyncTask getEmailContentAsyncTask = new GetEmailContentAsyncTask();
        getEmailContentAsyncTask.execute(baseUrl, paramBean, httpMethod);
    }

    /**
     * 删除邮件从网络
     */
    private void deleteEmailsByNet(String... emailIds) {
        StringBuilder builder = new StringBuilder();
        for (String string : emailIds) {
            builder.append(string).append("|");
        }
        builder.deleteCharAt(builder.length() - 1);
        String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_DeleteEmailForMobile.ashx";//base url
        int deletetype = EmailGlobal.DELETE_TYPE_SEND;
        if (mIsReceive) {
            deletetype = EmailGlobal.DELETE_TYPE_RECEIVE;//收件箱
        } else {
            deletetype = EmailGlobal.DELETE_TYPE_SEND;//发件箱
        }
        Prm_DeleteEmailBean paramBean = new Prm_DeleteEmailBean(EmailGlobal.SAFE_CODE, EmailGlobal.SYS_ID, CurrentUser.UserID, deletetype, builder.toString());//数据
        String httpMethod = "post";
        DeleteEmailAsyncTask deleteEmailAsyncTask = new DeleteEmailAsyncTask();
        deleteEmailAsyncTask.execute(baseUrl, paramBean, httpMethod);
    }

    /**
     * 回复
     */
    private void Reply() {
        try {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(mEmailTitle) && mEmailTitle.startsWith("回复：")) {
                bundle.putString("emailTitle", mEmailTitle);
            } else {
                bundle.putString("emailTitle", "回复：" + mEmailTitle);
            }
            bundle.putString("receiverName", mPublisherName);
            bundle.putString("receiverID", mPublisherID);
            bundle.putString("replayIdUpDateStates", mEmailID);
            bundle.putInt("isReply", 1);

            Intent intent = new Intent(this, EmailCreateActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除
     */
    private void deleteEmail() {
        DeleteDialog.show(this, R.string.email_confirm_delete, new DeleteDialog.OnDeleteListener() {
            @Override
            public void confirm() {
                deleteEmailsByNet(mEmailID);
            }

            @Override
            public void cancel() {
                DeleteDialog.dismiss();
            }
        });
    }

    /**
     * 撤回邮件从网络
     */
    private void cxEmailsByNet(String... emailIds) {
        StringBuilder builder = new StringBuilder();
        for (String string : emailIds) {
            builder.append(string).append("|");
        }
        builder.deleteCharAt(builder.length() - 1);
        String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_ChangeIsSendedForMobile.ashx";//base url
        Prm_RepealEmailBean paramBean = new Prm_RepealEmailBean(EmailGlobal.SAFE_CODE, EmailGlobal.SYS_ID, CurrentUser.UserID, builder.toString());//数据
        String httpMethod = "get";
        CxEmailAsyncTask cxEmailAsyncTask = new CxEmailAsyncTask();
        cxEmailAsyncTask.execute(baseUrl, paramBean, httpMethod);
    }

    /**
     * 设置/取消重要邮件从网络
     */
    private void setImportantEmailsByNet(String... emailIds) {
        StringBuilder builder = new StringBuilder();
        for (String string : emailIds) {
            builder.append(string).append("|");
        }
        builder.deleteCharAt(builder.length() - 1);
        int setImportant = mIsImportant ? 0 : 1;//切换重要标记
        String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Email/Interface/API_Email_SetImportantEmailForMobile.ashx";//base url
        Prm_SetImportantEmailBean paramBean = new Prm_SetImportantEmailBean(EmailGlobal.SAFE_CODE, EmailGlobal.SYS_ID, CurrentUser.UserID, builder.toString(), setImportant);//数据
        String httpMethod = "get";
        setImportantEmailAsyncTask importantEmailAsyncTask = new setImportantEmailAsyncTask();
        importantEmailAsyncTask.execute(baseUrl, paramBean, httpMethod);
    }

    /**
     * 邮件详情获取网络
     *
     * @see android.os.AsyncTask
     */
    private class GetEmailContentAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;//邮件已清空

        @Override
        protected void onPreExecute() {
            if (!isSaved) {
                showProgressDialog();
            }

        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_GetEmailContentBean paramBean = (Prm_GetEmailContentBean) params[1];
                String httpMethod = (String) params[2];
                ArrayList<Rtn_EmailContentBean> emailContentBeanList;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("EmailID", paramBean.getEmailID());
                    emailContentBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_EmailContentBean.class);
                } else {
                    emailContentBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_EmailContentBean.class);
                }
                if (emailContentBeanList != null && emailContentBeanList.size() != 0) {
                    result = success;
                    emailContentBean = emailContentBeanList.get(0);
                    // A null content is treated like a missing email even though a bean came back.
                    // The bean is still stored, so a later cache read will not replace it.
                    if (emailContentBean.getEmailContent() == null) {//服务器的邮件被清空
                        return fail;
                    }
                } else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }
            if (result == no_network) {
                dismissProgressDialog();
                if (emailContentBean != null && emailContentBean.getEmailContent() != null) {//如果有数据
                    toast(R.string.no_network);
                } else {
                    hideView(layout);
                    // The "more" button is hidden but keeps its space, so the action bar layout
                    // does not shift.
                    hideViewHasSpace(mBarOperateText);
                    noButton.setErrorType(2);//没网络
                }
            } else if (result == success) {
                //先缓存，再显示更新
                saveDetail2Cache(emailContentBean);//异步，防止阻塞
                mPublisherID = emailContentBean.getSendUserID();
                mReceiverName = emailContentBean.getRecUserName();
                setReceiverNmae();
                updateView(1);
            } else if (result == fail) {
                dismissProgressDialog();

                hideViewHasSpace(mBarOperateText);
                hideView(layout);
                noButton.setErrorType(EmptyLayout.NO_SEARCH_RESULT, R.string.email_not_exist);
            }
        }
    }

    /**
     * 撤回邮件
     *
     * @see android.os.AsyncTask
     */
    private class CxEmailAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int success_noexist = 18;
        private final int fail = 19;

        private Rtn_RepalBean resultBean = null;
        private String emailIDs = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_RepealEmailBean paramBean = (Prm_RepealEmailBean) params[1];
                String httpMethod = (String) params[2];
                emailIDs = paramBean.getEmailID();
                ArrayList<Rtn_RepalBean> resultBeanList;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("SecCode", paramBean.getSecCode());
                    paramMap.put("SysID", paramBean.getSysID());
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("EmailID", paramBean.getEmailID());
                    paramMap.put("IsSended", "true");
                    resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_RepalBean.class);
                } else {
                    resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_RepalBean.class);
                }
                if (resultBeanList != null && resultBeanList.size() != 0) {
                    result = success;
                    resultBean = resultBeanList.get(0);
                } else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }
            if (result == no_network) {
                toast(R.string.no_network);
            } else {
                if (resultBean != null && resultBean.getResult() == 1) {
                    if (resultBean.getSuccessCount() <= 0) {
                        toast(R.string.repeal_fail);
                    } else if (resultBean.getFailCount() <= 0) {
                        toast(R.string.repeal_success);
                        Intent intent = new Intent();
                        intent.putExtra("emailIDs", emailIDs);
                        setResult(mResultCode, intent);
                        finish();
                    } else {
                        DeleteDialog.showConfirm(thisActivity, "有<font color='#FF0000'>" + resultBean.getSuccessCount() + "</font>封邮件撤回成功！有<font color='#FF0000'>" + resultBean.getFailCount() + "</font>封邮件因已读或删除，撤回失败！", new DeleteDialog.OnDeleteListener() {
                            @Override
                            public void confirm() {
                                Intent intent = new Intent();
                                intent.putExtra("emailIDs", emailIDs);
                                setResult(mResultCode, intent);
                                finish();
                            }

                            @Override
                            public void cancel() {
                                Intent intent = new Intent();
                                intent.putExtra("emailIDs", emailIDs);
                                setResult(mResultCode, intent);
                                finish();
                            }
                        });
                    }
                } else {
                    toast(R.string.refresh_fail);
                }
            }
        }
    }

    /**
     * 删除
     *
     * @see android.os.AsyncTask
     */
    private class DeleteEmailAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int success_noexist = 18;//不存在的
        private final int fail = 19;

        private Rtn_DeleteResultBean resultBean = null;
        private String emailIDs = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_DeleteEmailBean paramBean = (Prm_DeleteEmailBean) params[1];
                String httpMethod = (String) params[2];
                emailIDs = paramBean.getEmailIDString();
                ArrayList<Rtn_DeleteResultBean> resultBeanList;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("SecCode", paramBean.getSecCode());
                    paramMap.put("SysID", paramBean.getSysID());
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("DeleteType", paramBean.getDeleteType() + "");
                    paramMap.put("EmailIDString", paramBean.getEmailIDString());
                    resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_DeleteResultBean.class);

                } else {
                    resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_DeleteResultBean.class);
                }
                if (resultBeanList != null && resultBeanList.size() != 0) {

                    resultBean = resultBeanList.get(0);
                    if (resultBean.getResult() == 1) {//OK
                        result = success;
                    } else {
                        result = resultBean.getResult();

                    }
                } else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }
            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == success) {
                toast(R.string.email_delete_success);
                Intent intent = new Intent();
                intent.putExtra("emailIDs", emailIDs);
                // The per-attachment download entries are removed before closing, since this
                // email's positions will not be shown again.
                deleteAllDownloadLog();//删除下载日志
                setResult(mResultCode, intent);
                finish();
            } else if (result == 2) {
                toast(R.string.email_delete_fail, R.string.request_error_premission);
            } else if (result == 3) {
                toast(R.string.email_delete_fail, R.string.request_error_value);
            } else {
                toast(R.string.email_delete_fail);
            }

        }
    }

    /**
     * 设置重要邮件
     *
     * @see android.os.AsyncTask
     */
    private class setImportantEmailAsyncTask extends AsyncTask<Object, Void, Integer> {

        private final int no_network = 16;
        private final int success = 17;
        private final int success_noexist = 18;//不存在的
        private final int fail = 19;
        private Rtn_BaseResult resultBean = null;
        private String emailIDs = null;
        Prm_SetImportantEmailBean paramBean;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                paramBean = (Prm_SetImportantEmailBean) params[1];
                String httpMethod = (String) params[2];
                emailIDs = paramBean.getEmailID();
                ArrayList<Rtn_BaseResult> resultBeanList;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("SecCode", paramBean.getSecCode());
                    paramMap.put("SysID", paramBean.getSysID());
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("IsImportant", paramBean.getSetImportant() + "");
                    paramMap.put("EmailIDString", paramBean.getEmailID());
                    resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_BaseResult.class);
                } else {
                    resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_BaseResult.class);

                }
                if (resultBeanList != null && resultBeanList.size() != 0) {

                    resultBean = resultBeanList.get(0);
                    if (resultBean.getResult() == 1 || resultBean.getResult() == 6 || resultBean.getResult() == 7) {//OK
                        result = success;
                    } else {
                        result = resultBean.getResult();

                    }
                } else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }

            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == success) {
                // The new flag is taken from what was sent, not read from the server. Setting it
                // updates the time-line mark, the popup's icon and text, and the result code for
                // the caller; clearing it does the reverse.
                mIsImportant = paramBean.getSetImportant() != 0;
                if (paramBean.getSetImportant() == 1) {
                    setRightImg(timeText, R.drawable.email_important);
                    toast(R.string.email_set_important_sucess);
                    email_importImg.setImageResource(R.drawable.email_important);
                    email_importText.setText(R.string.email_importantButtonCancel_listview_footer_detail_activity);
                    setResult(EmailGlobal.RESULT_CODE_SETIMPORTANT);
                } else {
                    setRightImg(timeText, 0);
                    toast(R.string.email_cancel_important_sucess);
                    email_importImg.setImageDrawable(null);
                    email_importText.setText(R.string.email_importantButton_listview_footer_detail_activity);
                    //重要转为不重要
                    setResult(EmailGlobal.RESULT_CODE_SETUNIMPORTANT);
                }

            } else if (result == 6) {
                if (paramBean.getSetImportant() == 0) {
                    toast(R.string.email_set_fail, R.string.set_fail2);
                } else {
                    toast(R.string.email_cancel_fail, R.string.set_fail1);
                }
            } else if (result == 7) {
                if (paramBean.getSetImportant() == 0) {
                    toast(R.string.email_set_fail, R.string.set_fail2);
                } else {
                    toast(R.string.email_cancel_fail, R.string.email_not_exists);
                }
            } else if (result == 4) {
                if (paramBean.getSetImportant() == 0) {
                    toast(R.string.email_set_fail, R.string.email_not_exists);
                } else {
                    toast(R.string.email_cancel_fail, R.string.email_not_exists);
                }
            } else {
                if (paramBean.getSetImportant() == 0) {
                    toast(R.string.email_set_fail);
                } else {
                    toast(R.string.email_cancel_fail);
                }
            }
        }
    }


    /**
     * 发件的弹出框
     */
    private void showPopUpSend(View v) {
        final View mMenuView = getLayoutInflater().inflate(R.layout.notice_pop, null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //撤销

        LinearLayout mChexiao = (LinearLayout) mMenuView.findViewById(R.id.notice_chexiao);
        LinearLayout mDelete = (LinearLayout) mMenuView.findViewById(R.id.notice_delete);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 在View的下部显示popup
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(v);
        } else {
            showAsDropDown(popupWindow, v, location[0], location[1] + v.getHeight() / 2);
        }
        // Any finger lift on the full-screen menu view closes the popup, and returning true
        // consumes all touches on it.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.alert_layout).getBottom();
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
                // Repeal asks for confirmation through the dialog's type-1 variant before sending.
                DeleteDialog.show(1, EmailDetailActivity.this, new DeleteDialog.OnDeleteListener() {
                    @Override
                    public void confirm() {
                        cxEmailsByNet(mEmailID);
                    }

                    @Override
                    public void cancel() {
                        DeleteDialog.dismiss();
                    }
                });
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                deleteEmail();
            }
        });

    }

    /**
     * 收件的弹出框
     */

    private void showPopUpRece(View v) {
        final View mMenuView = getLayoutInflater().inflate(R.layout.email_pop, null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout email_delete = (LinearLayout) mMenuView.findViewById(R.id.email_delete);
        LinearLayout email_reply = (LinearLayout) mMenuView.findViewById(R.id.email_reply);
        LinearLayout email_import = (LinearLayout) mMenuView.findViewById(R.id.email_import);
        email_importImg = (ImageView) mMenuView.findViewById(R.id.email_importimg);
        email_importText = (TextView) mMenuView.findViewById(R.id.email_importtext);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (mIsImportant) {
            email_importImg.setImageResource(R.drawable.email_important);
            email_importText.setText(R.string.email_importantButtonCancel_listview_footer_detail_activity);
        } else {
            email_importImg.setImageResource(R.drawable.email_unimportant);
            email_importText.setText(R.string.email_importantButton_listview_footer_detail_activity);
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 在View的下部显示popup
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(v);
        } else {
            showAsDropDown(popupWindow, v, location[0], location[1] + v.getHeight() / 2);
        }
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.alert_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        email_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                deleteEmail();
            }
        });

        email_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                Reply();
            }
        });

        email_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                setImportantEmailsByNet(mEmailID);
            }
        });

    }

    /**
     * 获取附件在下载目录中的路径（只取附件名的文件名部分）
     *
     * @param name 附件名
     */
    private String getAttachmentPath(String name) {
        if (name == null) {
            return Constant.emailDownloadPath + name;
        }
        String fileName = new File(name.replace('\\', '/')).getName();
        return Constant.emailDownloadPath + fileName;
    }

    /**
     * 获取重命名的路径
     *
     * @param position 位置
     * @param path     下载路径
     */
    private String getRenamePath(int position, String path) {
        String subTitle = getPreferences(mDownloadPathKey + position);
        if (isEmpty(subTitle)) {
            subTitle = path;
        } else {
            path = subTitle;
        }
        return path;
    }

    /**
     * 是否下载
     *
     * @param position 位置
     */
    public boolean isDownload(int position) {
        String isDownload = getPreferences(mIsDownloadKey + position);
        return "true".equals(isDownload);
    }

    /**
     * 下载成功
     *
     * @param position 位置
     * @param mPath    路径
     */
    private void downloadSucess(int position, String mPath) {
        savePreferences(mDownloadPathKey + position, mPath);
        savePreferences(mIsDownloadKey + position, "true");
    }

    /**
     * 删除LOG
     *
     * @param position 位置
     */
    private void deleteDownloadLog(int position) {
        delPreferences(mDownloadPathKey + position);
        delPreferences(mIsDownloadKey + position);
    }

    /**
     * 删除所有LOG
     */
    private void deleteAllDownloadLog() {
        if (isEmpty(mAttachmentDataList)) {//没有附件
            return;
        }
        for (int i = 0; i < mAttachmentDataList.size(); i++) {
            delPreferences(mDownloadPathKey + i);
            delPreferences(mIsDownloadKey + i);
        }
    }

    //缓存相关
    public void saveDetail2Cache(final Rtn_EmailContentBean emailContentBean) {
        emailContentBean.setEmailID(mEmailID);
        emailContentBean.setEmailExtra2String();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isSaved) {
                        dbUtils.saveOrUpdate(emailContentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the screen from emailContentBean and is used by both the cache path and the network
     * path. It parses the content into body parts, maps the attachments into grid entries,
     * refreshes the header text and importance mark, sizes the grid and resets the download
     * states.
     */
    private void updateView(int i) {

        showView(layout);
        showView(mBarOperateText);
        hideView(noButton);
        if (isNotEmpty(mDataList)) {//如果有数据
            mDataList.clear();
        }
        if (isNotEmpty(mAttachmentDataList)) {//附件
            mAttachmentDataList.clear();
        }
        ArrayList<ParseUtil.ViewDataEntity> dataList = ParseUtil.parsingByAutoSplit(emailContentBean.getEmailContent());
        if (dataList == null || dataList.isEmpty()) {
            //加载失败
        } else {
            for (ParseUtil.ViewDataEntity data : dataList) {
                mDataList.add(data);
            }
        }
        ArrayList<Rtn_EmailExtra> attachmentBeanList = emailContentBean.getEmailExtra();
        if (attachmentBeanList == null || attachmentBeanList.isEmpty()) {
            //没有附件
        } else {
            for (Rtn_EmailExtra bean : attachmentBeanList) {
                AttachmentDataEntity entity = new AttachmentDataEntity();

                String mUrl = bean.getAttachmentUrl();
                int index = mUrl.lastIndexOf("http://");
                if (index == -1) {
                    index = 0;
                }
                mUrl = mUrl.substring(index);
                entity.url = mUrl;
                entity.name = bean.getAttaName();
                // The byte count is cast to int before it is formatted for display.
                entity.size = AttachmentUtil.getSizeStrWithByte((int) bean.getAttaSize()) + "";
                mAttachmentDataList.add(entity);
            }

        }
        // Reports RESULT_OK once the detail renders. A later delete, repeal or importance change
        // replaces this result.
        setResult(RESULT_OK);
        // The receiver name fills the publisher field first and is replaced by the sender name
        // when the server supplies one.
        publisherText.setText(emailContentBean.getRecUserName());
        if (!TextUtils.isEmpty(emailContentBean.getEmailTitle())) {
            emailTitleText.setText(emailContentBean.getEmailTitle());
            mEmailTitle = emailContentBean.getEmailTitle();
        }
        if (!TextUtils.isEmpty(emailContentBean.getSendUserName())) {
            publisherText.setText(emailContentBean.getSendUserName());
        }
        if (!TextUtils.isEmpty(emailContentBean.getCreateTime())) {
            // Only inbox times are reformatted, so sent mail keeps the time passed in its extras.
            if (mIsReceive) {
                //收件箱需要格式化时间
                timeText.setText(DateFormatUtil.complexFormat(emailContentBean.getCreateTime()));
            }
        }

        // In the cache path this equals the flag from the extras, which readCache copied into the
        // bean before calling here.
        mIsImportant = emailContentBean.isIsImportant();
        mPublisherID = emailContentBean.getSendUserID();
        mPublisherName = emailContentBean.getSendUserName();

        if (mIsImportant) {
            setRightImg(timeText, R.drawable.detail_time, R.drawable.email_important);
        } else {
            setRightImg(timeText, R.drawable.detail_time, 0);
        }

        if (!mDataList.isEmpty()) {
            mListAdapter.notifyDataSetChanged();
        }
        if (mAttachmentDataList != null && !mAttachmentDataList.isEmpty()) {
            mAttachmentLabelText.setVisibility(View.VISIBLE);
            mAttachmentLabelText.setText("附件(" + mAttachmentDataList.size() + ")");
            mLineView.setVisibility(View.VISIBLE);
            // With fewer than 3 attachments the column count equals the attachment count, so 2
            // attachments share the row in 2 columns. With 3 or more, the layout's own column
            // setting stays.
            if (mAttachmentDataList.size() < 3) {
                mAttachmentGridView.setNumColumns(mAttachmentDataList.size());

            }
            mGridAdapter.notifyDataSetChanged();
            // A fresh zeroed array means every attachment starts as not downloading after each
            // render, including after a refresh.
            isFinish = new int[mAttachmentDataList.size()];

        }
        dismissProgressDialog();
    }
}
