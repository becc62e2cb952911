/*
 * Shows one notice, either received or sent, in an Android screen and lets its sender revoke or
 * delete it. onCreate builds the views, reads the intent, shows any copy cached in the local
 * database, and then loads the notice from the web API on an AsyncTask. updateView splits the body
 * into video, audio and text rows for the list adapter and fills the attachment grid. Attachment
 * downloads go through OkHttpUtil, and progress comes back as EventBus DownloadEvents keyed by
 * notice ID and position. The per-attachment state lives in the shared isFinish array and in
 * preferences keyed by user, notice and position.
 */
package com.zenreren.cpbase.notice.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.message.bean.Rtn_Result;
import com.zenreren.cpbase.notice.bean.AttachmentDataEntity;
import com.zenreren.cpbase.notice.bean.DownloadEvent;
import com.zenreren.cpbase.notice.bean.Prm_DeleteNoticeBean;
import com.zenreren.cpbase.notice.bean.Prm_GetNoticeContentBean;
import com.zenreren.cpbase.notice.bean.Prm_RepealNoticeBean;
import com.zenreren.cpbase.notice.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.notice.bean.Rtn_NoticeContentBean;
import com.zenreren.cpbase.notice.bean.Rtn_NoticeExtra;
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
import com.zenreren.cpbase.view.CustomGridView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.videolan.vlc.gui.audio.AudioManager;
import org.videolan.vlc.gui.audio.AudioViewSimple;

/**
 * The flow is: load the notice from cache or network, render it, then react to taps on
 * attachments, links and the delete or revoke actions. Every async callback first checks
 * mIsActivityDestroy, so views are not touched after onDestroy.
 */
public class NoticeDetailActivity extends BaseComActivity {
	private ImageView mBackImageView = null;
	private ImageView mBarOperateText = null;
	private ListView mListView = null;

	private Button mReceiverButton = null;

	private TextView mAttachmentLabelText = null;
	private LinearLayout mLineView = null;
	private CustomGridView mAttachmentGridView = null;

	private Button mDeleteButton = null;

	private ListBaseAdapter mListAdapter = null;
	/**
	 * The body rows shown by mListAdapter. This list instance is shared with the adapter, so
	 * updateView clears and refills it in place instead of replacing it.
	 */
	private ArrayList<ParseUtil.ViewDataEntity> mDataList = null;

	private GridBaseAdapter mGridAdapter = null;
	private ArrayList<AttachmentDataEntity> mAttachmentDataList = null;

	/**
	 * The screen width minus the horizontal padding on both sides. GifTextViewHelper and every
	 * GifTextView use it as both the maximum width and the maximum height of inline pictures.
	 */
	private int mBitmapMaxWidth = 0;

	/**
	 * The result code returned with the "noticeIDs" extra after a successful delete or revoke. It
	 * defaults to 230 when the caller passes none.
	 */
	private int mResultCode = 230;

	private String mNoticeID = null;
	private String mNoticeTitle = null;
	private String mPublisher = null;
	private String mReceiverName = null;
	private String mCreateTime = null;
	private GifTextViewHelper mGifTextViewHelper = null;
	/**
	 * True for received notices. It picks the header layout, the API endpoint and the delete type,
	 * and it hides the toolbar delete icon.
	 */
	private boolean mIsReceive = false;
	private boolean mIsActivityStop = false;// Activity被覆盖在下面
	/**
	 * Set in onDestroy. AsyncTask and cache callbacks check it so they skip UI work once the
	 * activity is gone.
	 */
	private boolean mIsActivityDestroy = false;
	private EmptyLayout noButton;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail_activity);
		// The order matters. findView must come first because init uses mListView. init fills
		// mNoticeID, the action bar views and the header buttons. initPreKey needs mNoticeID.
		// registerListener needs the views that init created.
		findView();
		initDb();
		init();
		initPreKey();
		registerListener();
		// The receiver listens for broadcasts whose action is the notice ID itself, so the filter
		// can only be built after init has read the ID.
		IntentFilter filter = new IntentFilter(mNoticeID);
		registerReceiver(reBroadcastReceiver, filter);
	}

	/**
	 * 初始化键值对
	 */
	private void initPreKey() {
		// The keys are user ID, then notice ID, then a suffix, and callers append the attachment
		// position. For example, user "u1", notice "n9" and position 0 give
		// "u1n9notice_filePath0". Each notice and user therefore keeps its own download records.
		mDownloadPathKey = CurrentUser.UserID + mNoticeID + "notice_filePath";
		mIsDownloadKey = CurrentUser.UserID + mNoticeID + "notice_isDownload";
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing the grid re-checks each attachment file on disk and its preference flag, so
		// files deleted while the screen was hidden show their progress ring again.
		try {
			mGifTextViewHelper.onResume();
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
			// Stops any video playing in a list row when the screen loses focus.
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
		// Matches the register call in init. Without it the bus would keep delivering
		// DownloadEvents to a dead activity.
		EventBus.getDefault().unregister(this);
		mIsActivityDestroy = true;
		try {
			unregisterReceiver(reBroadcastReceiver);
			// The unregister call comes first because unregisterReceiver throws if the receiver
			// was never registered. In that case the catch block also skips clearing the list and
			// shutting down VLC.
			mDataList.clear();
			AudioManager.getInstance().destroyVLC();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The video player gets the back press first. If it handles the press itself, for example
		// by leaving fullscreen, the activity stays open.
		if (!JCVideoPlayer.backPress()) {
			super.onBackPressed();
		}
	}

	/**
	 * 控件初始化
	 */
	private void findView() {
		mListView = (ListView) findViewById(R.id.listView);
		mDeleteButton = (Button) findViewById(R.id.deleteButton);
		noButton = (EmptyLayout) findViewById(R.id.noData);
		layout = (LinearLayout) findViewById(R.id.layout);
		// noButton is the EmptyLayout that shows the no-network and not-found states. It also
		// works as a retry button, as set up in registerListener.
		noButton.setBackgroundColor(getResources().getColor(R.color.email_listView_bg_detail_activity));
	}

	/**
	 * 初始化
	 */
	private void init() {
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		// There are two ways to launch this screen. A "Data" extra carries only the notice ID and
		// is always treated as received. Otherwise the extras bundle must exist and supply the ID,
		// the header fields and the mode. A missing bundle would make getInt fail on null.
		if (intent.hasExtra("Data")) {
			mNoticeID = intent.getStringExtra("Data");
			mIsReceive = true;
		} else {
			Bundle bundle = intent.getExtras();
			mResultCode = bundle.getInt("resultCode", 230);
			mNoticeID = bundle.getString("noticeID");
			mNoticeTitle = bundle.getString("noticeTitle");
			mPublisher = bundle.getString("publisher");
			mReceiverName = bundle.getString("receiverName");
			mCreateTime = bundle.getString("createTime");
			mIsReceive = bundle.getBoolean("isReceive", false);
		}

		initActionBar();
		initBitmapMaxWidth();

		mDataList = new ArrayList<>();
		mListAdapter = new ListBaseAdapter(this, mDataList);
		addHeaderView();
		addFooterView();
		mListView.setAdapter(mListAdapter);
		mListView.setDividerHeight(0);

		mAttachmentDataList = new ArrayList<>();
		mGridAdapter = new GridBaseAdapter(this, mAttachmentDataList);
		mAttachmentGridView.setAdapter(mGridAdapter);

		try {
			// The helper needs mBitmapMaxWidth, so initBitmapMaxWidth must run before this line.
			mGifTextViewHelper = GifTextViewHelper.getInstance(this, mBitmapMaxWidth, mBitmapMaxWidth);
			// The cache read runs in the background and the network request starts right away.
			// Whichever one fills noticeContentBean first is what gets shown.
			readCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		getNoticeContentByNet();
	}

	/**
	 * 读缓存
	 */
	private void readCache() {
		if (!isEmpty(mNoticeID)) {
			// The database query runs on executorService so the UI thread is not blocked.
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					try {
						final Rtn_NoticeContentBean cachedBean = dbUtils.findFirst(Selector.from(Rtn_NoticeContentBean.class)
								.where(WhereBuilder.b("NoticeID", "=", mNoticeID)));
						if (cachedBean != null && cachedBean.getNoticeContent() != null) {
							// The attachment list is stored as a string column, so it has to be
							// turned back into a list before updateView reads getNoticeExtra.
							cachedBean.setNoticeExtraString2List();

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// The cached copy is used only if the network result has not
									// already filled noticeContentBean. isSaved then stops
									// saveDetail2Cache from writing the same notice again, and it
									// also stops a later load from showing the progress dialog.
									if (!mIsActivityDestroy && noticeContentBean == null) {
										noticeContentBean = cachedBean;
										isSaved = true;
										updateView();
									}

								}
							});

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	/**
	 * 注册监听器
	 */
	private void registerListener() {
		mBackImageView.setOnClickListener(new ViewClickListener());
		mBarOperateText.setOnClickListener(new ViewClickListener());

		mReceiverButton.setOnClickListener(new ViewClickListener());

		mDeleteButton.setOnClickListener(new ViewClickListener());
		mAttachmentGridView.setOnItemClickListener(new GridItemClickListener());
		// Tapping the empty or error layout retries the network load. There is no retry limit.
		noButton.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNoticeContentByNet();

			}
		});
	}

	/**
	 * 仅在Activity未被覆盖时显示提示：msgId
	 */
	@Override
	public void toast(int msgId) {
		// While the activity is stopped, results that arrive late stay silent instead of showing a
		// toast over another screen.
		if (!mIsActivityStop) {
			ToastUtil.toast(getApplicationContext(), msgId);
		}
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.common_actionbar);

		mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
		TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
		TextView titleback = (TextView) actionBarView.getView(R.id.operateText);
		titleback.setVisibility(View.INVISIBLE);
		mBarOperateText = (ImageView) actionBarView.getView(R.id.searchImage);
		titleText.setText(R.string.notice_actionbar_noticeDetail);
		// The searchImage slot is reused as the delete button. ViewClickListener sends its clicks
		// to deleteNotice.
		setImg(mBarOperateText, R.drawable.naire_result_delete);
		if (mIsReceive) {
			mBarOperateText.setVisibility(View.INVISIBLE);
		} else {
			mBarOperateText.setVisibility(View.VISIBLE);
		}

	}

	public void setImg(ImageView imageView, int image) {
		imageView.setImageResource(image);
	}

	TextView noticeTitleText;
	TextView recriverNameText;
	TextView publisherText;
	TextView timeText;

	/**
	 * 添加头部视图
	 */
	private void addHeaderView() {
		// Received and sent notices use different header layouts. A view that exists in only one
		// layout comes back null from findViewById in the other, which is why updateView
		// null-checks recriverNameText.
		View headerView = View.inflate(this, R.layout.notice_listview_header_detail_activity, null);
		if (!mIsReceive) {// 发送的通知
			headerView = View.inflate(this, R.layout.notice_listview_header_send_detail_activity, null);
		}

		mListView.addHeaderView(headerView);
		noticeTitleText = (TextView) headerView.findViewById(R.id.noticeTitleText);
		LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.publisherLinearLayout);
		recriverNameText = (TextView) headerView.findViewById(R.id.recriverNameText);
		publisherText = (TextView) headerView.findViewById(R.id.publisherText);
		LinearLayout layout1 = (LinearLayout) headerView.findViewById(R.id.timeLinearLayout);
		timeText = (TextView) headerView.findViewById(R.id.timeText);
		TextView sendtime = (TextView) headerView.findViewById(R.id.sendtime);
		Button readDetailButton = (Button) headerView.findViewById(R.id.readDetailButton);
		mReceiverButton = (Button) headerView.findViewById(R.id.receiverButton);
		noticeTitleText.setText(mNoticeTitle);
		readDetailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeDetailActivity.this, NoticeReadStatusActivity.class);
				intent.putExtra("noticeID", mNoticeID);
				startActivity(intent);
			}
		});
		// The underline markup makes the button look like a link. It opens
		// NoticeReadStatusActivity for this notice ID.
		readDetailButton.setText(Html.fromHtml("<u>阅读详情>></u>"));
		if (mIsReceive) {// 接收的通知
			publisherText.setText(mPublisher);
			timeText.setText(mCreateTime);
		} else {// 发送的通知
			recriverNameText.setText("to：" + mReceiverName);
			sendtime.setText(mCreateTime);
		}
	}

	/**
	 * 添加尾部视图
	 */
	private void addFooterView() {
		// These views are looked up in the activity layout, not added to the list as a footer.
		// They must exist before registerListener attaches the grid click listener.
		mAttachmentLabelText = (TextView) findViewById(R.id.attachmentLabelText);
		mLineView = (LinearLayout) findViewById(R.id.Layout);
		mAttachmentGridView = (CustomGridView) findViewById(R.id.attachmentGridView);
	}

	/**
	 * 初始化图片的最大宽度
	 */
	private void initBitmapMaxWidth() {
		// For example, a 1080-pixel screen with 16-pixel padding gives 1080 - 32 = 1048.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int padding = (int) (getResources().getDimension(
				R.dimen.notice_rootLinearLayout_padding_lr_listview_item_text_detail_activity) * 2);
		mBitmapMaxWidth = screenWidth - padding;
	}

	/**
	 * 显示图片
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
	 * 打开外部浏览器
	 */
	private void openOtherApp(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * 根据网络请求，获取通知详情内容
	 */
	private void getNoticeContentByNet() {
		String baseUrl = null;
		// Received and sent notices are loaded from different endpoints. Both take UserID and
		// NoticeID as GET query parameters.
		if (mIsReceive) {// 接收的通知
			baseUrl = "PsnInfo/Notice/Interface/API_Notice_GetReceivedDetailForMobile.ashx";
		} else {// 发送的通知
			baseUrl = "PsnInfo/Notice/Interface/API_Notice_GetPublishedDetailForMobile.ashx";
		}
		baseUrl = CommonGlobal.mWebBaseUrl + baseUrl;
		Prm_GetNoticeContentBean paramBean = new Prm_GetNoticeContentBean(CurrentUser.UserID, mNoticeID);
		String httpMethod = "get";

		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("UserID", paramBean.getUserID());
		paramMap.put("NoticeID", paramBean.getNoticeID());

		GetNoticeContentAsyncTask getNoticeContentAsyncTask = new GetNoticeContentAsyncTask();
		// The task receives its arguments positionally as URL, parameter bean and method string.
		// doInBackground casts them back in that order.
		getNoticeContentAsyncTask.execute(baseUrl, paramBean, httpMethod);
	}

	/**
	 * 根据网络请求，删除通知
	 *
	 * @param noticeIDs
	 */
	private void deleteNoticesByNet(String... noticeIDs) {
		// The IDs are joined with "|" and the trailing bar is removed. For example, "a" and "b"
		// become "a|b|" and then "a|b". At least one ID is required: with none, deleteCharAt(-1)
		// throws.
		StringBuilder sb = new StringBuilder();
		for (String noticeID : noticeIDs) {
			sb.append(noticeID).append("|");
		}
		sb.deleteCharAt(sb.length() - 1);

		String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_DeleteNoticeForMobile.ashx";
		int deleteType = 0;
		// The delete type tells the server whether to remove the notice from the receiver's inbox
		// or from the sender's published list.
		if (mIsReceive) {
			deleteType = NoticeGlobal.DELETE_TYPE_RECEIVE;
		} else {
			deleteType = NoticeGlobal.DELETE_TYPE_SEND;
		}
		Prm_DeleteNoticeBean paramBean = new Prm_DeleteNoticeBean(NoticeGlobal.SAFE_CODE, NoticeGlobal.SYS_ID,
				CurrentUser.UserID, deleteType, sb.toString());
		String httpMethod = "post";

		DeleteNoticeAsyncTask deleteNoticeAsyncTask = new DeleteNoticeAsyncTask();
		deleteNoticeAsyncTask.execute(baseUrl, paramBean, httpMethod);
	}

	/**
	 * 显示删除通知对话框 删除
	 **/
	private void deleteNotice() {
		DeleteDialog.show(NoticeDetailActivity.this, R.string.notice_confirm_delete, new DeleteDialog.OnDeleteListener() {
			@Override
			public void confirm() {
				// This only runs after the user confirms. Cancel just closes the dialog.
				deleteNoticesByNet(mNoticeID);
			}

			@Override
			public void cancel() {
				DeleteDialog.dismiss();
			}

		});
	}

	/**
	 * Written by the network task on its background thread and by the cache read's UI callback.
	 * updateView renders whatever it currently holds.
	 */
	Rtn_NoticeContentBean noticeContentBean;

	/**
	 * 任务类：获取通知内容详情
	 */
	private class GetNoticeContentAsyncTask extends AsyncTask<Object, Void, Integer> {

		@Override
		protected void onPreExecute() {
			// If a cached copy is already shown, the load runs quietly without a progress dialog.
			if (!isSaved) {
				showProgressDialog();
			}
		}

		@Override
		protected Integer doInBackground(Object... params) {
			int result = 0;
			// A network state of 0 means there is no connection. The task returns no_network
			// without making a request.
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
				return result;
			}
			String baseUrl = (String) params[0];
			Prm_GetNoticeContentBean paramBean = (Prm_GetNoticeContentBean) params[1];
			String httpMethod = (String) params[2];

			ArrayList<Rtn_NoticeContentBean> noticeContentBeanList = null;

			if ("get".equalsIgnoreCase(httpMethod)) {
				HashMap<String, String> paramMap = new HashMap<>();
				paramMap.put("UserID", paramBean.getUserID());
				paramMap.put("NoticeID", paramBean.getNoticeID());
				noticeContentBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_NoticeContentBean.class);
			} else {
				noticeContentBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_NoticeContentBean.class);
			}

			// An empty or missing reply counts as fail. A reply whose content is null counts as
			// fail_not_exist, and the bean is still assigned in that case.
			if (noticeContentBeanList == null || noticeContentBeanList.size() == 0) {
				result = fail;
			} else {
				result = success;

				noticeContentBean = noticeContentBeanList.get(0);
				if (noticeContentBean.getNoticeContent() == null) {
					result = fail_not_exist;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!mIsActivityDestroy) {
				LogI("result:" + result);
				if (result == no_network) {
					dismissProgressDialog();
					// Without a network connection, content that is already on screen stays there
					// and only a toast appears. Otherwise the content is hidden and error layout
					// type 2 is shown.
					if (noticeContentBean != null && noticeContentBean.getNoticeContent() != null) {
						toast(R.string.no_network);
					} else {
						noButton.setErrorType(2);
						hideView(layout);
						hideViewHasSpace(mBarOperateText);
					}

				} else if (result == success) {
					saveDetail2Cache(noticeContentBean);
					updateView();
				} else if (result == fail || result == fail_not_exist) {
					dismissProgressDialog();
					hideView(layout);
					hideViewHasSpace(mBarOperateText);
					noButton.setErrorType(EmptyLayout.NO_SEARCH_RESULT, R.string.notice_not_exist);
				}
			}
		}
	}

	/**
	 * 保存详情信息到数据库
	 *
	 * @param bean
	 */
	public void saveDetail2Cache(final Rtn_NoticeContentBean bean) {
		// The notice ID and the serialized attachment string are set before saving, so readCache
		// can find the row by NoticeID and rebuild the attachment list.
		bean.setNoticeID(mNoticeID);
		bean.setNoticeExtra2String();
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// isSaved is checked when the task runs, not when it is queued. A notice that
					// was already loaded from the cache is not written again.
					if (!isSaved) {

						dbUtils.saveOrUpdate(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 更新所有控件的视图数据
	 */
	private void updateView() {
		showView(layout);
		if (mIsReceive) {// 接收的通知
			mBarOperateText.setVisibility(View.INVISIBLE);
		} else {// 发送的通知
			mBarOperateText.setVisibility(View.VISIBLE);
		}
		hideView(noButton);

		// Both lists are cleared first, so calling updateView twice (cache, then network) leaves
		// no duplicate rows.
		if (isNotEmpty(mDataList)) {
			mDataList.clear();
		}

		if (isNotEmpty(mAttachmentDataList)) {
			mAttachmentDataList.clear();
		}

		ArrayList<ParseUtil.ViewDataEntity> dataList = ParseUtil.parsingByAutoSplit(noticeContentBean
				.getNoticeContent());
		if (dataList != null && !dataList.isEmpty()) {
			for (ParseUtil.ViewDataEntity entity : dataList) {
				mDataList.add(entity);
			}
		}

		ArrayList<Rtn_NoticeExtra> attachmentList = noticeContentBean.getNoticeExtra();
		if (attachmentList != null && !attachmentList.isEmpty()) {
			AttachmentDataEntity viewDataEntity = null;
			for (Rtn_NoticeExtra attachment : attachmentList) {
				viewDataEntity = new AttachmentDataEntity();
				String url = attachment.getAttachmentUrl();
				int index = url.lastIndexOf("http://");
				if (index == -1) {
					index = 0;
				}
				url = url.substring(index);
				viewDataEntity.url = url;
				viewDataEntity.name = attachment.getAttaName();
				viewDataEntity.size = AttachmentUtil.getSizeStrWithByte((int) attachment.getAttaSize())
						+ "";
				mAttachmentDataList.add(viewDataEntity);
			}
		}
		if (!TextUtils.isEmpty(noticeContentBean.getNoticeTitle())) {
			noticeTitleText.setText(noticeContentBean.getNoticeTitle());
		}
		if (!TextUtils.isEmpty(noticeContentBean.getPublisherName())) {
			publisherText.setText(noticeContentBean.getPublisherName());
		}

		if (!TextUtils.isEmpty(noticeContentBean.getCreateTime())) {
			timeText.setText(DateFormatUtil.format(noticeContentBean.getCreateTime() + ""));
		}
		if (!TextUtils.isEmpty(noticeContentBean.getObjNameList()) && recriverNameText != null)
			recriverNameText.setText("to:" + noticeContentBean.getObjNameList());
		// 514 is the result code the caller receives once the notice has been displayed. The back
		// button sends the same code.
		setResult(514);

		if (!mDataList.isEmpty()) {
			mListAdapter.notifyDataSetChanged();
		}

		if (!mAttachmentDataList.isEmpty()) {
			mAttachmentLabelText.setVisibility(View.VISIBLE);
			mLineView.setVisibility(View.VISIBLE);
			// The grid uses as many columns as there are attachments, up to 3. Two attachments
			// give 2 columns; five give 3.
			if (mAttachmentDataList.size() < 3) {
				mAttachmentGridView.setNumColumns(mAttachmentDataList.size());
			} else {
				mAttachmentGridView.setNumColumns(3);
			}
			mGridAdapter.notifyDataSetChanged();
			// isFinish holds one download state per attachment: 0 idle, 1 downloading, 2 finished.
			// It is rebuilt on every render, so any in-flight state is reset.
			isFinish = new int[mAttachmentDataList.size()];
		}

		dismissProgressDialog();
	}

	/**
	 * 根据网络请求，撤回通知
	 *
	 * @param noticeIDs
	 */
	private void CXNoticesByNet(String... noticeIDs) {
		// The IDs are joined the same way as in deleteNoticesByNet and need at least one ID. The
		// request sets IsPublished to true for the given notice.
		StringBuilder sb = new StringBuilder();
		for (String noticeID : noticeIDs) {
			sb.append(noticeID).append("|");
		}
		sb.deleteCharAt(sb.length() - 1);

		String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_SetIsPublished.ashx";
		Prm_RepealNoticeBean paramBean = new Prm_RepealNoticeBean(NoticeGlobal.SAFE_CODE, NoticeGlobal.SYS_ID, CurrentUser.UserID,
				sb.toString(), true);
		String httpMethod = "get";

		CXNoticeAsyncTask cxNoticeAsyncTask = new CXNoticeAsyncTask();
		cxNoticeAsyncTask.execute(baseUrl, paramBean, httpMethod);

	}

	/**
	 * 任务类:撤回通知
	 */
	private class CXNoticeAsyncTask extends AsyncTask<Object, Void, Integer> {
		/**
		 * These codes are separate from the outer ones. A server result of 1 becomes success. Any
		 * other server value is passed through unchanged, and onPostExecute treats 6 as already
		 * revoked.
		 */
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 19;
		@SuppressWarnings("rawtypes")
		private Rtn_Result resultBean = null;
		private String noticeIDs = null;

		@SuppressWarnings("unchecked")
		@Override
		protected Integer doInBackground(Object... params) {
			int result = 0;
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
				return result;
			}

			String baseUrl = (String) params[0];
			Prm_RepealNoticeBean paramBean = (Prm_RepealNoticeBean) params[1];
			String httpMethod = (String) params[2];
			// The IDs are kept so the caller can receive them in the result intent.
			noticeIDs = paramBean.getNoticeID();

			ArrayList<Rtn_Result> resultBeanList = null;

			if ("get".equalsIgnoreCase(httpMethod)) {
				HashMap<String, String> paramMap = new HashMap<>();
				paramMap.put("SecCode", paramBean.getSecCode());
				paramMap.put("SysID", paramBean.getSysID());
				paramMap.put("UserID", paramBean.getUserID());
				paramMap.put("NoticeID", paramBean.getNoticeID());
				paramMap.put("IsPublished", paramBean.isIsPublished() + "");
				resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_Result.class);
			} else {
				resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_Result.class);
			}

			if (resultBeanList == null || resultBeanList.size() == 0) {
				result = fail;
			} else {
				resultBean = resultBeanList.get(0);
				if (resultBean.getResult() == 1) {
					result = success;
				} else {
					result = resultBean.getResult();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!mIsActivityDestroy) {
				if (result == no_network) {
					toast(R.string.no_network);
				} else if (result == success) {
					toast("撤回通知成功");
					Intent intent = new Intent();
					intent.putExtra("noticeIDs", noticeIDs);
					// Returning mResultCode with "noticeIDs" lets the calling screen remove the
					// notice before this activity finishes.
					setResult(NoticeDetailActivity.this.mResultCode, intent);
					NoticeDetailActivity.this.finish();
				} else if (result == 6) {
					toast("该通知已被撤回");
				} else {
					toast("通知撤回失败");
				}
			}
		}
	}

	/**
	 * 任务类：删除通知
	 */
	private class DeleteNoticeAsyncTask extends AsyncTask<Object, Void, Integer> {
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 19;
		@SuppressWarnings("rawtypes")
		private Rtn_DeleteResultBean resultBean = null;
		private String noticeIDs = null;

		@SuppressWarnings("unchecked")
		@Override
		protected Integer doInBackground(Object... params) {
			int result = 0;
			if (NetworkStateUtil.getNetworkState() == 0) {
				result = no_network;
				return result;
			}

			String baseUrl = (String) params[0];
			Prm_DeleteNoticeBean paramBean = (Prm_DeleteNoticeBean) params[1];
			String httpMethod = (String) params[2];
			noticeIDs = paramBean.getNoticeIDs();

			ArrayList<Rtn_DeleteResultBean> resultBeanList = null;
			if ("get".equalsIgnoreCase(httpMethod)) {
				HashMap<String, String> paramMap = new HashMap<>();
				paramMap.put("SecCode", paramBean.getSecCode());
				paramMap.put("SysID", paramBean.getSysID());
				paramMap.put("UserID", paramBean.getUserID());
				paramMap.put("DeleteType", paramBean.getDeleteType() + "");
				paramMap.put("NoticeIDs", paramBean.getNoticeIDs());

				resultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_DeleteResultBean.class);
			} else {
				resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_DeleteResultBean.class);
			}

			if (resultBeanList == null || resultBeanList.size() == 0) {
				result = fail;
			} else {
				resultBean = resultBeanList.get(0);
				if (resultBean.getResult() == 1) {
					result = success;
				} else {
					result = resultBean.getResult();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!mIsActivityDestroy) {
				if (result == no_network) {
					toast(R.string.no_network);
				} else if (result == success || result == 6) {
					toast(R.string.notice_delete_success);
					Intent intent = new Intent();
					intent.putExtra("noticeIDs", noticeIDs);
					setResult(NoticeDetailActivity.this.mResultCode, intent);
					NoticeDetailActivity.this.finish();
					// Clears the saved download path and flag for every attachment position, so
					// nothing is left over for this user and notice.
					deleteAllDownloadLog();
				} else if (result == 2) {
					toast(R.string.notice_delete_fail, R.string.request_error_premission);
				} else if (result == 3) {
					toast(R.string.notice_delete_fail, R.string.request_error_value);
				} else {
					toast(R.string.notice_delete_fail);
				}
			}
		}
	}

	/**
	 * 适配器：GridView Adapter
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
				holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
				holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
				holder.download = (RoundProgressBar) convertView.findViewById(R.id.download);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AttachmentDataEntity entity = dataList.get(position);

			if (entity.type == AttachmentDataEntity.ATTACHMENT_TYPE_FILE) {
				holder.iconImageView.setImageResource(R.drawable.icon_zip);
			} else if (entity.type == AttachmentDataEntity.ATTACHMENT_TYPE_IMAGE) {
				holder.iconImageView.setImageResource(R.drawable.icon_zip);
			}
			holder.nameText.setText(entity.name);
			holder.sizeText.setText(entity.size);
			// Each attachment is looked up either at the path recorded by a finished download or
			// at its default path in the download directory.
			String path = getDownloadPath(entity.name);
			String renamePath = getRenamePath(position, path);
			File file = new File(renamePath);
			// An attachment counts as downloaded only if the file exists and the preference flag
			// is "true". Otherwise the progress ring is reset to 0 and both preference entries are
			// cleared.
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
			TextView nameText;
			TextView sizeText;
			RoundProgressBar download;
		}
	}

	/**
	 * 适配器：ListView Adapter
	 */
	private class ListBaseAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<ParseUtil.ViewDataEntity> dataList = null;

		private TextSpanClickListener textSpanClickListener = null;

		private int groupIndex = 0;

		public ListBaseAdapter(Context context, ArrayList<ParseUtil.ViewDataEntity> dataList) {
			inflater = LayoutInflater.from(context);
			this.dataList = dataList;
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
			ParseUtil.ViewDataEntity dataEntity = dataList.get(position);
			return dataEntity.contentType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);

			ParseUtil.ViewDataEntity dataEntity = dataList.get(position);
			// Type 0 is a video row, type 1 an audio row and type 2 rich text. A recycled
			// convertView always has the same type, so its tag can be cast to the matching holder.
			if (type == 0) {
				VideoHolder holder = null;
				if (convertView == null) {
					holder = new VideoHolder();
					convertView = inflater.inflate(R.layout.jc_video_layout, null);
					holder.jcVideoPlayer = (JCVideoPlayerStandardShowTitleAfterFullscreen) convertView
							.findViewById(R.id.custom_videoplayer);
					convertView.setTag(holder);
				} else {
					holder = (VideoHolder) convertView.getTag();
				}
				holder.jcVideoPlayer.setUp(dataEntity.mediaUrl, 1, "");
			} else if (type == 1) {
				AudioHolder holder = null;
				if (convertView == null) {
					holder = new AudioHolder();
					convertView = inflater.inflate(R.layout.email_listview_item_audio_detail_activity, null);
					holder.audioLinearLayout = (LinearLayout) convertView.findViewById(R.id.audioLinearLayout);
					// The audio view is created in code and added once per inflated row. Recycled
					// rows only get a new path.
					holder.audioViewSimple = new AudioViewSimple(convertView.getContext());
					holder.audioLinearLayout.addView(holder.audioViewSimple);
					convertView.setTag(holder);
				} else {
					holder = (AudioHolder) convertView.getTag();
				}
				holder.audioViewSimple.setAudioPath(dataEntity.mediaUrl);
			} else if (type == 2) {
				TextHolder holder = null;
				if (convertView == null) {
					holder = new TextHolder();
					convertView = inflater.inflate(R.layout.notice_listview_item_text_detail_activity, null);
					holder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
					convertView.setTag(holder);
				} else {
					holder = (TextHolder) convertView.getTag();
				}

				try {
					// groupIndex stays 0, so this list's text rows are identified by position
					// alone. Each row is limited to mBitmapMaxWidth in both directions.
					holder.gifTextView.initView(groupIndex, position, dataEntity.text, dataEntity.spanList,
							mBitmapMaxWidth, mBitmapMaxWidth, textSpanClickListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return convertView;
		}

		class TextHolder {
			GifTextView gifTextView;
		}

		class AudioHolder {
			LinearLayout audioLinearLayout;
			AudioViewSimple audioViewSimple;
		}

		class VideoHolder {
			public JCVideoPlayerStandardShowTitleAfterFullscreen jcVideoPlayer;
			ImageView playImageView;
		}
	}

	/**
	 * 监听器：标签点击
	 */
	private class TextSpanClickListener implements OnTextSpanClickListener {
		@Override
		public void clickGif(GifTextView gifTextView, SpanEntity spanEntity) {
			// Every span tap is handed to OpenFileUtil with this activity as the context. Pictures
			// also get the shared GifTextViewHelper.
			OpenFileUtil.showGifPicture(thisActivity, mGifTextViewHelper, gifTextView, spanEntity);
		}

		@Override
		public void clickImage(GifTextView gifTextView, SpanEntity spanEntity) {
			OpenFileUtil.showPicture(thisActivity, mGifTextViewHelper, gifTextView, spanEntity);
		}

		@Override
		public void clickLink(GifTextView gifTextView, SpanEntity spanEntity) {
			OpenFileUtil.openOtherApp(thisActivity, spanEntity.url);
		}

		@Override
		public void clickZip(GifTextView gifTextView, SpanEntity spanEntity) {
			OpenFileUtil.openZip(thisActivity, spanEntity);
		}

	}

	/**
	 * 监听器：视图点击
	 */
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.backImageView:
					setResult(514);
					NoticeDetailActivity.this.finish();
					break;
				case R.id.searchImage:
					Intent intent = new Intent(NoticeDetailActivity.this, NoticeReadStatusActivity.class);
					// The toolbar icon and the delete button both lead to the same confirmation
					// dialog.
					deleteNotice();
					break;
				case R.id.deleteButton:
					deleteNotice();
					break;

			}
		}
	}

	/**
	 * 监听器：GridView项点击
	 */
	private class GridItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * These fields are reassigned on every tap. The mobile-network dialog below reads them
		 * when the user confirms.
		 */
		AttachmentDataEntity entity;
		String path;
		RoundProgressBar progressBar;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			entity = mAttachmentDataList.get(position);
			progressBar = (RoundProgressBar) view.findViewById(R.id.download);
			path = getDownloadPath(entity.name);
			// A download that is still running is not started again. The user only sees a toast.
			if (isFinish[position] == 1) {
				toast(entity.name + getString(R.string.download_isdownloading));
				return;
			}
			String renamePath = getRenamePath(position, path);
			File file = new File(renamePath);
			if (file.exists() && isDownload(position)) {
				OpenFileUtil.openFile(thisActivity, renamePath, true, view);
			} else {
				// A network state of 2 means mobile data. The download then waits for the user to
				// confirm, while other connections start it right away.
				if (NetworkStateUtil.getNetworkState() == 2) {// 移动网络
					DeleteDialog.show(NoticeDetailActivity.this, R.string.dialog_download, new DeleteDialog.OnDeleteListener() {
						@Override
						public void confirm() {
							download(position, entity, path, progressBar);
						}

						@Override
						public void cancel() {
							return;
						}
					});
				} else {
					download(position, entity, path, progressBar);
				}
			}

		}
	}

	/**
	 * Read and written from network callbacks, the EventBus handler and the broadcast receiver. It
	 * is null until updateView has shown at least one attachment.
	 */
	volatile int[] isFinish;

	public void download(final int pos, final AttachmentDataEntity entity, String path, final RoundProgressBar progressBar) {
		// The state is set to 1 before the request starts, so a second tap on the same item is
		// refused at once.
		isFinish[pos] = 1;
		OkHttpUtil.downloadAsync(Constant.noticeDownloadPath, path, UploadFileUtil.getDownLoadUrl(entity), new OkHttpUtil.DataCallBack() {
			@Override
			public void onPrepare(String path) {
				isFinish[pos] = 1;
			}

			@Override
			public void onSuccess(String result) throws Exception {
				progressBar.setVisibility(View.INVISIBLE);
				toast("下载成功！文件保存在" + result);
				downloadSucess(pos, result);
				isFinish[pos] = 2;
			}

			@Override
			public void onProgress(long current, long total, int pro) {
				LogI("pro:" + pro);
				Intent intent = new Intent(mNoticeID);
				intent.putExtra("len", pro);
				intent.putExtra("pos", pos);
				// Progress reaches the grid through onDownLoadEvent on the main thread, tagged
				// with this notice ID and item position.
				EventBus.getDefault().post(new DownloadEvent(mNoticeID, pos, pro));

			}

			@Override
			public void onFailure(Request request, IOException e) {
				toast("下载失败！");
				// Resetting the state to 0 allows the user to tap the item again to retry.
				isFinish[pos] = 0;
			}
		});
	}

	private String mDownloadPathKey;

	private String mIsDownloadKey;

	/**
	 * 获取附件在下载目录中的保存路径
	 *
	 * @param name
	 * @return
	 */
	private String getDownloadPath(String name) {
		// Only the last path component of the attachment name is kept. "." and ".." become empty.
		// For example, "docs/report.pdf" gives noticeDownloadPath + "report.pdf", and a null name
		// gives the directory itself.
		String fileName = name == null ? "" : new File(name).getName();
		if (".".equals(fileName) || "..".equals(fileName)) {
			fileName = "";
		}
		return Constant.noticeDownloadPath + fileName;
	}

	/**
	 * 获取改过名后的路径
	 *
	 * @param position
	 * @param path
	 * @return
	 */
	private String getRenamePath(int position, String path) {
		// A path recorded after a finished download takes priority over the default path. An empty
		// preference falls back to the default.
		String renamePath = getPreferences(mDownloadPathKey + position);
		if (isEmpty(renamePath)) {
			renamePath = path;
		}
		return renamePath;
	}

	/**
	 * 是否下载了
	 *
	 * @param position
	 * @return
	 */
	public boolean isDownload(int position) {
		return "true".equals(getPreferences(mIsDownloadKey + position));
	}

	private void downloadSucess(int pos, String mPath) {
		savePreferences(mDownloadPathKey + pos, mPath);
		savePreferences(mIsDownloadKey + pos, "true");

	}

	private void deleteDownloadLog(int position) {
		delPreferences(mDownloadPathKey + position);
		delPreferences(mIsDownloadKey + position);
	}

	private void deleteAllDownloadLog() {
		if (!isEmpty(mAttachmentDataList)) {
			for (int i = 0; i < mAttachmentDataList.size(); i++) {
				delPreferences(mDownloadPathKey + i);
				delPreferences(mIsDownloadKey + i);
			}
		}
	}

	BroadcastReceiver reBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Handles progress broadcasts whose action equals this notice ID, with extras
				// "len" for percent and "pos" for position, using the same rules as
				// onDownLoadEvent.
				if (intent.getAction().equals(mNoticeID)) {
					int prog = intent.getIntExtra("len", 0);
					int pos = intent.getIntExtra("pos", 0);
					RoundProgressBar dl = (RoundProgressBar) mAttachmentGridView.getChildAt(pos)
							.findViewById(R.id.download);
					if (dl != null) {
						dl.setProgress(prog);
						dl.setVisibility(View.VISIBLE);
					}
					Log.i("aaa", prog + "!!");
					if (isFinish != null) {
						isFinish[pos] = 1;
					}
					if (prog >= 99) {
						if (dl != null)
							dl.setVisibility(View.INVISIBLE);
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
	 * Set once a cached copy has been shown. It stops the progress dialog and the cache write for
	 * later loads.
	 */
	private boolean isSaved = false;
	Context thisActivity = this;

	/**
	 * Result codes of GetNoticeContentAsyncTask. The delete and revoke tasks define their own
	 * fields, where fail is 19.
	 */
	private final int no_network = 16;
	private final int success = 17;
	private final int fail = 18;
	private final int fail_not_exist = 19;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDownLoadEvent(DownloadEvent downloadEvent) {
		try {
			// Only events for this notice are handled. getChildAt uses the grid's child index. If
			// there is no child at pos, the exception is caught and printed.
			if (downloadEvent.getId().equals(mNoticeID)) {
				int prog = downloadEvent.getProgress();
				int pos = downloadEvent.getPos();
				RoundProgressBar dl = (RoundProgressBar) mAttachmentGridView.getChildAt(pos)
						.findViewById(R.id.download);
				if (dl != null) {
					dl.setProgress(prog);
					dl.setVisibility(View.VISIBLE);
				}
				Log.i("aaa", prog + "!!");
				if (isFinish != null) {
					isFinish[pos] = 1;
				}
				// Progress of 99 or more counts as complete: the ring is hidden and the state set
				// to 2, even before onSuccess runs.
				if (prog >= 99) {
					if (dl != null)
						dl.setVisibility(View.INVISIBLE);
					if (isFinish != null) {
						isFinish[pos] = 2;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pops up a menu below v with a revoke choice and a delete choice. Each choice closes the menu
	 * before opening its own confirmation dialog.
	 */
	private void showPopUp(View v) {
		final View mMenuView = getLayoutInflater().inflate(R.layout.notice_pop, null);
		final PopupWindow popupWindow = new PopupWindow(mMenuView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		LinearLayout mChexiao = (LinearLayout) mMenuView.findViewById(R.id.notice_chexiao);
		LinearLayout mDelete = (LinearLayout) mMenuView.findViewById(R.id.notice_delete);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAsDropDown(v);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.alert_layout).getBottom();
				int y = (int) event.getY();

				// Any touch that ends on the menu view closes the popup. The listener returns
				// true, so the touch is consumed.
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
				DeleteDialog.show(1, NoticeDetailActivity.this, new DeleteDialog.OnDeleteListener() {
					@Override
					public void confirm() {
						// Revoking runs only after confirmation. On success, CXNoticeAsyncTask
						// returns mResultCode and closes the screen.
						CXNoticesByNet(mNoticeID);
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
				deleteNotice();
			}
		});
	}
}
