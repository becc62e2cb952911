/*
 * Shows a read-only preview of one questionnaire, one topic per swipeable page, with a numbered
 * tab strip and a popup grid of page numbers for jumping between pages. onCreate reads the
 * questionnaire id and name from the intent, builds the action bar, the popup and an empty pager,
 * then starts GetNaireContentAsyncTask. On success, each returned topic becomes a PagerDataEntity
 * in mPagerDataList, the list the adapter also holds, and the tabs, grid and counter are then
 * built to match its size. Tab clicks, grid clicks and swipes all go through mViewPager, and the
 * page-change listener keeps the tab highlight and counter in step. The edit button passes the raw
 * response JSON to NaireCreateActivity and closes this screen.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.questionnaire.bean.Prm_GetQtnDetailBean;
import com.zenreren.cpbase.questionnaire.bean.Prm_TopicAnswer;
import com.zenreren.cpbase.questionnaire.bean.Prm_TopicAnswerChild;
import com.zenreren.cpbase.questionnaire.bean.Rtn_QtnDetailBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_QtnOption;
import com.zenreren.cpbase.questionnaire.bean.Rtn_QtnTopic;
import com.zenreren.cpbase.questionnaire.create.activity.NaireCreateActivity;
import com.zenreren.cpbase.questionnaire.entity.ItemDataEntity;
import com.zenreren.cpbase.questionnaire.entity.PagerDataEntity;
import com.zenreren.cpbase.questionnaire.fragment.NaireTopicFragment;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.videolan.vlc.gui.audio.AudioManager;

/**
 * Lifecycle flags set here (stopped, destroyed) are read by the async task and by toast so that no
 * UI work runs after the screen is gone.
 */
public class NaireQtnDetailActivity extends BaseComActivity{
	
	/**
	 * Injected by ViewUtils.inject in onCreate, so it is null until then; setSurveyTitle writes
	 * the questionnaire name into it.
	 */
	@ViewInject(R.id.title)
	TextView title;
   //activity的布局控件
	private ImageView mBackImageView = null;//后退按钮
	/**
	 * Filled by initTabLinearLayout with one child per topic, and a child's index equals its page
	 * index, which selectTab relies on.
	 */
	private LinearLayout mTabLinearLayout = null;//标签栏（水平的标签栏）
	private ImageView mArrowImageView = null;//箭头图片
	private ViewPager mViewPager = null;//显示跟随滑动标签栏的滑动页面
	private TextView mBarOperateText;//标题栏右方按钮
	/**
	 * Both the anchor the popup drops down from and a second button that opens it.
	 */
	private View numImageView;
	private View mReportText;
	/**
	 * Together with mTotalNum, shows the "current/total" page counter, for example "3" and "/12".
	 */
	private TextView mCurrentNum;
	private TextView mTotalNum;

	private PopupWindow mPopupWindow = null;//弹出窗口
	private TableLayout mTableLayout = null;//tabLayout表格（布局在弹出窗口中，所有标签按表格排列）
	/**
	 * Remembered so selectTab can clear the old highlight before setting the new one.
	 */
	private View mLastTabView = null;//上一次点击的标签视图
	
	private ViewPagerAdapter mPagerAdapter = null;//在viewPager上显示的页面适配器（适配某一个标签上的内容）
	/**
	 * The same list object is handed to the adapter, so topics added here become pages once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<PagerDataEntity> mPagerDataList = null;//viewPager上显示的内容数据实体的列表
	
	private GifTextViewHelper mGifTextViewHelper = null;//绘制gif动画的帮助类
	
	//问卷ID和问卷名称
	private String mQtnID = null;
	private String mQtnName = null;
	
	//屏幕宽度
	private int mScreenWidth = 0;
	/**
	 * Screen width minus the topic layout padding on both sides; for example 1080 - 2 * 16 = 1048
	 * px, used as the gif helper's size limit.
	 */
	private int mBitmapMaxWidth = 0;
	
	/**
	 * Zero-based index of the shown page, kept in step by the tab, grid and page-change listeners.
	 */
	private int mCurrentPager = 0;//当前viewPager的页面下标
	private int mTabSize = 0;//标签的个数
	
	//创建访问类型为1时传入的选择对象
	private String mChooseObjIDStr = null;
	private String mChooseObjTypeStr = null;
	/**
	 * Defaults to CREATE_ACCESS_VALUE_MY; the choose-object extras are read only for
	 * CREATE_ACCESS_VALUE_HIS.
	 */
	private int mCreateAccessValueType = 0;
	
	/**
	 * Set only after a successful load, so page changes before then do not touch the tabs.
	 */
	private boolean mIsGetNaireContent = false;//标记是否获取问卷内容成功
	private boolean mIsPopupVisible = false;//标记弹出窗口是否显示	
	private boolean mIsActivityStop = false;//标记该Activity是否已经stop
	private boolean mIsActivityDestroy = false;//标记该Activity是否已经destroy
	private LoadProgressDialog mLoadDialog = null;//加载问卷时显示的进度框
	/**
	 * Raw JSON response, written on the background thread and later forwarded unchanged to the
	 * edit screen.
	 */
	private String Json_Naire_List;

	/**
	 * Read from the intent and passed on to NaireCreateActivity.
	 */
	Boolean IsQuestionnairePersonal=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order is needed: the views must be found before init builds the pager and action
		// bar, and listeners are registered last because init creates mBackImageView,
		// mBarOperateText and mPopupWindow.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naire_do_survey_activity);
		ViewUtils.inject(this);
		findView();
		init();
		registerListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// mGifTextViewHelper stays null if getInstance threw in init; the catch keeps that from
		// ending onResume.
		try {
			mGifTextViewHelper.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			mGifTextViewHelper.onPause();
			JCVideoPlayer.releaseAllVideos(); // 释放视频播放器
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The normal back behaviour runs only when the video player does not consume the back
		// press itself.
		if(!JCVideoPlayer.backPress()){
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsActivityStop = true;
		// Tears down the VLC-based audio player whenever the screen leaves the foreground.
		AudioManager.getInstance().destroyVLC();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked by onPostExecute so a load that finishes after destruction does no UI work.
		mIsActivityDestroy = true;
		// Dismisses the progress dialog still showing from a load in flight, so its window does
		// not outlive the activity.
		if(mLoadDialog != null) {
			mLoadDialog.dismiss();
		}
		try {
			mPagerDataList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//通过findViewById获取界面的控件对象
	private void findView() {
		//布局findViewById
		mTabLinearLayout = (LinearLayout) findViewById(R.id.tabLinearLayout1);
		mArrowImageView = (ImageView) findViewById(R.id.arrowImageView);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mCurrentNum= (TextView) findViewById(R.id.naire_current_num);
		mTotalNum= (TextView) findViewById(R.id.naire_total_num);
	}

	//初始化操作
	private void init() {
		//得到intent传递的值
		Intent intent2 = getIntent();
		// The HIS access type is the only case that also carries a chosen object type and id.
		mCreateAccessValueType = intent2.getIntExtra("createAccessKey", NaireGlobal.CREATE_ACCESS_VALUE_MY);
		mQtnID = intent2.getStringExtra("qtnID");
		mQtnName = intent2.getStringExtra("qtnName");
		IsQuestionnairePersonal = intent2.getBooleanExtra("IsQuestionnairePersonal",false);
		if(mCreateAccessValueType == NaireGlobal.CREATE_ACCESS_VALUE_HIS) {
			mChooseObjTypeStr = intent2.getStringExtra("chooseObjType");
			mChooseObjIDStr = intent2.getStringExtra("chooseObjID");
		}
		
		// Must run before the gif helper is created, because the helper is sized by
		// mBitmapMaxWidth.
		initBitmapMaxWidth();
		
		try {
			mGifTextViewHelper = GifTextViewHelper.getInstance(this, mBitmapMaxWidth, mBitmapMaxWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		initActionBar();//初始化actionbar
		initPopupWindow();//初始化弹出窗口
		initViewPager();//初始化viewPager
		// Started last, because its result handler uses the popup table, the pager list and the
		// tab strip set up above.
		getNaireContentByNet();//获取调查内容（题目）
	}
	
	//注册监听器
	private void registerListener() {
		mBackImageView.setOnClickListener(new ViewClickListener());
		mArrowImageView.setOnClickListener(new ViewClickListener());
		mBarOperateText.setOnClickListener(new ViewClickListener());
		mPopupWindow.setOnDismissListener(new PopupDismissListener());
		mViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
	}


	/**
	 * 显示Toast，Activity已stop时不显示
	 *
	 * @param msgId 字符串资源id
	 */
	@Override
	public void toast(int msgId) {
		// Toasts are dropped while the activity is stopped, for example when a load finishes in
		// the background.
		if(!mIsActivityStop) {
			ToastUtil.toast(getApplicationContext(), msgId);
		}
	}

	//初始化actionbar
	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.naire_actionbar);
		
		mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
		numImageView = actionBarView.getView(R.id.numImageView);
		mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
		
		TextView mTitleText = (TextView) actionBarView.getView(R.id.titleText);
		mReportText = actionBarView.getView(R.id.reportText);
		
		mTitleText.setText("问卷预览");
		
		// The number button opens the page grid, and the report action is hidden in this preview.
		showView(numImageView);
		hideView(mReportText);
		
		numImageView.setOnClickListener(new ViewClickListener());
		
		mBarOperateText.setText("编辑");

		// A missing qtnName extra leaves the layout's default title unchanged.
		setSurveyTitle(mQtnName);
	}

	private void setSurveyTitle(String surveyname) {
		if (surveyname!=null)
		title.setText(surveyname);
	}

	//初始化弹出窗口
	private void initPopupWindow() {
		View popView = View.inflate(this, R.layout.naire_popupwindow_do_survey_activity, null);
		mTableLayout = (TableLayout) popView.findViewById(R.id.tableLayout);
		
		// 参数为1.弹出View 2.宽度 3.高度
		mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获取焦点,点击屏幕其他地方弹出window消失
		mPopupWindow.setFocusable(true);
		// 设置背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	//初始化加载到该Activity的bitmap图片的最大宽度
	@SuppressWarnings("deprecation")
	private void initBitmapMaxWidth() {
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// getDimension returns pixels; it is doubled for the left and right padding.
		int padding = (int) getResources().getDimension(R.dimen.naire_topic_question_rootLinearLayout_padding) * 2;
		mBitmapMaxWidth = mScreenWidth - padding;
	}
	
	//显示弹出窗口
	private void showPopupWindow() {
		mPopupWindow.showAsDropDown(numImageView, 0, 0);
		// Guards the click handlers from calling showPopupWindow again while the popup is open;
		// PopupDismissListener clears it.
		mIsPopupVisible = true;
	}
	
	//初始化标签栏
	private void  initTabLinearLayout() {
		// Each tab's listener captures its own zero-based index; the label is one-based.
		for(int i = 0; i < mTabSize; i++) {
			View view = View.inflate(NaireQtnDetailActivity.this, R.layout.naire_tab_detail_activity, null);
			TextView tv = (TextView) view.findViewById(R.id.indexText);
			tv.setText(i + 1 + "");
			view.setOnClickListener(new TabClickListener(i));
			mTabLinearLayout.addView(view);
		}
		// onPostExecute calls this only after a non-empty topic list, so at least one child exists
		// to preselect.
		mLastTabView = mTabLinearLayout.getChildAt(0);
		mLastTabView.setSelected(true);
	}
	
	//初始化TableLayout
	private void initTableLayout() {
		mTableLayout.removeAllViews();
		int marginRightLeft = (int) getResources().getDimension(R.dimen.naire_tablerow_margin1);
		int buttonWidth = (int) getResources().getDimension(R.dimen.naire_button_width_tablelayout_cell_popupwindow);
		int total = marginRightLeft * 2 + buttonWidth;
		// Columns per row; for example a 1080 px screen with 10 px margins and 100 px buttons
		// gives 1080 / 120 = 9 columns.
		int num = mScreenWidth / total;//一行显示的列数
		
		int row;//行数
		// Ceiling division: 20 tabs in 9 columns gives 20 % 9 = 2, so 20 / 9 + 1 = 3 rows.
		if(mTabSize % num == 0) {
			row = mTabSize / num;
		} else {
			row = (mTabSize / num) + 1;
		}
		
		// Zero width with weight 1 makes the cells share a row equally; -2 is WRAP_CONTENT height.
		TableRow.LayoutParams params = new TableRow.LayoutParams(0, -2, 1.0f);
		params.setMargins(marginRightLeft, marginRightLeft, marginRightLeft, marginRightLeft);
		
		int count = 1;
		for(int i = 0; i < row; i++) {
			TableRow tableRow = new TableRow(NaireQtnDetailActivity.this);
			Button tableLayout_cell_button;
			
			for(int j = 0; j < num; j++) {
				tableLayout_cell_button = (Button) View.inflate(NaireQtnDetailActivity.this, R.layout.naire_tablelayout_cell_popupwindow, null);
				tableLayout_cell_button.setText(count + "");
				tableLayout_cell_button.setLayoutParams(params);
				tableLayout_cell_button.setBackgroundResource(R.drawable.naire_num_shape);
				tableLayout_cell_button.setTextColor(getResources().getColor(R.color.color_naire_num));
				// Cells past the last page stay in the row but are invisible, keeping the grid
				// aligned; with 20 tabs in 3×9 cells, cells 21 to 27 are hidden.
				if(count <= mTabSize) {
					final int k = count;
					tableLayout_cell_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mPopupWindow.dismiss();
							// k is the one-based label, so it is converted back to a page index.
							mCurrentPager = k - 1;
							mViewPager.setCurrentItem(mCurrentPager);
						}
					});
				} else {//把剩余没有需要显示的按键显示为不可见即可
					tableLayout_cell_button.setVisibility(View.INVISIBLE);
				}
				
				tableRow.addView(tableLayout_cell_button);
				count++;
			}
			
			mTableLayout.addView(tableRow);
		}
	}
	
	//选中指定标签
	private void selectTab(int currentSelectTab) {
		View view = mTabLinearLayout.getChildAt(currentSelectTab);
		int tabLeft = view.getLeft();
		int tabWidth = view.getMeasuredWidth();
		
		int x = tabLeft - mScreenWidth / 2 + tabWidth / 2;
		// Moves the selected state from the old tab to the new one and remembers the new tab for
		// the next call.
		mLastTabView.setSelected(false);
		view.setSelected(true);
		mLastTabView = view;
	}
	
	//初始化viewPager
	private void initViewPager() {
		mPagerDataList = new ArrayList<PagerDataEntity>();
		// The adapter shares this list, which starts empty, so the pager shows no pages until the
		// load succeeds.
		mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mPagerDataList);
		mViewPager.setAdapter(mPagerAdapter);
	}
	
	/**
	 * 获取问卷内容
	 */
	private void getNaireContentByNet() {
		String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Questionnaire/Interface/API_Qtn_GetQtnInfoForMobile.ashx";
		Prm_GetQtnDetailBean paramBean = new Prm_GetQtnDetailBean(CurrentUser.UserID, mQtnID);
		String method = "get";

		GetNaireContentAsyncTask task = new GetNaireContentAsyncTask();
		// The order url, bean, method must match the casts in doInBackground.
		task.execute(baseUrl, paramBean, method);
	}
	
	/**
	 * 根据用户ID和问卷ID获取题目内容的异步任务类
	 */
	private class GetNaireContentAsyncTask extends AsyncTask<Object, Void, Integer> {
		/**
		 * Result codes passed from doInBackground to onPostExecute.
		 */
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 18;
		private LoadProgressDialog dialog = null;
		private ArrayList<Rtn_QtnTopic> topicList = null;
		
		@Override
		protected void onPreExecute() {
			dialog = LoadProgressDialog.show(NaireQtnDetailActivity.this,false);
			// Also kept on the activity so onDestroy can dismiss it.
			mLoadDialog = dialog;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// A network state of 0 is treated as offline, and no request is made.
			if(NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			}
			
			String baseUrl = (String) params[0];
			Prm_GetQtnDetailBean paramBean = (Prm_GetQtnDetailBean) params[1];
			String method = (String) params[2];
			
			ArrayList<Rtn_QtnDetailBean> naireContentBeanList = null;
			// getNaireContentByNet always passes "get", so the query-string branch is the one
			// normally taken.
			if("get".equalsIgnoreCase(method)) {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("UserID", paramBean.getUserID());
				paramMap.put("QtnID", paramBean.getQtnID());
				Json_Naire_List = WebApiUtil.doGetJsonString(baseUrl, paramMap);
				naireContentBeanList = WebApiUtil.getArrayList(Json_Naire_List, Rtn_QtnDetailBean.class);
			} else {
				Json_Naire_List = WebApiUtil.doPostByForm(baseUrl, paramBean);
				naireContentBeanList = WebApiUtil.getArrayList(Json_Naire_List, Rtn_QtnDetailBean.class);
			}

			// Only the first element of the response is used; success also needs a non-empty topic
			// list, so an empty questionnaire is reported as a failure.
			if(naireContentBeanList != null && naireContentBeanList.size() != 0) {
				Rtn_QtnDetailBean naireContentBean = naireContentBeanList.get(0);
				topicList = naireContentBean.getQtnContent();
				if(topicList == null || topicList.isEmpty()){
					return fail;
				}else {
					return success;
				}
			}else {
				return fail;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Skips all UI work, including the dialog, once the activity is destroyed, because
			// onDestroy has already dismissed the dialog.
			if(!mIsActivityDestroy) {
				dialog.dismiss();
				if(result == no_network) {
					toast(R.string.no_network);
				} else if(result == success){
					for(int i = 0; i < topicList.size(); i++) {
                        Rtn_QtnTopic rtnTopic = topicList.get(i);
                        ArrayList<Rtn_QtnOption> options= rtnTopic.getOptions();
                        for (int j=0;j<options.size();j++){
                            Rtn_QtnOption rtn_QtnOption = options.get(j);
                            String oldcontent = null;
                            try {
                                // Option text arrives URL-encoded; if decoding fails, oldcontent
                                // stays null and is replaced by an empty string below.
                                oldcontent = URLDecoder.decode(rtn_QtnOption.getOptionContent1(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
							if(oldcontent==null){
								oldcontent="";
							}
                            // Puts a line break before every occurrence of the marker sequence so
                            // it starts on its own line.
                            String content = oldcontent.replaceAll("<><2", "\n<><2");
                            rtn_QtnOption.setOptionContent(content);
                        }
						String contentString=rtnTopic.getTopicContent1();
						Log.i("qqq",contentString);
						contentString= contentString.replaceAll("<><2", "\n<><2");
						// Prefixes the topic text with the label from NaireGlobal.topicType
						// indexed by the topic's type number.
						rtnTopic.setTopicContent(NaireGlobal.topicType[rtnTopic.getTopicType()]+contentString);
						Log.i("qqq",contentString);
						// The topic number passed to the parser is one-based, matching the tab
						// labels.
						ArrayList<ItemDataEntity> dataList = ParseUtil.parsingTopic(rtnTopic, i + 1);
						PagerDataEntity pagerDataEntity = new PagerDataEntity();
						pagerDataEntity.dataList = dataList;
						pagerDataEntity.topicID = rtnTopic.getTopicID();
						pagerDataEntity.topicType = rtnTopic.getTopicType();
						pagerDataEntity.orderNo = rtnTopic.getOrderNo();

						mPagerDataList.add(pagerDataEntity);

						// Answers already stored on the topic are attached to the page data, so
						// the fragment can show them.
						ArrayList<Prm_TopicAnswerChild> prmAnswerChildList = rtnTopic.getTopicAnswerList();
						if (prmAnswerChildList != null && !prmAnswerChildList.isEmpty()) {
							Prm_TopicAnswer prmTopicAnswer = new Prm_TopicAnswer(rtnTopic.getTopicID(), rtnTopic.getOrderNo(), rtnTopic.getTopicType(), prmAnswerChildList);
							pagerDataEntity.topicAnswer = prmTopicAnswer;
						}
					}
					mIsGetNaireContent = true;
					// From here the tab strip, grid and counter are all sized from the list just
					// filled.
					mTabSize = mPagerDataList.size();
					initTabLinearLayout();
					initTableLayout();
					mTotalNum.setText("/"+mTabSize);
					mCurrentNum.setText("1");
					// With getItemPosition returning POSITION_NONE, this rebuilds every page from
					// the filled list.
					mPagerAdapter.notifyDataSetChanged();	
				} else if(result == fail) {
					toast(R.string.get_data_fail);
				}
			}
		}
	}
	
	/**
	 * ViewPager页面切换监听类
	 */
	private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			// The index is tracked even before loading, but the tabs exist only after a successful
			// load.
			mCurrentPager = position;
			if(mIsGetNaireContent) {
				selectTab(mCurrentPager);
				// Tells the audio player that the current view was left, on every page change.
				AudioManager.getInstance().setCurrentViewExit();
				mCurrentNum.setText((mCurrentPager+1)+"");
			}
		}
	}

	/**
	 * ViewPager页面适配器
	 */
	private class ViewPagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<PagerDataEntity> pagerDataList = null;
		
		public ViewPagerAdapter(FragmentManager fm, ArrayList<PagerDataEntity> pagerDataList) {
			super(fm);
			this.pagerDataList = pagerDataList;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns a blank fragment; its data is set in instantiateItem.
			return new NaireTopicFragment();
		}

		@Override
		public int getCount() {
			return pagerDataList.size();
		}
		
		/**刷新ViewPager中的所有页面*/
		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so notifyDataSetChanged rebuilds all fragments instead
			// of keeping stale ones.
			return POSITION_NONE;
		}
		
		/**
		 * 获取每一个页面的时候，为每个页面设置相应显示的数据
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns a restored or newly made fragment, and setData runs on every
			// call so both kinds get this position's topic.
			NaireTopicFragment fragment = (NaireTopicFragment) super.instantiateItem(container, position);
			fragment.setData(position, pagerDataList.get(position), false);
			
			return fragment;
		}
	}

	/**
	 * 按钮点击监听器
	 */
	private class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.arrowImageView:
				// Opens the popup only when it is closed; the arrow flips back in
				// PopupDismissListener.
				if (!mIsPopupVisible) {
					showPopupWindow();
					mArrowImageView.setImageResource(R.drawable.naire_arrow_down);
				}
				break;
			case R.id.backImageView:
				finish();
				break;
			case R.id.numImageView:
				if (!mIsPopupVisible) {
					showPopupWindow();
					mArrowImageView.setImageResource(R.drawable.naire_arrow_down);
				}
				break;
			case R.id.operateText:
				// Editing needs the raw response; with none stored, only a toast is shown.
				if(Json_Naire_List==null||Json_Naire_List.equals("")){ //如果获取到得问卷为空
					toast("所选问卷为空");
					break;
				}
				Intent intent2 = new Intent(NaireQtnDetailActivity.this, NaireCreateActivity.class);
				intent2.putExtra("Json_Naire_List",Json_Naire_List);
				intent2.putExtra("IsQuestionnairePersonal",IsQuestionnairePersonal);
				intent2.putExtra("QuestionId",mQtnID);
				startActivity(intent2);
				// Closes the preview, so returning from the editor does not land back on this
				// screen.
				finish();

				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 标签点击监听类
	 */
	private class TabClickListener implements View.OnClickListener {
		private int index = 0;
		
		public TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View arg0) {
			// Moves the pager, and onPageSelected then updates the highlight and counter.
			mCurrentPager = index;
			mViewPager.setCurrentItem(mCurrentPager);
		}
	}
	
	/**
	 * 弹出窗口setDismissListener监听类
	 */
	private class PopupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Runs for every way the popup closes, including outside touches and grid clicks, so
			// the flag and arrow always reset.
			mArrowImageView.setImageResource(R.drawable.naire_arrow_up);
			mIsPopupVisible = false;
		}
	}

}
