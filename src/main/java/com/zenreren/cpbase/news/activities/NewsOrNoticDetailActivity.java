/*
 * Shows the detail page for one news item or notice. Header text comes from the launching Intent,
 * and the body is loaded from a per-user local cache database keyed by news ID and user ID. If the
 * cache has no entry, the page falls back to a web request whose response is written back to the
 * cache. The body HTML is split into entities that the inner adapter renders as video, audio or
 * rich-text rows, and span clicks open pictures, GIFs, links or zip files. For type "2" items, a
 * footer lists the attachment and opens the local copy or downloads it with progress; mExtraUrl,
 * mExtraPath and isDownload are shared between that footer's click handler and the download
 * callbacks.
 */
package com.zenreren.cpbase.news.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneria.entity.SpanEntity;
import com.draneria.span.OnTextSpanClickListener;
import com.draneria.view.GifTextView;
import com.draneria.view.GifTextViewHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.forum.util.HtmlEncode;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.news.bean.NewsOrNoticDetailBean;
import com.zenreren.cpbase.news.bean.Prm_NoticListBean;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.utils.FtpServerUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.SysFileUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.cpbase.view.RoundProgressBar;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.videolan.vlc.gui.audio.AudioViewSimple;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

/**
 * @description: 新闻/资讯详情
 * */
public class NewsOrNoticDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Database file named from the chat manager's user ID; queries on it also filter by
	 * CurrentUser.UserID.
	 */
	private DbUtils dbUtils;
	private View mFooterView;
	private GifTextViewHelper mGifTextViewHelper = null;
	private boolean mIsActivityStop = false;
	private boolean mIsActivityDestroy = false;
	/**
	 * List backing mListAdapter; initBean appends parsed entities into this same instance, so the
	 * adapter sees them without being rebuilt.
	 */
	private ArrayList<ParseUtil.ViewDataEntity> mDataList = null;
	/**
	 * Set only in initBean, when the attachment footer is added, so the footer's click handler can
	 * read this value and mExtraPath.
	 */
	private String mExtraUrl = null;
	private ListBaseAdapter mListAdapter = null;
	private String mNewsID = null;
	private String mExtraPath = null;
	/**
	 * Screen width minus the left and right margins; passed as both the width and height bound for
	 * images in rich-text rows.
	 */
	private int mBitmapMaxWidth = 0;
	private LinearLayout mHeadLL;
	private ListView mListView;
	/**
	 * True from the start of downloadExtra until success, failure or a setup exception, so the
	 * footer rejects repeat taps while a download runs.
	 */
	private boolean isDownload = false;
	private ProDialog mProdialog;
	/** 网络请求的类 */
	private NetUtils netUtils;
	/** 用户秘钥 */
	private String token;

	/** 后缀 网络API */
	private String methodSuffix = "SysMgr/News/Api/Service_News.ashx";
	Context thisActivity = this;
	/** 引用add view */
	private TextView mTitleTV, mAuthorName, mPulishTime;
	private FrameLayout mExtraFL;
	private TextView mExtraName, mExtraSize;
	private RoundProgressBar mProgressBar;
	private ProDialog dialog;
	private LinearLayout newsContentLL;
	private TextView noticTitle,noticTime;
	private View divider;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_notic_detail_activity_layout);
		findView();
		// Created after findView and before init, because init queries this database straight
		// away.
		dbUtils=DbUtils.create(this, "HinataDB"+ ChatManager.getInstance().getUserID()+".db");
		init();
	}

	/** 初始化控件 */
	private void findView() {
		mHeadLL = (LinearLayout) findViewById(R.id.news_head_view_LL);
		newsContentLL=(LinearLayout) findViewById(R.id.news_content_ll);
		mListView = (ListView) findViewById(R.id.news_listView);
		/* 初始化headView */
		mTitleTV = (TextView) findViewById(R.id.news_detailTitle);
		mAuthorName = (TextView) findViewById(R.id.news_detailAuthorName);
		mPulishTime = (TextView) findViewById(R.id.news_detailPushTime);
		noticTitle=(TextView) findViewById(R.id.notic_detailTitle);
		noticTime=(TextView) findViewById(R.id.notic_publishtime);
		divider=findViewById(R.id.divider);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so later requests use the token current at that moment.
		token = CurrentUser.Token;
		try{
			if(mGifTextViewHelper != null) {
				mGifTextViewHelper.onResume();
			}
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try{
			if(mGifTextViewHelper != null) {
				mGifTextViewHelper.onPause();
			}
		} 
		catch(Exception e) {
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
		mIsActivityDestroy = true;
		mDataList.clear();
		try{
			if(mGifTextViewHelper != null) {
			}
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		Intent intent = getIntent();
		mNewsID = intent.getStringExtra("newsID");
		String newsType=intent.getStringExtra("newsType");
		token = CurrentUser.Token;
		/** 初始化 网络请求类 */
		netUtils = new NetUtils();
		setLeftEvent(this);
		// Only the exact string "1" gets the news layout with author and its own title view; any
		// other value, including a missing extra, gets the notice layout.
		if("1".equals(newsType)){
			setCenterTitle(R.string.news_news_detail_title);
			newsContentLL.setVisibility(View.VISIBLE);
			noticTime.setVisibility(View.GONE);
			noticTitle.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			mPulishTime.setText(intent.getStringExtra("pulishTime"));
			mAuthorName.setText(intent.getStringExtra("author"));
			mTitleTV.setText(intent.getStringExtra("title"));
		}else{
			mTitleTV.setVisibility(View.GONE);
			newsContentLL.setVisibility(View.GONE);
			noticTime.setVisibility(View.VISIBLE);
			noticTitle.setVisibility(View.VISIBLE);
			noticTitle.setText(intent.getStringExtra("title"));
			noticTime.setText(intent.getStringExtra("pulishTime"));
			setCenterTitle(R.string.news_notic_detail_title);
			divider.setVisibility(View.VISIBLE);
		}
		initBitmapMaxWidth();
		mGifTextViewHelper = GifTextViewHelper.getInstance(this, mBitmapMaxWidth, mBitmapMaxWidth);
		mDataList = new ArrayList<ParseUtil.ViewDataEntity>();
		mListAdapter = new ListBaseAdapter(this, mDataList);
		// Zero divider height makes the rows render as one continuous article.
		mListView.setDividerHeight(0);
		// Footer views must exist before data loads, because initBean fills them and may attach
		// the footer.
		initFooterView();
		try {
			// Cache lookup needs both this news ID and the current user. No row, or any
			// DbException, sends the page to the network instead.
			NewsOrNoticDetailBean bean=dbUtils.findFirst(Selector.from(NewsOrNoticDetailBean.class).where(WhereBuilder.b("newsID", "=",mNewsID)).and(WhereBuilder.b("userID", "=",CurrentUser.UserID)));
			if(bean==null){
				getNoticListByNet();
			}else{
				initDataFromDB(bean);
			}
		} catch (DbException e) {
			e.printStackTrace();
			getNoticListByNet();
		}
	}
	private void initDataFromDB(NewsOrNoticDetailBean dataBean){
		try {
			String dataJson=dataBean.getDataJson();
			// The cached JSON is the whole stored response: the first list element's first data
			// entry is taken. An empty list or bad JSON throws, which falls back to the network.
			Prm_NoticListBean.NoticBean bean=WebApiUtil.getArrayList(dataJson, Prm_NoticListBean.class).get(0).getData().get(0);
			initBean(bean);
			// The adapter is set after initBean has possibly added the footer, since older
			// ListView versions require footers to be added before setAdapter.
			mListView.setAdapter(mListAdapter);
		} catch (Exception e) {
			getNoticListByNet();
		}
	
	}
	/**
	 * 创建FooterView，需要变化的请随时更改
	 */
	private void initFooterView() {
		mFooterView = LayoutInflater.from(this).inflate(R.layout.news_notic_footer_layout, null);
		mExtraFL = (FrameLayout) mFooterView.findViewById(R.id.news_flagFujianIV);
		mExtraName = (TextView) mFooterView.findViewById(R.id.news_fujianName);
		mExtraSize = (TextView) mFooterView.findViewById(R.id.newsExtraSize);
		mProgressBar = (RoundProgressBar) mFooterView.findViewById(R.id.news_download);
		mExtraFL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The order of checks matters: a running download only shows a toast; an empty URL
				// or path does nothing; an existing local file is opened. Otherwise network state
				// 2 asks for confirmation first, 1 downloads at once, and any other value does
				// nothing.
				if (isDownload) {
					toast(R.string.news_notic_downloading);
				} else {
					if (mExtraUrl.isEmpty() || mExtraPath.isEmpty()) {
						return;
					} else {
						// 查看
						File file = new File(mExtraPath);
						if (file.exists()) {
							// 直接启动文件
							OpenFileUtil.openFile(thisActivity, mExtraPath);
						} else {
							int netState = FtpServerUtil.getNetworkState();
							if (netState == 2) {
								showDialog();
							} else if (netState == 1) {
								downloadExtra(mExtraUrl);
							}

						}

					}
				}

			}
		});
	}

	private void showDialog() {
		// Confirming the system dialog starts the same download that network state 1 starts
		// directly.
		WindowUtil.showSysAlertDialog(this, getString(R.string.news_download_hint), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadExtra(mExtraUrl);
			}
		});
	}

	/**
	 * 计算图片最大宽度
	 */
	private void initBitmapMaxWidth() {
		WindowManager windowManager = getWindowManager();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// getDimension returns pixels, doubled for both sides and truncated; e.g. width 1080 with
		// a 30.5px margin gives padding 61 and max width 1019.
		int padding = (int)(getResources().getDimension(R.dimen.notice_view_margin_l_create_activity) * 2.0F);
		mBitmapMaxWidth = screenWidth - padding;
	}

	// 富文本内容点击处理
	private class TextSpanClickListener implements OnTextSpanClickListener {
		@Override
		public void clickGif(GifTextView gifTextView, SpanEntity spanEntity) {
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
	 * 列表显示内容
	 */
	private class ListBaseAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<ParseUtil.ViewDataEntity> dataList = null;
		private TextSpanClickListener textSpanClickListener = null;
		/**
		 * Always 0 here; passed to initView as the group index of every row.
		 */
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
			// ListView requires getItemViewType to return a value in 0..2; contentType values 0, 1
			// and 2 map to video, audio and text rows.
			return 3;
		}
		@Override
		public int getItemViewType(int position) {
			ParseUtil.ViewDataEntity entity = dataList.get(position);
			return entity.contentType;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemType = getItemViewType(position);
			final ParseUtil.ViewDataEntity entity = dataList.get(position);
			if(itemType == 0) {
				VideoHolder holder;
				if(convertView == null) {
					holder = new VideoHolder();
					convertView = inflater.inflate(R.layout.email_listview_item_video_detail_activity, null);
					holder.playImageView = (ImageView)convertView.findViewById(R.id.playImageView);
					convertView.setTag(holder);
				}
				else {
					holder = (VideoHolder)convertView.getTag();
				}
				// The listener is re-attached on each bind, so a recycled row plays the current
				// entity's URL rather than the one it was first built for.
				holder.playImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VideoPlayerActivity.start(NewsOrNoticDetailActivity.this, entity.mediaUrl);
					}
				});
			}
			else if(itemType == 1) {
				AudioHolder holder;
				if(convertView == null) {
					holder = new AudioHolder();
					convertView = inflater.inflate(R.layout.email_listview_item_audio_detail_activity, null);
					holder.audioLinearLayout = (LinearLayout)convertView.findViewById(R.id.audioLinearLayout);
					convertView.setTag(holder);
				}
				else {
					holder = (AudioHolder)convertView.getTag();
				}
				// Clearing first stops recycled rows from stacking an extra player each time they
				// are rebound.
				holder.audioLinearLayout.removeAllViews();
				AudioViewSimple audioView = new AudioViewSimple(convertView.getContext());
				audioView.setAudioPath(entity.mediaUrl);
				holder.audioLinearLayout.addView(audioView);
			}	
			else if(itemType == 2) {
				TextHolder holder;
				if(convertView == null) {
					holder = new TextHolder();
					convertView = inflater.inflate(R.layout.email_listview_item_text_detail_activity, null);
					holder.gifTextView = (GifTextView)convertView.findViewById(R.id.gifTextView);
					convertView.setTag(holder);
				}
				else {
					holder = (TextHolder)convertView.getTag();
				}
				try {
					// Render failures are only printed, and the row is still returned.
					holder.gifTextView.initView(groupIndex, position, entity.text, entity.spanList, mBitmapMaxWidth, mBitmapMaxWidth, textSpanClickListener);
				} 
				catch(Exception e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}
		class AudioHolder {
			LinearLayout audioLinearLayout;
		}
		class TextHolder {
			GifTextView gifTextView;
		}
		class VideoHolder {
			ImageView playImageView;
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		// setLeftEvent(this) in init routes the action bar's left button here, which closes the
		// page.
		case R.id.ivActionBarLeft:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 从网络请求数据
	 */
	private void getNoticListByNet() {
		// Reuses one progress dialog across repeated requests.
		if (mProdialog == null) {
			mProdialog = ProDialog.show(this);
		} else {
			mProdialog.show();
		}
		// Yields base + separator + service path + trailing separator, e.g.
		// "<base>/SysMgr/News/Api/Service_News.ashx/".
		String banseUrl = CommonGlobal.mWebBaseUrl + File.separator + methodSuffix + File.separator;
		String[] params = { mNewsID };
		// Calls the GetDetailInfo action with the news ID as its only parameter, plus the user
		// token.
		RequestParams pm = netUtils.getParams("GetDetailInfo", params, token);
		netUtils.get(banseUrl, pm, this, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				super.success(string);
				if (mProdialog != null && mProdialog.isShowing()) {
					mProdialog.cancel();
				}
				try {
					// Only a non-empty body with error 0 and a non-empty data array reaches the
					// early return; every other outcome, including any exception from parsing or a
					// missing field, falls through to the failure toast.
					if (!TextUtils.isEmpty(string)) {
						JsonObject object = (JsonObject) netUtils.getResult(string);
						int errorCode = object.get("error").getAsInt();
						if (errorCode == 0) {
							JsonArray array = object.get("data").getAsJsonArray();
							if (array != null && array.size() > 0) {
								JsonObject obj = array.get(0).getAsJsonObject();
								Prm_NoticListBean.NoticBean bean = parseBean(obj);
								if (bean != null) {
									try {
										NewsOrNoticDetailBean dataBean=new NewsOrNoticDetailBean();
										dataBean.setNewsID(mNewsID);
										dataBean.setUserID(CurrentUser.UserID);
										// Stores the whole response, URI-decoded and
										// HTML-recovered, not the parsed bean; initDataFromDB
										// reparses it on later visits.
										dataBean.setDataJson(HtmlEncode.getHtmlAllStringRecovery(Uri.decode(string)));
										dbUtils.saveOrUpdate(dataBean);
									} catch (DbException e) {
										e.printStackTrace();
									}
									initBean(bean);
									mListView.setAdapter(mListAdapter);
								}
								return;
							}
						}
					}
				} catch (Exception e) {
				}
				toast(R.string.get_data_fail);
			}

			@Override
			public void fail(int errorType) {
				super.fail(errorType);
				if (mProdialog != null && mProdialog.isShowing()) {
					mProdialog.cancel();
				}
				// On network failure, the adapter is still attached so the list shows whatever
				// mDataList holds.
				mListView.setAdapter(mListAdapter);
			}
		});

	}

	/**
	 * 获取解析后的json Bean
	 */
	private Prm_NoticListBean.NoticBean parseBean(JsonObject obj) {
		// Every field is URI-decoded, and the title and content are also HTML-recovered. Only
		// Author and AttachmentSize have fallbacks ("" and "0"); any other missing field throws to
		// the caller.
		Prm_NoticListBean.NoticBean noticBean = new Prm_NoticListBean.NoticBean();
		noticBean.setNewsTitle(HtmlEncode.getHtmlAllStringRecovery(android.net.Uri.decode(obj.get("NewsTitle").getAsString())));
		noticBean.setNewsType(obj.get("NewsType").getAsString());
		try {
			noticBean.setAuthor(Uri.decode(obj.get("Author").getAsString()));
		} catch (Exception e) {
			noticBean.setAuthor("");
		}
		noticBean.setPublishTime(obj.get("PublishTime").getAsString());
		noticBean.setPublisher(Uri.decode(obj.get("Publisher").getAsString()));
		noticBean.setNewsContent(HtmlEncode.getHtmlAllStringRecovery(Uri.decode(obj.get("NewsContent").getAsString())));
		noticBean.setAttachmentUrl(Uri.decode(obj.get("AttachmentUrl").getAsString()));
		try {
			noticBean.setAttachmentSize(Uri.decode(obj.get("AttachmentSize").getAsString()));
		} catch (Exception e) {
			noticBean.setAttachmentSize("0");
		}
		noticBean.setAttachmentName(Uri.decode(obj.get("AttachmentName").getAsString()));
		noticBean.setValidRange(Uri.decode(obj.get("ValidRange").getAsString()));
		return noticBean;
	}

	/**
	 * 加载正文内容和附件
	 * 
	 * @param bean
	 */
	private void initBean(Prm_NoticListBean.NoticBean bean) {
		/** add html 列表数据 */
		ArrayList<ParseUtil.ViewDataEntity> mDataList = ParseUtil.parsingByAutoSplit(bean.getNewsContent());
		// The local list shadows the field; its entries are appended to the field, not swapped in,
		// so the adapter's list keeps its identity.
		if (mDataList != null && !mDataList.isEmpty()) {
			for (ParseUtil.ViewDataEntity entity : mDataList) {
				this.mDataList.add(entity);
			}
		}
		// Attachments show only for type "2" when the name is non-empty and the joined path stays
		// inside Constant.EXTRA_PATH; a name like "../x" resolves outside and shows no footer.
		if ("2".equals(bean.getNewsType())) {
				// 显示附件
				if (!TextUtils.isEmpty(bean.getAttachmentName()) && bean.getAttachmentName() != null
						&& isInsideFolder(Constant.EXTRA_PATH, Constant.EXTRA_PATH + bean.getAttachmentName())) {
					mExtraName.setText(bean.getAttachmentName());
					mExtraPath = Constant.EXTRA_PATH + bean.getAttachmentName();

					mExtraUrl = bean.getAttachmentUrl();
					try {
						// A non-numeric size string leaves the size text unchanged; the fallback
						// "0" formats normally.
						mExtraSize.setText(SysFileUtil.FormetFileSize(Long.valueOf(bean.getAttachmentSize())));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					File file = new File(mExtraPath);
					// The progress ring stays visible while the attachment is not yet on disk,
					// marking it as needing a download.
					if (file.exists()) {
						// 文件存在
						mProgressBar.setVisibility(View.INVISIBLE);
					} else {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mListView.addFooterView(mFooterView);
				}
		}
	}

	/**
	 * 下载附件
	 */
	private void downloadExtra(String url) {
		// Sets the busy flag before any file work, creates the folder if needed, and deletes a
		// stale copy so the download writes fresh to mExtraPath.
		isDownload = true;
		try {
			File mCacheFolder = new File(Constant.EXTRA_PATH);
			if (!mCacheFolder.exists()) {
				mCacheFolder.mkdirs();
			}
			File file=new File(mExtraPath);
			if (file.exists()) {
				file.delete();
			}
			netUtils.download(url, mExtraPath, new RequestCallBack<File>() {

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					// After a finished download, the user is asked whether to open it; confirming
					// re-checks that the file still exists before opening.
					WindowUtil.showSysAlertDialog(NewsOrNoticDetailActivity.this, "下载完成，是否立即打开?", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!mExtraUrl.isEmpty() && !mExtraPath.isEmpty()) {
								// 查看
								File file = new File(mExtraPath);
								if (file.exists()) {
									// 直接启动文件
									OpenFileUtil.openFile(thisActivity, mExtraPath);
								} else {
									toast("文件不存在");
								}

							}
							dialog.dismiss();
						}
					});
					mProgressBar.setVisibility(View.INVISIBLE);
					isDownload = false;
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					// Removes any partial file, so the next tap starts a new download instead of
					// opening a broken one.
					file.delete();
					toast(R.string.news_notic_download_fail);
					isDownload = false;
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					try {
						// Percent of bytes received, e.g. 512 of 2048 gives 0.25 × 100 = 25; an
						// unknown total of 0 gives 0 via division.
						mProgressBar.setProgress((int) (division(current, total) * 100));
					} catch (Exception e) {
						mProgressBar.setProgress(100);
					}
				}

			});
		} catch (Exception e) {
			toast(R.string.news_notic_download_fail_maybe_cachefail);
			isDownload = false;
		}
	}
	/**
	 * Compares canonical paths with a trailing separator, so "/data/ext" does not accept
	 * "/data/extra/f", while "/data/ext/f" passes. An IOException counts as outside.
	 */
	private boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns 0 for a zero denominator instead of Infinity or NaN, keeping the progress value at
	 * 0.
	 */
	private double division(double fenzi,double fenmu){
		double result=0;
		if (fenmu!=0) {
			result=fenzi/fenmu;
		}
		return result;
		
	}

}
