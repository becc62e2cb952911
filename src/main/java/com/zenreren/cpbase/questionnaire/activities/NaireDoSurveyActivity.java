/*
 * Runs one questionnaire session. A background task fetches the survey's topics from a web API,
 * turns each topic into a PagerDataEntity and shows it as a NaireTopicFragment page in a
 * ViewPager. A numbered tab strip, a popup grid of topic numbers and a progress bar mark which
 * topics are answered. Answers live in each entity's topicAnswer: live fragments write into it
 * through updateAnswer, and getDoTopicAnswerList reads it back, collecting answered topics and
 * resetting the three completeness flags that the submit paths check afterwards. Saving a draft or
 * submitting posts the collected answers and a completion rate through a second background task,
 * and mIsClickButton blocks a new request until the previous one reports back.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.zenreren.cpbase.questionnaire.bean.Prm_GetSurveyContentBean;
import com.zenreren.cpbase.questionnaire.bean.Prm_SubmitAnswerBean;
import com.zenreren.cpbase.questionnaire.bean.Prm_TopicAnswer;
import com.zenreren.cpbase.questionnaire.bean.Prm_TopicAnswerChild;
import com.zenreren.cpbase.questionnaire.bean.Rtn_QtnTopic;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SubmitResultBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SurveyContentBean;
import com.zenreren.cpbase.questionnaire.entity.ItemDataEntity;
import com.zenreren.cpbase.questionnaire.entity.PagerDataEntity;
import com.zenreren.cpbase.questionnaire.fragment.NaireTopicFragment;
import com.zenreren.cpbase.questionnaire.view.CommonDialog;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.ProDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.videolan.vlc.gui.audio.AudioManager;

/**
 * 问卷--做问卷界面
 */
public class NaireDoSurveyActivity extends BaseComActivity{

	//布局文件中的控件
	private ImageView mBackImageView = null;
	/**
	 * Action-bar text that acts as the submit control; it is looked up in initActionBar rather
	 * than findView, and it also anchors the number grid popup.
	 */
	private TextView mBarOperateText = null;
	private HorizontalScrollView mTabScrollView = null;		//正放题目tab显示区域的水平滑动布局
	private LinearLayout mTabLinearLayout = null;			//正放题目tab显示区域
	private ImageView mArrowImageView = null;				//点击弹出查看完整题号界面的小箭头
	private ViewPager mViewPager = null;					//指定用哪种View来显示内容
	private RelativeLayout mProgressLinearLayout = null;	//题目进度条显示区域
    /**
     * Filled by ViewUtils.inject in onCreate; the whole question area is hidden when loading fails
     * and shown again when loading succeeds.
     */
    @ViewInject(R.id.rootlayout)
    LinearLayout layout;							// 最外层的线性布局
	private Button mProgressButton = null;					//进度按钮
	private ProgressBar mProgressBar = null;				//进度条
	private Button mSaveButton = null;						//暂存按钮
	private Button mNextButton = null;						//下一题按钮
	private Button mSubmitButton = null;					//提交按钮
	/**
	 * Tab that currently carries the selected state; initTabLinearLayout sets it to the first tab
	 * and selectTab swaps it, so it must be non-null before any page change is handled.
	 */
	private View mLastTabView = null;						//上一次选中的题目tab
	private ProDialog proDialog;
	
	//弹出框中的控件
	private PopupWindow mPopupWindow = null;				//弹出的查看完整题号的界面
	private TableLayout mTableLayout = null;				//弹出的查看完整题号的界面中的单元格
	
	//页面对应View的容器--适配器
	private ViewPagerAdapter mPagerAdapter = null;	//实际数据的适配器集合
    /**
     * One entry per topic in server order; the adapter holds this same list object, so entries
     * added after loading become pages once notifyDataSetChanged is called.
     */
    private ArrayList<PagerDataEntity> mPagerDataList = null;
    /**
     * Latest result of getDoTopicAnswerList, as taken by the back and submit handlers and by
     * submitAnswerByNet.
     */
    ArrayList<Prm_TopicAnswer> answerList;

	//处理HTML中的Gif图片
	private GifTextViewHelper mGifTextViewHelper = null;
	
	//数据
	private String mSurveyID = null;
	private String mSurveyName = null;
	/**
	 * Answer-record id from the server; it is sent with every save or submit and replaced by the
	 * id returned after a successful draft save.
	 */
	private String mRpdID = null;
	/**
	 * Description from the server, shown in the info popup and passed on to the description
	 * screen.
	 */
	private String mSurveyDesc = null;
	
	//其他数据
	private int mScreenWidth = 0;
	/**
	 * Width and height cap handed to the GIF helper for images inside topic content.
	 */
	private int mBitmapMaxWidth = 0;
	/**
	 * Zero-based index of the shown page; the page listener keeps it in step, and tab, grid and
	 * next clicks set it directly.
	 */
	private int mCurrentPager = 0;
	/**
	 * Number of topics; it stays zero until content loads, and the progress and grid calculations
	 * divide or loop by it.
	 */
	private int mTabSize = 0;
	/**
	 * Answered-topic count computed by resetProgress; it drives the progress bar and the progress
	 * button's position.
	 */
	private int mCurrentDoTopicNum = 0; //完成的找题的数目
	/**
	 * Pixel width of the progress button, used to centre it on the answered share and keep it
	 * inside the bar.
	 */
	private int mProgressBtnWidth = 0;
	/**
	 * These three flags are set by getDoTopicAnswerList and hasFinishXZTK, and they only hold
	 * meaning right after a call to getDoTopicAnswerList, which first resets them to true.
	 */
	private boolean mIsCompleteXuanZeTianKong = false; //是否完成了选择填空题
	private boolean mIsCompleteTianKong = false; //是否完成了填空题
	private boolean mIsCompleteXuanZe = false; //是否完成了选择题（不包括选择填空题）
	/**
	 * Set before a save or submit request starts and cleared in
	 * SubmitAnswerAsyncTask.onPostExecute, so a second tap cannot send a duplicate request.
	 */
	private boolean mIsClickButton = false;
	/**
	 * Gates page-change handling and the retry tap; the retry tap reloads only while this is still
	 * false.
	 */
	private boolean mIsGetNaireContent = false; //是否已经成功的从服务器中获取到问卷题目内容
	/**
	 * True while the number grid popup is showing; the dismiss listener clears it so the arrow and
	 * number icons can open the popup again.
	 */
	private boolean mIsPopupVisible = false;
	/**
	 * Topics left unanswered at the last submit attempt, quoted in the failure dialog.
	 */
	int unFinishNum; // 未做完的题目

	/**
	 * True from onStop until the next onStart; toast() stays silent while it is set.
	 */
	private boolean mIsActivityStop = false;
	/**
	 * Checked by both background tasks so their results are dropped once the activity is gone.
	 */
	private boolean mIsActivityDestroy = false;
	/**
	 * Kept so onDestroy can dismiss the loading dialog if the activity closes while loading is
	 * still in progress.
	 */
	private LoadProgressDialog mLoadDialog = null;//加载问卷时显示的进度框
	/**
	 * Completion ratio held as a two-decimal string, e.g. 3 answered out of 4 topics gives "0.75".
	 */
	String finishRate = "0"; //完成率
	/**
	 * Set once a final submission succeeds.
	 */
	boolean hasSend = false;

    /**
     * Order matters here: ViewUtils.inject must fill the injected fields first, init then creates
     * the action bar views and the number popup, and registerListener wires them up afterwards.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naire_do_survey_activity);
		ViewUtils.inject(this);
		findView();
		init();
		registerListener();
	}

    /**
     * Clears the stopped flag so toasts show again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }
    /**
     * Lets the GIF helper restart the animations it paused in onPause; any error is only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            if(mGifTextViewHelper != null){
                mGifTextViewHelper.onResume();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Stops any playing video and pulls the current input out of the live fragments into the page
	 * data, so that data reflects what was on screen when the user left.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try{
			if(mGifTextViewHelper != null){
				mGifTextViewHelper.onPause();
			}
			JCVideoPlayer.releaseAllVideos();
			// 暂停时保存答案
			updateAnswer();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * When the video player consumes the back press, the activity is not closed.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Marks the activity as stopped so toast() stops showing messages.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityStop = true;
    }
	/**
	 * The destroyed flag is set first, so a task finishing later returns early instead of touching
	 * views; the loading dialog is then dismissed and the page data and media player are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        mIsActivityDestroy = true;
        if(mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
        try{
            mPagerDataList.clear();
            AudioManager.getInstance().destroyVLC();//释放正在播放的视频资源
        }catch (Exception e){
            e.printStackTrace();
        }

	}
	
	/**
	 * 绑定控件
	 */
	private void findView(){
        // Only views inside the content layout are looked up here; the action bar views come from
        // initActionBar, and the root layout, title and info icon come from ViewUtils injection.
        mTabLinearLayout = (LinearLayout)findViewById(R.id.tabLinearLayout1);
		mArrowImageView = (ImageView)findViewById(R.id.arrowImageView);
		mViewPager = (ViewPager)findViewById(R.id.viewPager);
		mProgressLinearLayout = (RelativeLayout)findViewById(R.id.progressLinearLayout1);
		mProgressButton = (Button)findViewById(R.id.progressButton);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
		mSaveButton = (Button)findViewById(R.id.saveButton);
		mNextButton = (Button)findViewById(R.id.nextButton);
		mSubmitButton = (Button)findViewById(R.id.submitButton);
		mCurrentNum = (TextView) findViewById(R.id.naire_current_num);
		mTotalNum = (TextView)findViewById(R.id.naire_total_num);
        noButton=(EmptyLayout) findViewById(R.id.noData);
	}
	
	/**
	 * 初始化
	 */
	private void init(){

        // A "Data" extra carries only the survey id; otherwise the id and name arrive as separate
        // extras. Without a name, the title stays empty until the server response supplies one.
        Intent intent=getIntent();
        if (intent.hasExtra("Data")) {
			mSurveyID =intent.getStringExtra("Data");
        }else {
			mSurveyID =intent.getStringExtra("surveyID");
			mSurveyName =intent.getStringExtra("surveyName");
		}

		// The image width must be known before the GIF helper is created with it.
		initBitmapMaxWidth(); //初始化图片的最大宽度
		try {
			mGifTextViewHelper = GifTextViewHelper.getInstance(this, mBitmapMaxWidth, mBitmapMaxWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgressBtnWidth = (int)getResources().getDimension(R.dimen.naire_progressButton_width_ds_activity);
		// registerListener relies on the back and operate views assigned by initActionBar and on
		// the popup created by initPopupWindow.
		initActionBar();				//初始化ActionBar
		initPopupWindow(); 				//初始化弹出的查看完整题号的界面
		initViewPager();				//初始化ViewPager
		// Content arrives asynchronously; until then the pager is empty and mTabSize is zero.
		getNaireContentByNet(); 				//耗时操作：从网络获取问卷内容
	}
	
	/**
	 * 注册监听器
	 */
	private void registerListener(){
		// A separate ViewClickListener per view works because the listener keeps no state and
		// branches on the view id.
		mBackImageView.setOnClickListener(new ViewClickListener());
		mBarOperateText.setOnClickListener(new ViewClickListener());
		mArrowImageView.setOnClickListener(new ViewClickListener());
		mSubmitButton.setOnClickListener(new ViewClickListener());
		mNextButton.setOnClickListener(new ViewClickListener());
		mSaveButton.setOnClickListener(new ViewClickListener());
		mPopupWindow.setOnDismissListener(new PopupDismissListener());
		mViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener());
		// The empty/error layout doubles as a retry button: it reloads while no content has been
		// fetched and otherwise just hides itself.
		noButton.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsGetNaireContent == false) {
					getNaireContentByNet();
				}else {
                    hideView(noButton);
                }
			}
		});

		//信息页面显示
        showView(title_more);
        // The info icon toggles the description popup: it dismisses an open one, and otherwise
        // builds and shows a new one.
        title_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }else {
                    showPopUpRece(v);
                }
            }
        });
	}

	/**
	 * 显示Toast信息
	 */
	@Override
	public void toast(int msgId) {
		// Messages are dropped while the activity is stopped, so nothing appears after the user
		// has left this screen.
		if(!mIsActivityStop) {
			ToastUtil.toast(getApplicationContext(), msgId);
		}
	}
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar(){
		// Inflates the custom action bar and takes the back, number, save and operate views from
		// it; the number and save icons are made visible and share the view click listener.
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.naire_actionbar);
		mBackImageView = (ImageView)actionBarView.getView(R.id.backImageView);
		numImageView = (ImageView) actionBarView.getView(R.id.numImageView);
		saveImageView = (ImageView) actionBarView.getView(R.id.saveImageView);
		mBarOperateText = (TextView) actionBarView.getView(R.id.operateText);
		showView(numImageView);
		showView(saveImageView);
		numImageView.setOnClickListener(new ViewClickListener());
		saveImageView.setOnClickListener(new ViewClickListener());
		setSurveyTitle(mSurveyName);
	}

	/**
	 * A null name leaves the current title unchanged.
	 */
	private void setSurveyTitle(String surveyname){
        if(surveyname!=null){
            title.setText(surveyname);
        }
    }
    /**
     * Scales the drawable to a square whose side is the extra_drawable_wh1 dimension and places it
     * at the right end of the text. setBounds is needed because setCompoundDrawables draws with
     * the bounds as given. The resource must be a bitmap for the cast to succeed.
     */
    @Override
    public void setRightImg(TextView textView, int id) {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(id);
        int wh = (int) getResources().getDimension(R.dimen.extra_drawable_wh1);
        drawable.setBounds(0, 0, wh, wh);
        textView.setCompoundDrawables(null, null,drawable, null);
    }
	
	/**
	 * 初始化弹出的查看完整题号的界面
	 */
	private void initPopupWindow(){
		// The window is focusable and given a background so a touch outside it or the back key
		// closes it; the table inside is rebuilt each time it is shown.
		popView = View.inflate(this, R.layout.naire_popupwindow_do_survey_activity, null);
		mTableLayout = (TableLayout)popView.findViewById(R.id.tableLayout);
		mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * 初始化图片的最大宽度
	 */
	private void initBitmapMaxWidth(){
		// The image cap is 7/10 of the screen width; for example, a 1080 px screen gives 756 px.
		mScreenWidth = getScreenWidth();
		int margin = (int)getResources().getDimension(R.dimen.naire_topic_question_rootLinearLayout_padding) * 2;
		mBitmapMaxWidth = mScreenWidth * 7 / 10;
	}
	
	/**
	 * 作用：显示弹出查看完整题目的界面
	 */
	private void showPopupWindow(){
		// Rebuilding the grid first makes the answered colours match the current answers; the
		// popup hangs 25 px below the operate text.
		initTableLayout();
        mPopupWindow.showAsDropDown(mBarOperateText, 0, 25);
		mIsPopupVisible = true;
	}
	
	/**
	 * 初始化正放题目顶端的Tab，也就是题号列表
	 */
	private void initTabLinearLayout(){
		// Tabs are labelled from 1, while their listeners carry the zero-based page index. Loading
		// only succeeds with a non-empty topic list, so at least one tab exists when the first is
		// selected.
		for(int i=0; i<mTabSize; i++){
			View view = View.inflate(this, R.layout.naire_tab_detail_activity, null);
			TextView indexText = (TextView)view.findViewById(R.id.indexText);
			indexText.setText((i+1)+"");
			view.setOnClickListener(new TabClickListener(i));
			mTabLinearLayout.addView(view);
		}
		mLastTabView = mTabLinearLayout.getChildAt(0);
		mLastTabView.setSelected(true); //设置默认第一个正放题目的tab为选中状态
	}

	/**
	 * 得到所有未作答的题号集合中的首个题号
	 * @return 首个未作答题目的下标，全部作答时为-1
     */
	public int getFirstUndoneNum(){
		// Collects the order numbers of answered topics and returns the first number from 1 to
		// mTabSize that is missing, minus one, as a page index. With 5 topics and order numbers 1,
		// 2 and 4 answered, 3 is the first missing, so 2 is returned; when every number is present
		// the result is -1. This matches pages only while order numbers equal page position plus
		// one.
		ArrayList<Integer> DoneNumList=new ArrayList<>();
		ArrayList<Prm_TopicAnswer> answerList=getDoTopicAnswerList();
		for (Prm_TopicAnswer prm_TopicAnswer:answerList){
			DoneNumList.add(prm_TopicAnswer.getOrderNo());
			LogI("num:"+prm_TopicAnswer.getOrderNo());
		}
		int i=-1;
		for (int num=1;num<=mTabSize;num++){
			if (!DoneNumList.contains(num)){
				i=num-1;
				return i;
			}
		}
		return i;
	}
	
	/**
	 * 作用：初始化正放题目弹出框中，所有的正放题目对应的题号显示界面
	 */
	private void initTableLayout(){
		// Columns are how many cells, each a button width plus two margins, fit across the screen,
		// and rows round the topic count up. With a 1080 px screen, 100 px buttons and 10 px
		// margins, a cell is 120 px, which gives 9 columns; 20 topics then need 3 rows.
		mTableLayout.removeAllViews();
		int margin = (int)getResources().getDimension(R.dimen.naire_tablerow_margin1);
		int buttonWidth = (int)getResources().getDimension(R.dimen.naire_button_width_tablelayout_cell_popupwindow);
		int cellWidth = margin * 2 + buttonWidth;
		int cols = mScreenWidth / cellWidth;
		int rows;
		if(mTabSize % cols == 0){
			rows = mTabSize  / cols;
		}else{
			rows = mTabSize  / cols + 1;
		}
		TableRow.LayoutParams btnLayoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		btnLayoutParams.setMargins(margin, margin, margin, margin); 
		// Cell numbers run on across rows. Cells past mTabSize stay in the row but are invisible,
		// so the last row keeps the same column widths; in the 20-topic example, 7 of 27 cells are
		// hidden.
		int count = 1;
		// A cell is marked finished when its number equals the order number of an answered topic.
		ArrayList<Integer> numList =new ArrayList<Integer>();
		ArrayList<Prm_TopicAnswer> answerList = getDoTopicAnswerList();
		for(Prm_TopicAnswer prm_TopicAnswer:answerList){
			numList.add(prm_TopicAnswer.getOrderNo());
		}

		for(int i=0; i<rows; i++){
			TableRow tableRow = new TableRow(this);
			for(int j=0; j<cols; j++){
				Button button = (Button)View.inflate(this,R.layout.naire_tablelayout_cell_popupwindow, null);
				button.setText(count +"");
				button.setLayoutParams(btnLayoutParams);
				button.setBackgroundResource(R.drawable.naire_num_shape);
				button.setTextColor(getResources().getColor(R.color.color_naire_num));
				if (count <= mTabSize) {
					// k is copied into a final local so each listener keeps its own number rather
					// than the shared running counter.
					final int k = count;
					//计数从1开始，所以对于下标而言需要k-1
					//给单元格添加点击监听器
					button.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							mPopupWindow.dismiss();
							mCurrentPager = k-1;
							mViewPager.setCurrentItem(mCurrentPager);
						}
					});
					if (numList.contains(k)){
						button.setBackgroundResource(R.drawable.naire_num_finish_shape);
						button.setTextColor(getResources().getColor(R.color.white));
					}
				}else {
					button.setVisibility(View.INVISIBLE);
				}
				tableRow.addView(button);
				count++;
			}
			mTableLayout.addView(tableRow);
		}
	}
	
	/**
	 * 选中正好题目tab中的正好题目
	 * @param index
	 */
	private void selectTab(int index){
		// Moves the selected state from the previous tab to the tab at index; it needs the tabs
		// built by initTabLinearLayout.
		View view = mTabLinearLayout.getChildAt(index);
		int left = view.getLeft();//获得当前控件左上角x临边距
		int width = view.getMeasuredWidth();//获得当前控件宽度
		int i = left + width / 2 - mScreenWidth / 2;//sv的中心点到选中控件中心的距离
		mLastTabView.setSelected(false);//取消前一次选中
		view.setSelected(true);//选中当前
		mLastTabView = view;//重新given LastTabView索引值
	}
	
	/**
	 * 作用：初始化ViewPager
	 */
	private void initViewPager(){
		// The adapter is given the same list that loading fills, so it starts with zero pages.
		mPagerDataList = new ArrayList<>();
		mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),mPagerDataList);
		//准备数据
		//提供适配器
		//将数据显示到View上
		mViewPager.setAdapter(mPagerAdapter);
	}
	
	/**
	 * 作用：实现刷新答案的功能
	 */
	private void updateAnswer(){
		// Has each instantiated fragment write its current input into its page data; callers run
		// this before reading answers so the pages still on screen are included.
		ArrayList<NaireTopicFragment> aliveFragmentList = mPagerAdapter.getAliveFragmentList();
		if(aliveFragmentList != null && !aliveFragmentList.isEmpty()){
			for(NaireTopicFragment fragment:aliveFragmentList){
				fragment.updateAnswer();
			}
		}
	}
	
	/**
	 * 作用：实现刷新进度的功能
	 */
	private void resetProgress(){
		// Counts answered topics and gives each answered tab the second background. Type 3 topics
		// count when the first answer's content is non-empty, other types when the first answer's
		// option is non-empty. With 5 topics of which 2 are answered, the bar shows 2 against a
		// max of 5.
		int count = 0;
		for(int i=0; i<mPagerDataList.size(); i++){
			PagerDataEntity entity = mPagerDataList.get(i);
			View tabView = mTabLinearLayout.getChildAt(i);
			int tabViewBg = R.drawable.naire_selector_linearlayout_root_1_tab_do_survey_activity;
			if(entity.topicAnswer != null){
				ArrayList<Prm_TopicAnswerChild> topicAnswerList = entity.topicAnswer.getTopicAnswerList();
				if(topicAnswerList != null && !topicAnswerList.isEmpty()){
					Prm_TopicAnswerChild prmAnswerChild = topicAnswerList.get(0);
					//根据题目类型，来区分判断是否是完成状态
					//不是填空题（比如是单选题之类的）而且该题有选择答案，那么就是完成状态
					//是填空题而且该题有填空答案，那么就是完成状态
					if(entity.topicAnswer.getTopicType() == 3){
						if(prmAnswerChild.getResultContent() != null && !"".equals(prmAnswerChild.getResultContent())){
							count++;
							tabViewBg = R.drawable.naire_selector_linearlayout_root_2_tab_do_survey_activity;
						}
					}else{
						if(prmAnswerChild.getResultOption() != null && !prmAnswerChild.getResultOption().equals("")){
							count++;
							tabViewBg = R.drawable.naire_selector_linearlayout_root_2_tab_do_survey_activity;
						}
					}
				}
			}
			// Unanswered tabs are set back to the first background, so clearing an answer also
			// clears its mark.
			tabView.setBackgroundResource(tabViewBg);
		}
		mCurrentDoTopicNum = count;
		mProgressBar.setProgress(mCurrentDoTopicNum);
	}
	

	
	/**
	 * 作用：显示正在做题的进度
	 */
	private void showDoTopicProgress(){
		// Places the button over the answered share of the bar: screen width divided by the topic
		// count, times the answered count, minus half the button width. With a 1080 px screen, 10
		// topics, 4 answered and a 100 px button, offX is 108 * 4 - 50 = 382. With none answered
		// it is pinned at 0, and with all answered at 1080 - 100 = 980, so the button never hangs
		// over an edge.
		int offX = (mScreenWidth / mTabSize) * mCurrentDoTopicNum - mProgressBtnWidth / 2;
		if(mCurrentDoTopicNum == 0){
			offX = 0;
		}
		if(mCurrentDoTopicNum == mTabSize){
			offX = mScreenWidth - mProgressBtnWidth;
		}
		mProgressButton.setText(mCurrentDoTopicNum + "/" + mTabSize);
		// scrollTo with a negative x shifts the layout's content right by offX.
		mProgressLinearLayout.scrollTo(-offX, 0);
	}
	
	/**
	 * 作用：已经作答的题目的答案列表，在做题过程中就已经实时更新
	 * @return 已经作答的题目的列表
	 */
	private ArrayList<Prm_TopicAnswer> getDoTopicAnswerList(){
		// Flushes fragment input, then rebuilds the answered list from the page data while setting
		// the three completeness flags. Each flag starts true and is cleared by any topic that
		// fails its check, so callers must read the flags after this call.
		updateAnswer();
		mIsCompleteXuanZeTianKong = true;
		mIsCompleteXuanZe = true;
		mIsCompleteTianKong = true;
		ArrayList<Prm_TopicAnswer> answerList = new ArrayList<Prm_TopicAnswer>();
		for(PagerDataEntity entity:mPagerDataList){
			//正放的一些题目没有topicAnswer
			if(entity.topicAnswer != null){
				ArrayList<Prm_TopicAnswerChild> childList = entity.topicAnswer.getTopicAnswerList();
				if(childList != null && !childList.isEmpty()){
					Prm_TopicAnswerChild prmAnswerChild = childList.get(0);
					//判断填空题
					LogI(entity.topicAnswer.getTopicType()+"!");
					// Type 3 is handled as fill-in: its first child must have content that is not
					// an empty string.
					if(entity.topicAnswer.getTopicType() == 3){
						if(prmAnswerChild != null && !"".equals(prmAnswerChild.getResultContent())){
							answerList.add(entity.topicAnswer);
							LogI(entity.topicAnswer.getTopicType()+" "+prmAnswerChild.getResultContent());
						}else{
							mIsCompleteTianKong = false;
						}
					}else{
						//判断选择题
						if(prmAnswerChild != null && !"".equals(prmAnswerChild.getResultOption())){
							//判断选择填空题是否有填空
							if (hasFinishXZTK(entity, prmAnswerChild)) {
								// A chosen option counts only when hasFinishXZTK finds no required
								// blank left empty; a failure there clears the fill-in-choice flag
								// rather than the choice flag.
								answerList.add(entity.topicAnswer);
							}
						}else{
							mIsCompleteXuanZe = false;
						}
					}
				}else {
					// With no answer children, a non-type-3 topic marks the choice set incomplete;
					// a type 3 topic with no answer object leaves the fill-in flag untouched.
					if (entity.topicType!=3){
						mIsCompleteXuanZe = false;
					}
				}
			}else {
				if (entity.topicType!=3){
					mIsCompleteXuanZe = false;
				}
			}
		}
		return answerList;
	}

	/**
	 * 选择填空题的判断是否有填空答案
	 * @param entity  本页的数据
	 * @param prmAnswerChild  答案
     */
	public boolean  hasFinishXZTK(PagerDataEntity entity, Prm_TopicAnswerChild prmAnswerChild) {
        // Null inputs count as finished. Otherwise it finds the option the answer selected, where
        // resultOption equals optionID. If that option has mustFill 1 and the answer's content is
        // empty, it clears the fill-in-choice flag and returns false. Options without an
        // optionAnswer are skipped.
        if (entity == null || prmAnswerChild == null) {
            return true;
        }
        ArrayList<ItemDataEntity> dataEntities = entity.dataList;
        for (int i = 0; i < dataEntities.size(); i++) {
            ItemDataEntity itemDataEntity = dataEntities.get(i);
            if (itemDataEntity.optionAnswer == null) {
                continue;
            }
            //1是必须填空
            if (itemDataEntity.optionAnswer.mustFill == 1) {
                if (isNotEmpty(prmAnswerChild.getResultOption())&&prmAnswerChild.getResultOption().equals(itemDataEntity.optionAnswer.optionID)&&isEmpty(prmAnswerChild.getResultContent())) {
					mIsCompleteXuanZeTianKong =false;
					return false;
                }
            }
        }
        return true;
    }
	
	/**
	 * 作用：刷新参与回答问卷列表
	 */
	private void refreshJoinList(){
		// Hands the survey id back with the refresh result code and closes, so the caller can
		// reload its list; this result replaces the 275 result that submitAnswerByNet set earlier.
		Intent intent = new Intent();
		intent.putExtra("surveyID",mSurveyID);
		setResult(NaireGlobal.RESULT_CODE_REFRESH_JOIN, intent);
		finish();
	}
	
	/**
	 * 作用：耗时操作，从网络获取问卷问题的内容
	 */
	private void getNaireContentByNet(){
		// Arguments go to the task in the order its doInBackground reads them: URL, request bean,
		// HTTP method. "get" selects the query-string request.
		String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Questionnaire/Interface/API_Qtn_GetPartakeSurveyForMobile.ashx";
		Prm_GetSurveyContentBean bean = new Prm_GetSurveyContentBean(CurrentUser.UserID,mSurveyID);
		String httpMethod = "get";
		GetNaireContentAsyncTask task = new GetNaireContentAsyncTask();
		task.execute(baseUrl,bean,httpMethod);
	}
	
	/**
	 * 作用：提交答案/暂存
	 * @param isSend 是否是提交
	 * @param topicAnswerList
	 */
	private void submitAnswerByNet(boolean isSend , ArrayList<Prm_TopicAnswer> topicAnswerList,boolean isFromBackBtn){
		// isFromBackBtn decides whether a successful draft save closes the screen.
		String baseUrl = CommonGlobal.mWebBaseUrl + "PsnInfo/Questionnaire/Interface/API_Qtn_RpdSurveyForMobile.ashx";
		// The bean records whether this is a final submit, and the task reads that flag back to
		// choose its success handling.
		Prm_SubmitAnswerBean bean = new Prm_SubmitAnswerBean(NaireGlobal.SAFE_CODE, NaireGlobal.SYS_ID, CurrentUser.UserID, mSurveyID, mRpdID, isSend, topicAnswerList);
        answerList = getDoTopicAnswerList();
        // US symbols guarantee a dot as the decimal separator, which Float.parseFloat below needs;
        // 1 answer out of 3 topics gives "0.33".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        finishRate=decimalFormat.format(answerList.size() * 1.0 / mTabSize);
		//设置完成率
		if (mTabSize!=0){
			bean.setCompletionRate(finishRate);
		}
		// The rate goes back to the caller with result code 275 before the request runs, so it is
		// delivered when the screen closes unless a later setResult replaces it.
		Intent intent = new Intent();
		intent.putExtra("finishRate", Float.parseFloat(finishRate));
		setResult(275, intent);
		SubmitAnswerAsyncTask task = new SubmitAnswerAsyncTask();
		task.execute(baseUrl,bean,isFromBackBtn);
	}
	
	/**
	 * 显示保存提示框
	 */
	private void showSaveDialog(){
		// Offers three choices on back: leave without saving, stay, or save a draft, which closes
		// the screen once the save succeeds.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(R.string.naire_show_save_dialog)
		.setNegativeButton("退出", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }  
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                if (dialog!=null) {
                	dialog.cancel();
				}
            }  
        }).setPositiveButton("暂存", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {
				saveNaire(true);
            }  
        });
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 暂存已作答的题目
	 */
	private void saveNaire(boolean isFromBackBtn) {
        // A draft needs at least one answered topic, and the mIsClickButton check drops taps made
        // while a request is still running. getDoTopicAnswerList is called afresh for each use, so
        // the list sent matches the answers at that moment.
        if(getDoTopicAnswerList() != null && !getDoTopicAnswerList().isEmpty()){
            if(mIsClickButton == false){
                mIsClickButton = true;
                submitAnswerByNet(false,getDoTopicAnswerList(),isFromBackBtn);
            }
        }else{
            toast("请至少作答一题");
        }
    }

	/**
	 * 作用：能做完答案中的选择题和选择填空题，并且做了必填题的填空都可以提交
	 */
	private void sendNaire(){
		// Submits only when all three flags are set. When only fill-in topics are missing it shows
		// the fill-in prompt, and otherwise the choice prompt. The flags are read after
		// getDoTopicAnswerList because that call sets them.
		if(mIsClickButton == false){
			ArrayList<Prm_TopicAnswer> answerList = getDoTopicAnswerList();
			if(mIsCompleteXuanZeTianKong && mIsCompleteXuanZe && mIsCompleteTianKong){
				mIsClickButton = true;
				submitAnswerByNet(true, answerList,false);
			}else if(mIsCompleteXuanZeTianKong && mIsCompleteXuanZe && !mIsCompleteTianKong){
				toast(R.string.naire_please_complete);
			}else {
				toast(R.string.naire_please_complete_option_topic);
			}
		}else{
			toast(R.string.naire_doing_submit_answer);
		}
	}

	/**
	 * 文字超出控件宽度时显示图标，否则隐藏
	 */
	private void TvOverFlowed(final TextView textView, final View img){
		// Waits for the first layout pass and removes itself so it runs once. It then compares the
		// text's measured pixel width with the view width: 300 px of text in a 280 px view shows
		// the image, while 200 px of text hides it.
		ViewTreeObserver observer = textView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				textView.getHeight();
				double viewWidth = textView.getWidth();
				double textWidth = textView.getPaint().measureText(textView.getText().toString());
				if (textWidth >= viewWidth) {
					img.setVisibility(View.VISIBLE);
				}else {
					img.setVisibility(View.INVISIBLE);
				}
				Log.i("ttt", viewWidth + " " + textWidth);
			}
		});
	}
	
	/**
	 * 内部类：控件的点击事件监听器
	 */
	private class ViewClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// One listener class serves all action bar and button views, branching on the view id.
			switch (view.getId()) {
			case R.id.backImageView:
				// If no topics are loaded the screen closes at once; otherwise the save prompt is
				// shown.
				answerList=getDoTopicAnswerList();
				DecimalFormat decimalFormat = new DecimalFormat("#0.00");
				finishRate=decimalFormat.format(answerList.size() * 1.0 / mTabSize);
				if (mTabSize!=0) {
					showSaveDialog();
				}else {
					finish();
				}
				break;
			case R.id.arrowImageView:
			// Both the arrow and the number icon open the grid, and only when it is not already
			// showing.
			case R.id.numImageView:
				// 弹出保存题号界面
				if(mIsPopupVisible == false){
					showPopupWindow();
					mArrowImageView.setImageResource(R.drawable.naire_arrow_down);
				}
				break;
			case R.id.operateText:
				//提交
				answerList = getDoTopicAnswerList();
				unFinishNum=mTabSize-answerList.size();
				if(mIsClickButton == false){
					if(mIsCompleteXuanZeTianKong && mIsCompleteXuanZe && answerList.size()>0){
						mIsClickButton = true;
						submitAnswerByNet(true, answerList,false);
					}else {
						String content ="";
						if (!mIsCompleteXuanZeTianKong) {
							content = "提交问卷作答失败！请填写选择填空题的内容后再提交";
						}else {
                            content = "提交问卷作答失败！还有"+unFinishNum+"道题未完成";
                        }
						CommonDialog.showDialog(1, thisActivity, content, null, "继续作题", new CommonDialog.OnAlertClickListener() {
							@Override
							public void confirm() {
								// getFirstUndoneNum returns -1 when every number is answered, and
								// then the page stays where it is.
								mCurrentPager=getFirstUndoneNum();
								if (mCurrentPager!=-1 && mCurrentPager<=mTabSize) {
									mViewPager.setCurrentItem(mCurrentPager);
								}
								LogI("page:"+mCurrentPager);
							}

							@Override
							public void cancel() {

							}
						});
					}
				}
				break;
			case R.id.saveButton:
				//暂存
				saveNaire(true);
				break;
			case R.id.nextButton:
				//下一题
				mCurrentPager++;
				mViewPager.setCurrentItem(mCurrentPager);
				break;
			// Opens the description screen with the survey description.
			case R.id.reportText:
				Intent intent = new Intent(NaireDoSurveyActivity.this, NaireDescribeActivity.class);
				intent.putExtra("surveyDesc", mSurveyDesc);
				startActivity(intent);
				break;
			// The save icon passes false, so a successful draft shows a toast and the screen stays
			// open; the save button passes true and closes the screen on success.
			case R.id.saveImageView:
				saveNaire(false);
				break;
			}
		}
		
	}
	
	/**
	 * 内部类：点击Tab显示对应的问题
	 */
	private class TabClickListener implements View.OnClickListener{

		/**
		 * Zero-based page index captured when the tab is built.
		 */
		private int index = 0;
		
		public TabClickListener(int index) {
			this.index = index;
		}
		
		@Override
		public void onClick(View view) {
			mCurrentPager = index;
			mViewPager.setCurrentItem(mCurrentPager);
		}
	}
	
	/**
	 * 内部类：viewpager滑到不同界面时的监听器
	 */
	private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			
			// Page changes before loading are ignored. After loading, a page change saves input,
			// moves the tab highlight, recounts progress, sets the counter to the 1-based position
			// and hides the next button on the last page (position 4 of 5 topics, for example).
			// Any playing media is released so it does not carry over to another page.
			mCurrentPager = position;//当前位置
			if(mIsGetNaireContent){
				updateAnswer();
				selectTab(mCurrentPager);
				resetProgress();
				mCurrentNum.setText(""+(mCurrentPager+1));
				showDoTopicProgress();
				if(mCurrentPager < mTabSize-1){
					mNextButton.setVisibility(View.VISIBLE);
				}else{
					mNextButton.setVisibility(View.GONE);
				}
				// 释放视频资源
				AudioManager.getInstance().setCurrentViewExit();
				AudioManager.getInstance().destroyVLC();
			}
		}
		
	}
	
	/**
	 * 内部类：问题页面适配器
	 */
	private class ViewPagerAdapter extends FragmentStatePagerAdapter{
		
		/**
		 * The same list object as mPagerDataList.
		 */
		private ArrayList<PagerDataEntity> pagerDataList;
		/**
		 * Fragments instantiated and not yet destroyed; updateAnswer walks this list to flush
		 * their input.
		 */
		private ArrayList<NaireTopicFragment> aliveFragmentList;

		public ViewPagerAdapter(FragmentManager fm,ArrayList<PagerDataEntity> pagerDataList) {
			super(fm);
			this.pagerDataList = pagerDataList;
			aliveFragmentList = new ArrayList<NaireTopicFragment>();
		}

		/**
		 * Returns an empty fragment; its data is supplied in instantiateItem, which also covers
		 * fragments the manager restores instead of creating.
		 */
		@Override
		public Fragment getItem(int position) {
			return new NaireTopicFragment();
		}

		@Override
		public int getCount() {
			return pagerDataList.size();
		}
		
		/**
		 * Every page is therefore rebuilt on notifyDataSetChanged, which is how pages added after
		 * loading appear.
		 */
		@Override
		public int getItemPosition(Object object) {
			//解决ViewPager和FragmentStatePagerAdapter嵌套导致的notifyDataSetChanged()方法不生效的问题
			return POSITION_NONE;
		}
		
		/**
		 * Binds the page's data to the fragment each time a page is attached and records the
		 * fragment as alive.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//解决保存相对应的Fragment（NaireTopicFragment）的答案
			NaireTopicFragment fragment = (NaireTopicFragment)super.instantiateItem(container, position);
			fragment.setData(position, pagerDataList.get(position),true);
			aliveFragmentList.add(fragment);
			return fragment;
		}

		/**
		 * Input is written back before the fragment leaves the alive list and the state adapter
		 * removes it, so answers on pages scrolled away are kept.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			NaireTopicFragment fragment = (NaireTopicFragment)object;
			//一个界面滑出去的时候先更新答案，再回收！
			fragment.updateAnswer();
			aliveFragmentList.remove(fragment);
			super.destroyItem(container, position, object);
		}
		
		public ArrayList<NaireTopicFragment> getAliveFragmentList() {
			return aliveFragmentList;
		}
		
	}
	
	/**
	 * 内部类：PopupWindow消失监听器；，回到原来的箭头图标
	 */
	private class PopupDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			mArrowImageView.setImageResource(R.drawable.naire_arrow_up);
			mIsPopupVisible = false;
		}
	}
	
	/**
	 * 内部类：获取一份问卷的内容
	 * 作用：发送网络连接，从网络获取问卷问题的内容
	 */
	private class GetNaireContentAsyncTask extends AsyncTask<Object, Void, Integer>{
		
		/**
		 * Internal result codes; the submit task uses the same values.
		 */
		private final int no_network = 0x10;
		private final int success = 0x11;
		private final int fail = 0x12;
		Rtn_SurveyContentBean naireContentBean;
        private LoadProgressDialog dialog = null;
		private ArrayList<Rtn_QtnTopic> topicList = null;

		/**
		 * The dialog is also stored on the activity so onDestroy can dismiss it.
		 */
		@Override
		protected void onPreExecute() {
            dialog = LoadProgressDialog.show(NaireDoSurveyActivity.this,false);
            mLoadDialog = dialog;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// A network state of 0 is treated as no connection and skips the request.
			int result = 0;
			int networkState =NetworkStateUtil.getNetworkState();
			if(networkState == 0){
				result = no_network;
			}else{
				String baseUrl = (String) params[0];
				Prm_GetSurveyContentBean paramBean = (Prm_GetSurveyContentBean) params[1];
				String httpMethod = (String) params[2];
                ArrayList<Rtn_SurveyContentBean> naireContentBeanList;
                // A GET sends the user and survey ids as query parameters; any other method posts
                // the bean as a form.
                if("get".equalsIgnoreCase(httpMethod)){
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("UserID",paramBean.getUserID());
                    paramMap.put("SurveyID",paramBean.getSurveyID());
                    naireContentBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_SurveyContentBean.class);
                }else{
                    naireContentBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_SurveyContentBean.class);
                }
                // Description and record id are stored as soon as a response arrives; a response
                // without topics counts as a failure.
                if(naireContentBeanList != null && naireContentBeanList.size() !=0){
                    naireContentBean=naireContentBeanList.get(0);
                    mSurveyDesc= naireContentBean.getSurveyDesc();
                    mRpdID=naireContentBean.getRpdID();
                    topicList = naireContentBean.getSurveyContent();
                    //判断是否为空
                    if(isEmpty(topicList)){
                        result = fail;
                    }else{
                        result = success;
                    }
                }else{
                    result = fail;
                }
            }
            return result;
        }

		@Override
		protected void onPostExecute(Integer result) {
			// After destroy the views are gone, so nothing is touched.
			if(mIsActivityDestroy) {
				return;
			}
			dialog.dismiss();
			// No network and failure both hide the question area and the action icons and switch
			// the empty layout to an error state, which the user can tap to retry.
			if(result == no_network){
                hideView(layout);
                noButton.setErrorType(2);
                hideViewHasSpace(mBarOperateText);
                hideViewHasSpace(numImageView);
                hideViewHasSpace(saveImageView);
			}else if(result == success){
                showView(layout);
				showView(numImageView);
				showView(saveImageView);
                hideView(noButton);
				mSurveyName = naireContentBean.getSurveyName();
				setSurveyTitle(mSurveyName);//设置问卷名称
				// Each topic's text gets a line break inserted before every match of the shown
				// pattern, plus a prefix from NaireGlobal.topicType indexed by the topic type.
				// ParseUtil then turns the topic into the page's item list, using its 1-based
				// number.
				for(int i=0; i<topicList.size(); i++){
					Rtn_QtnTopic rtnTopic = topicList.get(i);
					rtnTopic.getOptions();
					String contentString = rtnTopic.getTopicContent1();
					Log.i("qqq", contentString);
					//在对话标记前换行
					contentString = contentString.replaceAll("<><2","\n<><2");
					rtnTopic.setTopicContent(NaireGlobal.topicType[rtnTopic.getTopicType()]+contentString);
					Log.i("qqq", contentString);
					ArrayList<ItemDataEntity> dataList = ParseUtil.parsingTopic(rtnTopic,i+1);
					PagerDataEntity pagerEntity = new PagerDataEntity();
					pagerEntity.dataList = dataList;
					pagerEntity.topicID = rtnTopic.getTopicID();
					pagerEntity.topicType = rtnTopic.getTopicType();
					pagerEntity.orderNo = rtnTopic.getOrderNo();

					// The entity is added before its answer is attached; the list holds the same
					// object, so the page still sees the answer.
					mPagerDataList.add(pagerEntity);
					//服务器端反回了问卷内容就表示已经做过了
					ArrayList<Prm_TopicAnswerChild> prmAnswerChildList = rtnTopic.getTopicAnswerList();
					// Answers returned by the server come from an earlier draft and pre-fill the
					// topic.
					if(prmAnswerChildList != null && !prmAnswerChildList.isEmpty()){
						Prm_TopicAnswer prmTopicAnswer = new Prm_TopicAnswer(rtnTopic.getTopicID(), rtnTopic.getOrderNo(), rtnTopic.getTopicType(), prmAnswerChildList);
						pagerEntity.topicAnswer = prmTopicAnswer;
					}
				}
				// mTabSize must be set before the tabs, grid and progress bar are built, since all
				// are sized from it.
				mIsGetNaireContent = true;
				mTabSize = mPagerDataList.size();

				//倒放题目的内容数据已经加载完毕
                mProgressBar.setMax(mTabSize);
				initTabLinearLayout();
				initTableLayout();
                // Rebuilds the pages now that the list is filled; resetProgress and
                // showDoTopicProgress then mark any answers restored from a draft.
                mPagerAdapter.notifyDataSetChanged();
				resetProgress();
				showDoTopicProgress();
				mProgressButton.setVisibility(View.VISIBLE);
				mProgressButton.setText(mCurrentDoTopicNum+ "/" + mTabSize);
                mTotalNum.setText("/"+mTabSize);
                mCurrentNum.setText("1");
                // With one topic the first page is already the last, so there is no next button.
                if(mTabSize == 1){
                    mNextButton.setVisibility(View.GONE);
                }
            }else if(result == fail){
                hideView(layout);
                hideViewHasSpace(mBarOperateText);
                hideViewHasSpace(numImageView);
                hideViewHasSpace(saveImageView);
                noButton.setErrorType(EmptyLayout.NO_SEARCH_RESULT,R.string.naire_not_exist);
            }
        }
	}

	/**
	 * 提交/暂存一份问卷
	 * 作用：发送网络连接，提交/暂存问卷的内容到数据库中
	 */
	private class SubmitAnswerAsyncTask extends AsyncTask<Object, Void, Integer>{
		
		/**
		 * Server results other than 1 are passed through unchanged, so values 2 to 5 reach their
		 * own branches.
		 */
		private final int no_network = 0x10;
		private final int success = 0x11;
		private final int fail = 0x12;
		private Rtn_SubmitResultBean resultBean = null;
		private boolean isSend = false;
		private boolean isFromBackBtn=false;//用于区分是否按返回按钮

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// One progress dialog is reused across requests.
			if(proDialog == null){
				proDialog = ProDialog.show(NaireDoSurveyActivity.this);
			}else{
				proDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Object... params) {
			int result = 0;
			int networkState = NetworkStateUtil.getNetworkState();
			if(networkState == 0){
				result = no_network;
			}else{
				String baseUrl = (String) params[0];
				Prm_SubmitAnswerBean paramBean = (Prm_SubmitAnswerBean) params[1];
                // params[2] is the isFromBackBtn flag from submitAnswerByNet, unboxed from
                // Boolean.
                isFromBackBtn=(boolean) params[2];
				isSend = paramBean.isIsRpdFisished();
				ArrayList<Rtn_SubmitResultBean> resultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_SubmitResultBean.class);
				if(resultBeanList == null || resultBeanList.size() == 0){
					result = fail;
				}else{
					resultBean = resultBeanList.get(0);
					switch (resultBean.getResult()) {
						case 1:
							result = success;
							break;
						default:
							result = resultBean.getResult();
							break;
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(mIsActivityDestroy) {
				return;
			}
			if(proDialog != null && proDialog.isShowing()){
				proDialog.cancel();
			}
			if(result == no_network){
				toast(R.string.no_network);
			}else if(result == success){
				// A final submit closes the screen with the refresh result.
				if(isSend){
					toast(R.string.naire_submit_success);
					hasSend=true;
					refreshJoinList();
				}else{
					//暂存后更新mRpdID，再次提交时使用同一份作答记录
					mRpdID = resultBean.getRpdID();
                    if (isFromBackBtn){
                        finish();
                    }else {
                        toast("暂存成功");
                    }
                }
            }else if(result == 2){
                toast(getString(R.string.naire_submit_fail)+"!问卷不存在或已删除");
                refreshJoinList();
            }else if(result == 3){
				toast("问卷提交失败，调查已中止!");
                refreshJoinList();
				
			}else if(result == 4){
				toast(getString(R.string.naire_submit_fail)+"您不在邀请范围内");
				refreshJoinList();
			}else if(result == 5){
                toast(getString(R.string.naire_submit_fail)+"!不可重复作答");
                refreshJoinList();
            }else{
				// Other failures are only reported for a final submit; a failed draft save stays
				// silent.
				if(isSend){
					toast(R.string.naire_submit_fail);
				}
			}
			// Cleared on every path that reaches this point, so the next save or submit can run.
			mIsClickButton = false;
		}

	}


    @ViewInject(R.id.title)
    TextView title;
    /**
     * Empty/error layout, which also serves as the retry control.
     */
    private EmptyLayout noButton;
    /**
     * Description popup, separate from mPopupWindow, which holds the number grid.
     */
    PopupWindow popupWindow;
    View popView;
    ImageView numImageView;
    ImageView saveImageView;
    @ViewInject(R.id.naire_title_more)
    ImageView title_more;
    @ViewInject(R.id.prolayout)
    RelativeLayout prolayout;
    private TextView mCurrentNum;
    private TextView mTotalNum;

    /**
     * Builds a fresh full-screen popup with the survey name and description each time, replacing
     * any open one. Before Android N it drops below the icon directly; from N on, the icon's
     * screen coordinates are passed to the showAsDropDown helper. Any touch release on the popup
     * closes it, and the listener consumes every touch.
     */
    private void showPopUpRece(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View mMenuView = getLayoutInflater().inflate(R.layout.naire_title_pop, null);
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView title_pop = (TextView) mMenuView.findViewById(R.id.title);
        TextView content_pop = (TextView) mMenuView.findViewById(R.id.content);
        title_pop.setText(mSurveyName);
        content_pop.setText("说明：" + mSurveyDesc);
        int[] location = new int[2];
        v.getLocationOnScreen(location);//获取在当前窗体内的绝对坐标

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(v);
        }else {//需要获取y坐标
            showAsDropDown(popupWindow,v,location[0], (location[1] + v.getHeight()));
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

    }
}
