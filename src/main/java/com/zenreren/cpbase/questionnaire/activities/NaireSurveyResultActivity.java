/*
 * Shows the result statistics of one published survey, named by the "surveyID" intent extra, and
 * lets the user delete that survey. onCreate binds the views, builds the popups and adapters, then
 * starts a background task that downloads the result, fills the header counts and percentage,
 * normalizes option and topic text and flattens the response into entities. Two lists are shared:
 * mAllDataList keeps every entity in server order, while mDataList keeps only the plain-text
 * question entries and feeds both the ListView adapter and the ViewPager (one fragment per topic).
 * The current page lives in mCurrentPager. The previous/next labels, the number-grid popup and
 * page swipes all move it through updateButton.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draneria.entity.SpanEntity;
import com.draneria.span.OnTextSpanClickListener;
import com.draneria.view.GifTextView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.questionnaire.api.NaireService;
import com.zenreren.cpbase.questionnaire.bean.Prm_GetSurveyResultBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_OptionResult;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SurveyResultBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_TopicResult;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.questionnaire.create.util.net.BaseSubscriber;
import com.zenreren.cpbase.questionnaire.create.util.net.RxSchedulers;
import com.zenreren.cpbase.questionnaire.entity.ItemDataEntity;
import com.zenreren.cpbase.questionnaire.entity.SurveyResultEntity;
import com.zenreren.cpbase.questionnaire.fragment.NaireResultFragment;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.EmptyLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jiecaovideoplayer.CustomView.JCVideoPlayerStandardShowTitleAfterFullscreen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.videolan.vlc.gui.audio.AudioManager;
import org.videolan.vlc.gui.audio.AudioViewSimple;

public class NaireSurveyResultActivity extends BaseComActivity {
    /**
     * These ButterKnife fields are only filled by ButterKnife.bind in onCreate, so every helper
     * that touches them must run after that call.
     */
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.naire_result_title)
    TextView naireResultTitle;
    @BindView(R.id.naire_result_subtitle)
    TextView naireResultSubtitle;
    @BindView(R.id.naire_result_send)
    TextView naireResultSend;
    @BindView(R.id.naire_result_join)
    TextView naireResultJoin;
    @BindView(R.id.naire_pre)
    TextView nairePre;
    @BindView(R.id.naire_next)
    TextView naireNext;
    @BindView(R.id.naire_number)
    Button naireNumber;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.bottonLayout)
    RelativeLayout bottonLayout;
    @BindView(R.id.survey_state)
    TextView surveyState;

    /**
     * The back button from the custom action bar. It is set in initActionBar, so registerListener
     * must run after init.
     */
    private ImageView mBackImageView = null;
    /**
     * The same ListView as the bound listView field, looked up again by findView. Header and
     * adapter setup use this reference.
     */
    private ListView mListView = null;
    private TextView mTotalNumText = null;                //总人数文本
    private TextView mJoinNumText = null;                    //参与人数文本
    private TextView mPercentNumText = null;                //参与百分比文本
    private ListBaseAdapter mListAdapter = null;        //ListView适配器
    /**
     * Every entity parsed from the last successful load, in server order with each topic's entries
     * contiguous. Expanding, collapsing and building pages all scan forward from a question's
     * index here until the topicID changes. It is null until the first load succeeds.
     */
    private ArrayList<SurveyResultEntity> mAllDataList = null;            //设置视图实体集合
    /**
     * Only plain-text question entities, one per topic. It is the shared backing list of
     * mListAdapter and mPagerAdapter, so changing it requires notifying both.
     */
    private ArrayList<SurveyResultEntity> mDataList = null;                //设置视图实体集合
    /**
     * Shared gif and image span helper, sized with the question width. If getInstance throws in
     * init it stays null, and the lifecycle calls below absorb the resulting exception.
     */
    private GifTextViewHelper mGifTextViewHelper = null;

    /**
     * Pixel widths that question and answer images may occupy. initBitmapMaxWidth computes them
     * before the adapters are built.
     */
    private int mQuestionBitmapMaxWidth = 0;
    private int mAnswerBitmapMaxWidth = 0;

    private EmptyLayout mEmptyLayout;

    private String mSurveyID = null;
    private String mSurveyName = null;
    /**
     * Number of users who answered, read from the response on the background thread. It is the
     * progress maximum and the denominator in the option count text.
     */
    private int mRpdUserCount = 0;

    /**
     * Set in onStop and cleared in onStart. toast() checks it so messages are not shown while the
     * activity is hidden.
     */
    private boolean mIsActivityStop = false;
    /**
     * Set in onDestroy. The load task checks it so a late result does not touch views or an
     * already dismissed dialog.
     */
    private boolean mIsActivityDestroy = false;
    /**
     * The progress dialog of the load in flight, kept so onDestroy can dismiss it.
     */
    private LoadProgressDialog mLoadDialog = null;//加载结果时显示的进度框
    private LinearLayout mLayout;
    ViewPagerAdapter mPagerAdapter;
    private ArrayList<SurveyResultEntity> mPagerDataList;
    /**
     * Initialized to -1 and not read anywhere else in this class.
     */
    int pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be bound before findView; initPopupWindow and init create
        // objects that registerListener then attaches listeners to; and init starts the network
        // load last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.naire_survey_result_activity);
        ButterKnife.bind(this);
        findView();
        initPopupWindow();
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
        try {
            // mGifTextViewHelper may be null when its creation failed in init. The catch keeps
            // that from crashing the resume.
            mGifTextViewHelper.onResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mGifTextViewHelper.onPause();
            // Stops every JC video player when the screen leaves the foreground, so playback does
            // not continue in the background.
            JCVideoPlayer.releaseAllVideos();
        } catch (Exception ex) {
            ex.printStackTrace();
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
        // Flag set first so a load finishing after this point returns before touching views.
        mIsActivityDestroy = true;
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
        try {
            if (mAllDataList != null) {
                mAllDataList.clear();
            }
            // mDataList is created in init, and any exception here, including a failure in the VLC
            // teardown, is caught and logged.
            mDataList.clear();
            // Releases the shared VLC audio player used by AudioViewSimple rows.
            AudioManager.getInstance().destroyVLC();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance at the back press, for example to leave full
        // screen. The activity only goes back when the player does not consume it.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.listView);
    }

    private void init() {
        Intent intent = getIntent();
        // A missing surveyID is still passed on to the load and delete requests as null.
        mSurveyID = intent.getStringExtra("surveyID");
        mSurveyName = intent.getStringExtra("surveyName");

        // The title keeps its layout text when no survey name was passed.
        if (!TextUtils.isEmpty(mSurveyName)) {
            naireResultTitle.setText(mSurveyName);
        }

        initActionBar();
        // Widths must exist before the gif helper and adapters are created, because both receive
        // them.
        initBitmapMaxWidth();
        try {
            // Both width and height limits receive mQuestionBitmapMaxWidth.
            mGifTextViewHelper = GifTextViewHelper.getInstance(this, mQuestionBitmapMaxWidth, mQuestionBitmapMaxWidth);
        }catch (Exception e){
            e.printStackTrace();
        }
        mDataList = new ArrayList<SurveyResultEntity>();
        // The adapter holds the same list instance that the load task later fills, so a
        // notifyDataSetChanged call is enough to show the data.
        mListAdapter = new ListBaseAdapter(this, mDataList);
        // The header must be added before setAdapter on the ListView. It also creates mEmptyLayout
        // and the percent text that the load result writes into.
        addHeaderView();
        mListView.setAdapter(mListAdapter);
        mListView.setDividerHeight(0);
        mListView.setFooterDividersEnabled(false);

        mPagerDataList = new ArrayList<>();
        // The pager also takes mDataList rather than mPagerDataList, so pages are the same
        // question entries the list shows.
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mDataList);
        viewPager.setAdapter(mPagerAdapter);
        // First load; the empty layout's click listener repeats the same request.
        getSurveyResultByNet();
    }

    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        // Tapping the empty or error layout retries the whole load.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSurveyResultByNet();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPagerOnPageChangeListener());
    }

    @Override
    public void toast(int msgId) {
        // Messages raised while the activity is stopped are dropped silently.
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        final ImageView operateText = (ImageView) actionBarView.getView(R.id.searchImage);
        titleText.setText("作答详情统计");
        operateText.setVisibility(View.VISIBLE);
        // The action bar's search slot is reused as a delete button with its own icon.
        operateText.setImageResource(R.drawable.naire_result_delete);

        operateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only starts after the user confirms; cancel just closes the dialog.
                DeleteDialog.show(thisActivity, "您确定要删除该调查吗？", new DeleteDialog.OnDeleteListener() {
                    @Override
                    public void confirm() {
                        deleteSurvey();
                    }

                    @Override
                    public void cancel() {
                        DeleteDialog.dismiss();
                    }
                });
            }
        });
    }
    private void deleteSurvey() {
        // Removes the survey for the current user on an IO thread and delivers the result on the
        // main thread, per RxSchedulers.io_main.
        ApiUtils.create(NaireService.class).deleteSurvey(CurrentUser.UserID,mSurveyID)
                .compose(RxSchedulers.<Rtn_BaseResult>io_main())
                .subscribe(new BaseSubscriber<Rtn_BaseResult>(thisActivity) {
                    @Override
                    public void onSucess(Rtn_BaseResult result) {
                        // A result code of 1 counts as deleted; any other value leaves the screen
                        // open with a failure toast.
                        if (result.getResult()==1){
                            toast("删除调查成功");
                            // Result code 2 tells the calling screen that this survey was removed,
                            // before the activity closes.
                            setResult(2);
                            finish();
                        }else {
                            toast("删除调查失败");
                        }

                    }
                });
    }

    private void addHeaderView() {
        View headerView = View.inflate(this, R.layout.naire_listview_header_survey_result_activity, null);
        // Header rows are not in mDataList, so adapter positions passed to getView start at the
        // first question while the ListView's own positions are shifted by one.
        mListView.addHeaderView(headerView);

        mTotalNumText = (TextView) headerView.findViewById(R.id.totalNumText);
        mJoinNumText = (TextView) headerView.findViewById(R.id.joinNumText);
        mPercentNumText = (TextView) headerView.findViewById(R.id.percentNumText);
        mEmptyLayout = (EmptyLayout) headerView.findViewById(R.id.noData);
        mLayout = (LinearLayout) headerView.findViewById(R.id.layout);

        int hight = getResources().getDimensionPixelOffset(R.dimen.naire_rootLinearLayout_padding_survey_result_activity);
        // The empty layout's own height is reduced by twice the root padding so it fits inside the
        // padded header.
        mEmptyLayout.setShouldSubHeight(hight * 2);
    }

    private void initBitmapMaxWidth() {
        // Subtracts the horizontal space taken by padding, the order number and the expand icon
        // from the screen width, leaving the width left for images.
        int screenWidth = getScreenWidth();
        float questionBitmapMaxWidth = getResources().getDimension(R.dimen.naire_rootLinearLayout_padding_survey_result_activity) * 2;
        questionBitmapMaxWidth += getResources().getDimension(R.dimen.naire_parentLinearLayout_padding_result_topic_question) * 2;
        questionBitmapMaxWidth += getResources().getDimension(R.dimen.naire_orderNoText_sizeWH_result_topic_question);
        questionBitmapMaxWidth += getResources().getDimension(R.dimen.naire_orderNoText_margin_r_result_topic_question);
        questionBitmapMaxWidth += getResources().getDimension(R.dimen.naire_expandImageView_wh_result_topic_question);
        questionBitmapMaxWidth += getResources().getDimension(R.dimen.naire_expandImageView_margin_l_result_topic_question);

        float answerBitmapMaxWidth = getResources().getDimension(R.dimen.naire_rootLinearLayout_padding_survey_result_activity) * 2;
        answerBitmapMaxWidth += getResources().getDimension(R.dimen.naire_rootLinearLayout_padding_result_topic_answer) * 2;

        // The cast binds before the arithmetic, so the float sum is truncated and then scaled by
        // 1.5 in integer math. Example: screen 1080 and a sum of 101.7 give 101 * 3 / 2 = 151, so
        // the width is 929.
        mQuestionBitmapMaxWidth = screenWidth - (int) questionBitmapMaxWidth * 3 / 2;
        mAnswerBitmapMaxWidth = screenWidth - (int) answerBitmapMaxWidth * 3 / 2;
    }

    /**
     * Number of people the survey was sent to, set by the load task. It is the maximum for
     * short-answer progress bars and the base of the more-than-half threshold.
     */
    private int totalPersonNum = 0;

    private void getSurveyResultByNet() {
        String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Questionnaire/Interface/API_Qtn_GetPublishedSurveyDetailForMobile.ashx";
        Prm_GetSurveyResultBean paramBean = new Prm_GetSurveyResultBean(CurrentUser.UserID, mSurveyID);
        // "get" sends UserID and SurveyID as query parameters. Any other method value posts the
        // bean as a form instead.
        String method = "get";

        GetSurveyResultAsyncTask task = new GetSurveyResultAsyncTask();
        // Parameters are positional: url, parameter bean, method. doInBackground casts them back
        // in that order.
        task.execute(url, paramBean, method);
    }

    /**
     * Runs the result request off the main thread and returns one of three codes that
     * onPostExecute turns into UI. The parsed bean is kept in a field between the two phases.
     */
    private class GetSurveyResultAsyncTask extends AsyncTask<Object, Void, Integer> {

        /**
         * Private result codes. They only need to differ from each other and from the initial 0,
         * which no path returns.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        private LoadProgressDialog dialog = null;
        Rtn_SurveyResultBean surveyResultBean;

        @Override
        protected void onPreExecute() {
            // The dialog is shown on the main thread and also published to the activity, so
            // onDestroy can close it if the task outlives the screen.
            dialog = LoadProgressDialog.show(NaireSurveyResultActivity.this, false);
            mLoadDialog = dialog;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            int nwState = NetworkStateUtil.getNetworkState();

            // A network state of 0 skips the request entirely and reports no_network.
            if (nwState == 0) {
                result = no_network;
            } else {
                String url = (String) params[0];
                Prm_GetSurveyResultBean paramBean = (Prm_GetSurveyResultBean) params[1];
                String method = (String) params[2];

                ArrayList<Rtn_SurveyResultBean> surveyResultList = null;
                if ("get".equalsIgnoreCase(method)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("SurveyID", paramBean.getSurveyID());
                    surveyResultList = WebApiUtil.doGet(url, paramMap, Rtn_SurveyResultBean.class);
                } else {
                    surveyResultList = WebApiUtil.doPostByForm(url, paramBean, Rtn_SurveyResultBean.class);
                }
                // An empty list and a result whose survey content is empty are both reported as
                // fail. Only the first list element is used.
                if (surveyResultList == null || surveyResultList.size() == 0) {
                    result = fail;
                } else {
                    surveyResultBean = surveyResultList.get(0);
                    if (isEmpty(surveyResultBean.getSurveyContent())) {
                        result = fail;
                    } else {
                        // These activity fields are written on the worker thread. onPostExecute
                        // and getView read them later on the main thread.
                        totalPersonNum = surveyResultBean.getSendNum();
                        mRpdUserCount = surveyResultBean.getRpdUserCount();
                        result = success;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // After destruction the result is discarded; the dialog was already dismissed in
            // onDestroy.
            if (mIsActivityDestroy) {
                return;
            }
            dialog.dismiss();

            if (result == no_network) {
                hideView(mLayout);
                // With no network the content is hidden and the empty layout shows error type 2.
                // Tapping it retries the load.
                mEmptyLayout.setErrorType(2);
            } else if (result == success) {
                hideView(mEmptyLayout);
                showView(mLayout);
                naireResultSubtitle.setText(surveyResultBean.getSurveyDesc());
                // A survey status of 2 shows the finished label; every other value shows the
                // in-progress label.
                if (surveyResultBean.getSurveyStatus() == 2) {
                    surveyState.setText("已完成");
                } else {
                    surveyState.setText("进行中");
                }
                // The sent count is underlined through HTML markup and tapping it opens the person
                // list.
                naireResultSend.setText(Html.fromHtml("<u>" + totalPersonNum + ">></u>"));
                naireResultJoin.setText(mRpdUserCount + "");

                double percent = 0.00;
                // A sent count of 0 leaves the percent at 0.0 instead of dividing by zero.
                // Example: 7 answers of 9 sent gives 77.77… which HALF_UP at one decimal rounds to
                // 77.8.
                if (totalPersonNum != 0) {
                    BigDecimal bigDecimal = new BigDecimal(mRpdUserCount / 1.00 / totalPersonNum * 100);
                    percent = bigDecimal.setScale(1, bigDecimal.ROUND_HALF_UP).doubleValue();
                }
                mPercentNumText.setText(percent + "");
                for (int i = 0; i < surveyResultBean.getSurveyContent().size(); i++) {
                    Rtn_TopicResult rtnTopic = surveyResultBean.getSurveyContent().get(i);
                    ArrayList<Rtn_OptionResult> options = rtnTopic.getOptions();
                    for (int j = 0; j < options.size(); j++) {
                        Rtn_OptionResult rtn_QtnOption = options.get(j);
                        // Removes any newline directly before each "<><2" marker, then puts one
                        // back. "a<><2b" and "a\n<><2b" both become "a\n<><2b". The cleaned text
                        // is stored back on the option before parsing.
                        String content1 = rtn_QtnOption.getOptionContent1().replaceAll("\n<><2", "<><2");
                        String content = content1.replaceAll("<><2", "\n<><2");

                        Log.i("laodaye", "onPostExecute: " + content);
                        rtn_QtnOption.setOptionContent(content);

                        // The topic text gets the same newline rule and the same value on every
                        // option pass. It is only rewritten for topics with at least one option.
                        String content2 = rtnTopic.getTopicContent1().replaceAll("\n<><2", "<><2");
                        String contentString = content2.replaceAll("<><2", "\n<><2");
                        rtnTopic.setTopicContent(contentString);
                    }
                }
                // The parsed list replaces any earlier one. Only its plain-text question entries
                // are copied into mDataList, one per topic, and answers stay out of it until
                // expanded.
                mAllDataList = ParseUtil.parsingSurveyResult(surveyResultBean);

                for (int i = 0; i < mAllDataList.size(); i++) {
                    SurveyResultEntity entity = mAllDataList.get(i);
                    if (entity.itemType == ItemDataEntity.ITEM_QUESTION_TEXT) {
                        mDataList.add(entity);
                    }
                }
                mListAdapter.notifyDataSetChanged();
                mPagerAdapter.notifyDataSetChanged();
                // The pager moves to the first question and the page counter and arrow colors are
                // set; with no questions updateButton does nothing.
                updateButton(0);
            } else if (result == fail) {
                // A failed request only shows a toast; the empty layout is not switched to an
                // error state.
                toast(R.string.get_data_fail);
            }
        }
    }



    /**
     * Sends taps on gif, image, link and zip spans in the question and option text to
     * OpenFileUtil, using a helper sized with the question width.
     */
    private class TextSpanClickListener implements OnTextSpanClickListener {

        private Context context = null;
        private GifTextViewHelper helper = null;

        public TextSpanClickListener(Context context) {
            this.context = context;
            // Each listener gets its helper from getInstance with the current question width, so
            // it must be created after initBitmapMaxWidth.
            helper = GifTextViewHelper.getInstance(context, mQuestionBitmapMaxWidth, mQuestionBitmapMaxWidth);
        }

        @Override
        public void clickGif(GifTextView gifTextView, SpanEntity entity) {
            OpenFileUtil.showGifPicture(context, helper, gifTextView, entity);
        }

        @Override
        public void clickImage(GifTextView gifTextView, SpanEntity entity) {
            OpenFileUtil.showPicture(context, helper, gifTextView, entity);
        }

        @Override
        public void clickLink(GifTextView gifTextView, SpanEntity entity) {
            OpenFileUtil.openOtherApp(context, entity.url);
        }


        @Override
        public void clickZip(GifTextView gifTextView, SpanEntity entity) {
            OpenFileUtil.openZip(context,entity);
        }
    }

    /**
     * Renders flattened survey entities with one layout per kind: questions, single or multiple
     * choice options, and short answers. One instance with mDataList backs the main list. getItem
     * in the pager builds one per page from a single topic's entities, yet the expand handler
     * always edits the activity's mDataList and calls mListAdapter.
     */
    public class ListBaseAdapter extends BaseAdapter {

        /**
         * Holder classes cache the child views of each row layout, stored in the row's tag, so
         * recycled rows skip findViewById.
         */
        class AudioHolder {
            LinearLayout audioLinearLayout;
        }

        class QuestionHolder {
            View spaceView = null;
            TextView orderNoText = null;
            GifTextView gifTextView = null;
            LinearLayout audioLinearLayout = null;
            JCVideoPlayerStandardShowTitleAfterFullscreen videoFrameLayout = null;
            ImageView playImageView = null;
            ImageView expandImageView = null;
        }

        class AnswerShortHolder {
            View lineView = null;                //分割视图
            ProgressBar progressBar = null;        //进度条
            TextView countText = null;            //计数文本
            Button detailText = null;            //详情文本
            TextView labelText = null;            //标签文本
            TextView answerContentText = null;    //部分答案文本
        }

        class AnswerOptionHolder {
            public TextView option;

            View lineView = null;                        //分割视图
            GifTextView gifTextView = null;            //带图文视图
            ProgressBar progressBar = null;            //进度条
            TextView countText = null;                //计数文本
            Button detailText = null;                    //详情文本
        }



        /**
         * 布局加载器
         */
        private LayoutInflater inflater = null;
        /**
         * 数据集合
         */
        private ArrayList<SurveyResultEntity> dataList = null;    //设置适配器实体集合
        /**
         * Group key passed to GifTextView and the gif helper; it stays 0 in this class.
         */
        private int groupIndex = 0;
        private TextSpanClickListener textSpanListener = null;

        /**
         * 适配器构造器
         */
        public ListBaseAdapter(Context context, ArrayList<SurveyResultEntity> dataList) {
            this.dataList = dataList;
            this.inflater = LayoutInflater.from(context);
            textSpanListener = new TextSpanClickListener(context);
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
            // ListView requires every value from getItemViewType to be in 0 to 5. Each entity type
            // constant used as a view type must stay in that range, or recycling breaks.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            SurveyResultEntity entity = dataList.get(position);

            // The entity type doubles as the view type, so convertView always comes from a row of
            // the same kind and the holder casts below match.
            return entity.itemType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionHolder questionHolder_0 = null;
            AnswerOptionHolder optionHolder = null;
            AnswerShortHolder holder = null;

            int itemType = getItemViewType(position);
            final SurveyResultEntity resultEntity = dataList.get(position);
            System.out.println("打印出item类型：" + itemType);
            System.out.println("打印出resultEntity类型：：：" + resultEntity.toString());

            // The three question kinds share one layout. Only the child matching the type is made
            // visible further down.
            if (itemType == ItemDataEntity.ITEM_QUESTION_TEXT ||
                    itemType == ItemDataEntity.ITEM_QUESTION_VIDEO ||
                    itemType == ItemDataEntity.ITEM_QUESTION_AUDIO) {    //题目
                if (convertView == null) {
                    questionHolder_0 = new QuestionHolder();
                    convertView = inflater.inflate(R.layout.naire_result_topic_question, null);
                    questionHolder_0.spaceView = convertView.findViewById(R.id.spaceView);
                    questionHolder_0.orderNoText = (TextView) convertView.findViewById(R.id.orderNoText);
                    questionHolder_0.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
                    questionHolder_0.audioLinearLayout = (LinearLayout) convertView.findViewById(R.id.audioLinearLayout);
                    questionHolder_0.videoFrameLayout = (JCVideoPlayerStandardShowTitleAfterFullscreen) convertView.findViewById(R.id.custom_videoplayer);
                    // The video player is set up once with the entity that first inflates the row.
                    // Video rows set it up again below when reused.
                    questionHolder_0.videoFrameLayout.setUp(resultEntity.question.mediaUrl,
                            1,
                            "");
                    questionHolder_0.expandImageView = (ImageView) convertView.findViewById(R.id.expandImageView);
                    convertView.setTag(questionHolder_0);
                } else {
                    questionHolder_0 = (QuestionHolder) convertView.getTag();
                }
                // An order number of 0 hides the number and the space view. A positive one shows
                // "n." and sets the expand icon's selected state from isExpand.
                if (resultEntity.topicOrderNo == 0) {
                    questionHolder_0.spaceView.setVisibility(View.GONE);
                    questionHolder_0.orderNoText.setVisibility(View.INVISIBLE);
                    questionHolder_0.expandImageView.setVisibility(View.INVISIBLE);
                } else {
                    questionHolder_0.spaceView.setVisibility(View.VISIBLE);
                    questionHolder_0.orderNoText.setVisibility(View.VISIBLE);
                    // The expand icon is set to GONE on numbered rows, so the click listener below
                    // only runs if the icon is made visible elsewhere.
                    questionHolder_0.expandImageView.setVisibility(View.GONE);
                    questionHolder_0.orderNoText.setText(resultEntity.topicOrderNo + ".");

                    if (resultEntity.isExpand) {
                        questionHolder_0.expandImageView.setSelected(true);
                    } else {
                        questionHolder_0.expandImageView.setSelected(false);
                    }
                    // The listener captures this row's entity and looks it up by equality in both
                    // lists. index is its place in mDataList and allIndex its place in
                    // mAllDataList.
                    questionHolder_0.expandImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageView expandImageView = (ImageView) v;
                            int index = mDataList.indexOf(resultEntity);
                            int allIndex = mAllDataList.indexOf(resultEntity);
                            if (!expandImageView.isSelected()) {    //展开
                                expandImageView.setSelected(true);
                                resultEntity.isExpand = true;
                                SurveyResultEntity entity = null;
                                // Expanding walks the following entries of the same topic. Answer
                                // entries are inserted one after another right after the question,
                                // while question entries only advance the insert position.
                                for (int i = allIndex + 1; i < mAllDataList.size(); i++) {
                                    entity = mAllDataList.get(i);
                                    if (!resultEntity.topicID.equals(entity.topicID)) {
                                        break;
                                    }
                                    if (entity.itemType == ItemDataEntity.ITEM_QUESTION_TEXT ||
                                            entity.itemType == ItemDataEntity.ITEM_QUESTION_VIDEO ||
                                            entity.itemType == ItemDataEntity.ITEM_QUESTION_AUDIO) {
                                        index++;
                                    } else if (entity.itemType == ItemDataEntity.ITEM_ANSWER_SINGLE ||
                                            entity.itemType == ItemDataEntity.ITEM_ANSWER_SHORT ||
                                            entity.itemType == ItemDataEntity.ITEM_ANSWER_MULTI) {
                                        mDataList.add(++index, entity);
                                    }
                                }
                            } else {                                                            //合并
                                expandImageView.setSelected(false);
                                resultEntity.isExpand = false;
                                SurveyResultEntity entity = null;
                                // Collapsing removes this topic's answer entries from mDataList by
                                // equality, leaving the question rows in place.
                                for (int i = allIndex + 1; i < mAllDataList.size(); i++) {
                                    entity = mAllDataList.get(i);
                                    if (!resultEntity.topicID.equals(entity.topicID)) {
                                        break;
                                    }
                                    if (entity.itemType == ItemDataEntity.ITEM_ANSWER_SINGLE ||
                                            entity.itemType == ItemDataEntity.ITEM_ANSWER_SHORT ||
                                            entity.itemType == ItemDataEntity.ITEM_ANSWER_MULTI) {
                                        mDataList.remove(entity);
                                    }
                                }
                            }
                            try {
                                // The gif helper and the activity's main list adapter are
                                // refreshed together so the spans are redrawn at their new
                                // positions.
                                mGifTextViewHelper.notifyDataSetChanged(groupIndex);
                                mListAdapter.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // All three media children start hidden because the row may be recycled from a
                // different question kind.
                questionHolder_0.gifTextView.setVisibility(View.GONE);
                questionHolder_0.audioLinearLayout.setVisibility(View.GONE);
                questionHolder_0.videoFrameLayout.setVisibility(View.GONE);

                if (itemType == ItemDataEntity.ITEM_QUESTION_TEXT) {            //纯文本
                    int index = mDataList.indexOf(resultEntity);
                    int allIndex = mAllDataList.indexOf(resultEntity);

                    SurveyResultEntity entity = null;
                    for (int i = allIndex + 1; i < mAllDataList.size(); i++) {
                        entity = mAllDataList.get(i);
                        if (resultEntity.topicID.equals(entity.topicID)) {
                            if (entity.itemType == ItemDataEntity.ITEM_ANSWER_SHORT ||
                                    entity.itemType == ItemDataEntity.ITEM_ANSWER_MULTI ||
                                    entity.itemType == ItemDataEntity.ITEM_ANSWER_SINGLE) {    //答案项
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    // Plain-text questions render their text and spans through GifTextView and
                    // return at once.
                    questionHolder_0.gifTextView.setVisibility(View.VISIBLE);
                    questionHolder_0.gifTextView.initView(groupIndex, position, resultEntity.question.text, resultEntity.question.spanList, mQuestionBitmapMaxWidth, mQuestionBitmapMaxWidth, textSpanListener);
                    return convertView;
                } else if (itemType == ItemDataEntity.ITEM_QUESTION_VIDEO) {    //视频
                    questionHolder_0.videoFrameLayout.setVisibility(View.VISIBLE);
                    questionHolder_0.videoFrameLayout.setUp(resultEntity.question.mediaUrl,
                            1,
                            "");
                } else if (itemType == ItemDataEntity.ITEM_QUESTION_AUDIO) {    //音频
                    questionHolder_0.audioLinearLayout.setVisibility(View.VISIBLE);
                    Log.i("xxx", resultEntity.question.mediaUrl);
                    // The audio view is created once per row and kept in the layout's tag. A
                    // recycled row only receives the new path, so views do not pile up.
                    if (questionHolder_0.audioLinearLayout.getTag() == null) {
                        Log.i("xxx", "set");
                        AudioViewSimple audioView = new AudioViewSimple(convertView.getContext());
                        audioView.setAudioPath(resultEntity.question.mediaUrl);
                        questionHolder_0.audioLinearLayout.addView(audioView);
                        questionHolder_0.audioLinearLayout.setTag(audioView);
                        ImageView playImageView = (ImageView) questionHolder_0.audioLinearLayout.findViewById(R.id.ivPlay);
                    } else {
                        ((AudioViewSimple) questionHolder_0.audioLinearLayout.getTag()).setAudioPath(resultEntity.question.mediaUrl);
                    }
                }
            } else if (itemType == ItemDataEntity.ITEM_ANSWER_SINGLE || itemType == ItemDataEntity.ITEM_ANSWER_MULTI) {    //选项
                if (convertView == null) {
                    optionHolder = new AnswerOptionHolder();
                    convertView = inflater.inflate(R.layout.naire_result_topic_answer_option, null);
                    optionHolder.lineView = convertView.findViewById(R.id.lineView);
                    optionHolder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
                    optionHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    optionHolder.countText = (TextView) convertView.findViewById(R.id.countText);
                    optionHolder.detailText = (Button) convertView.findViewById(R.id.detailText);
                    optionHolder.option = (TextView) convertView.findViewById(R.id.option);
                    convertView.setTag(optionHolder);
                } else {
                    optionHolder = (AnswerOptionHolder) convertView.getTag();
                }

                // Only the first answer of an option shows the separator line above it.
                if (resultEntity.isFirstOptionAnswer) {        //是否是选项首条答案
                    optionHolder.lineView.setVisibility(View.VISIBLE);
                } else {
                    optionHolder.lineView.setVisibility(View.GONE);
                }

                // Converts the 1-based option number to a letter: 1 gives 'A', 3 gives 'C'.
                optionHolder.option.setText("" + (char) (resultEntity.optionAnswer.optionNum + 65 - 1));
                optionHolder.gifTextView.initView(groupIndex, position, resultEntity.optionAnswer.content.text, resultEntity.optionAnswer.content.spanList, mAnswerBitmapMaxWidth, mAnswerBitmapMaxWidth, textSpanListener);
                // The bar's maximum is the responder count, but the color is chosen against half
                // the sent count. Example: sent 10, responders 8, chosen 6, so 6 > 5 picks the
                // first drawable and the bar shows 6 of 8.
                optionHolder.progressBar.setMax(mRpdUserCount);
                if (resultEntity.optionAnswer.chooseOptionCount > totalPersonNum * 0.5) {
                    optionHolder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.naire_layer_list_progressbar_result_topic_answer));
                } else {
                    optionHolder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.naire_layer_list_progressbar_result_topic_answer2));
                }
                optionHolder.progressBar.setProgress(resultEntity.optionAnswer.chooseOptionCount);
                optionHolder.countText.setText("(" + resultEntity.optionAnswer.chooseOptionCount + "/" + mRpdUserCount + ")");
                // mustFill 0 hides the detail button but keeps its space. Any other value opens
                // the answer detail screen for this option (id type 2).
                if (resultEntity.optionAnswer.mustFill == 0) {
                    optionHolder.detailText.setVisibility(View.INVISIBLE);
                } else {
                    optionHolder.detailText.setVisibility(View.VISIBLE);
                    optionHolder.detailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NaireSurveyResultActivity.this, NaireAnswerDetailActivity.class);
                            intent.putExtra("id", resultEntity.optionAnswer.optionID);
                            intent.putExtra("idType", 2);
                            startActivity(intent);
                        }
                    });
                }
            } else if (itemType == ItemDataEntity.ITEM_ANSWER_SHORT) {    //简答
                if (convertView == null) {
                    holder = new AnswerShortHolder();
                    convertView = inflater.inflate(R.layout.naire_result_topic_answer_short, null);
                    holder.lineView = convertView.findViewById(R.id.lineView);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.countText = (TextView) convertView.findViewById(R.id.countText);
                    holder.detailText = (Button) convertView.findViewById(R.id.detailText);
                    holder.labelText = (TextView) convertView.findViewById(R.id.labelText);
                    holder.answerContentText = (TextView) convertView.findViewById(R.id.answerContentText);
                    convertView.setTag(holder);
                } else {
                    holder = (AnswerShortHolder) convertView.getTag();
                }
                // Short answers use the sent count as both maximum and ratio base. Example: 3 of
                // 10 stays below 5, so the second drawable is used and the text reads "3/10".
                holder.progressBar.setMax(totalPersonNum);
                if (resultEntity.shortAnswer.shortAnswerCount > totalPersonNum * 0.5) {
                    holder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.naire_layer_list_progressbar_result_topic_answer));
                } else {
                    holder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.naire_layer_list_progressbar_result_topic_answer2));
                }
                holder.progressBar.setProgress(resultEntity.shortAnswer.shortAnswerCount);
                holder.countText.setText(resultEntity.shortAnswer.shortAnswerCount + "/" + totalPersonNum);
                // The detail button opens every answer of this topic, passing the topic ID with id
                // type 1.
                holder.detailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NaireSurveyResultActivity.this, NaireAnswerDetailActivity.class);
                        intent.putExtra("id", resultEntity.topicID);
                        intent.putExtra("idType", 1);
                        startActivity(intent);
                    }
                });

                String partAnswerContent = resultEntity.shortAnswer.partAnswerContent;
                // A sample answer shows its label and text. Null or empty hides the label and
                // clears text left over from a recycled row.
                if (partAnswerContent != null && !partAnswerContent.equals("")) {
                    holder.labelText.setVisibility(View.VISIBLE);
                    holder.answerContentText.setText(partAnswerContent);
                } else {
                    holder.labelText.setVisibility(View.GONE);
                    holder.answerContentText.setText("");
                }
            }
            return convertView;
        }
    }

    /**
     * The grid popup for jumping to a question by number. It is separate from popupWindow, which
     * shows the survey description.
     */
    private PopupWindow mPopupWindow = null;
    private TableLayout mTableLayout = null;

    private void initPopupWindow() {

        popView = View.inflate(this, R.layout.naire_popupwindow_do_survey_activity, null);

        mTableLayout = (TableLayout) popView.findViewById(R.id.tableLayout);

        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a non-null background closes when the user touches outside it or
        // presses back.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    private void showPopupWindow(View view) {
        // The grid is rebuilt on every open so the button count follows the current size of
        // mDataList.
        initTableLayout(mDataList.size());
        mPopupWindow.showAsDropDown(view, 0, 25);
    }

    private void initTableLayout(int mTabSize) {
        mTableLayout.removeAllViews();
        int margin = (int) getResources().getDimension(R.dimen.naire_tablerow_margin1);
        int buttonWidth = (int) getResources().getDimension(R.dimen.naire_button_width_tablelayout_cell_popupwindow);
        int cellWidth = margin * 2 + buttonWidth;
        int rows = 0;
        int cols = 0;
        int count = 1;
        // cols must be at least 1; a cell wider than the screen makes it 0 and the modulo throws
        // ArithmeticException. Rows round up: 10 questions in 4 columns give 3 rows.
        cols = getScreenWidth() / cellWidth;
        if (mTabSize % cols == 0) {
            rows = mTabSize / cols;
        } else {
            rows = mTabSize / cols + 1;
        }
        android.widget.TableRow.LayoutParams btnParams = new android.widget.TableRow.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        btnParams.setMargins(margin, margin, margin, margin);

        View view = null;
        Button button = null;
        TableRow tableRow = null;

        for (int i = 0; i < rows; i++) {
            tableRow = new TableRow(this);
            // Every row is filled to cols buttons. count runs 1..rows*cols, so with 10 questions
            // and 4 columns, buttons 11 and 12 are invisible placeholders without listeners.
            for (int j = 0; j < cols; j++, count++) {
                view = View.inflate(this, R.layout.naire_tablelayout_cell_popupwindow, null);
                button = (Button) view;
                button.setText(count + "");
                button.setLayoutParams(btnParams);
                button.setBackgroundResource(R.drawable.naire_num_shape);
                button.setTextColor(getResources().getColor(R.color.color_naire_num));
                if (count <= mTabSize) {
                    final int k = count;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupWindow.dismiss();
                            // Button numbers are 1-based and pages are 0-based, so button k
                            // selects page k - 1.
                            mCurrentPager = k - 1;
                            updateButton(mCurrentPager);
                        }
                    });
                } else {
                    button.setVisibility(View.INVISIBLE);
                }
                tableRow.addView(button);
            }
            mTableLayout.addView(tableRow);
        }
    }

    private int mCurrentPager;

    /**
     * Moves the pager to index, updates the "n/total" label, and dims the previous or next label
     * at either end. Out-of-range values are ignored, so previous on the first page and next on
     * the last do nothing. Example: 5 questions, index 4, gives "5/5" with next dimmed.
     */
    public void updateButton(int index) {
        if (index < 0 || index >= mDataList.size()) {
            return;
        }
        if (index >= mDataList.size()) {
            return;
        }
        mCurrentPager = index;
        // Setting the pager item fires onPageSelected. That handler calls this method again with
        // the same index, which only repeats the label updates.
        viewPager.setCurrentItem(index);

        naireNumber.setText((index + 1) + "/" + mDataList.size());
        if (index == 0) {
            nairePre.setTextColor(Color.parseColor("#818181"));
        } else {
            nairePre.setTextColor(Color.parseColor("#000000"));
        }
        if (index == mDataList.size() - 1) {
            naireNext.setTextColor(Color.parseColor("#818181"));
        } else {
            naireNext.setTextColor(Color.parseColor("#000000"));
        }
    }

    @OnClick({R.id.naire_pre, R.id.naire_number, R.id.naire_next,R.id.naire_result_send,R.id.naire_result_subtitle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.naire_pre:
                updateButton(mCurrentPager - 1);
                break;
            case R.id.naire_number:

                showPopupWindow(view);
                break;
            case R.id.naire_next:
                updateButton(mCurrentPager + 1);
                break;
            case R.id.naire_result_send:
                Intent intent=new Intent(thisActivity, NaireResultPersonActivity.class);
                intent.putExtra("surveyID",mSurveyID);
                startActivity(intent);
                break;
            case R.id.naire_result_subtitle:
                // Tapping the subtitle toggles the description popup: a showing popup is closed,
                // otherwise a new one is built and shown.
                if (popupWindow!= null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else {
                    showPopUpRece(view);
                }
                break;
            default:
                break;
        }
    }
    View popView;
    PopupWindow popupWindow = null;
    private void showPopUpRece(View v) {
            View mMenuView = getLayoutInflater().inflate(R.layout.naire_title_pop, null);
            // A new full-screen popup is created on each open, replacing the reference in
            // popupWindow.
            popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView title_pop=(TextView)mMenuView.findViewById(R.id.title);
            TextView contentView=(TextView)mMenuView.findViewById(R.id.content);

            // Copies the subtitle currently shown, so it reflects the loaded survey description.
            title_pop.setText("说明："+naireResultSubtitle.getText().toString());

            //获取控件的位置location[0]:该控件的x轴坐标  location[1]:该控件的y轴坐标 数据类型为int[]
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            //设置弹窗动画
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            //告诉弹窗该显示在哪个控件的什么方位 （该控件，xoff: x轴的偏移，yoff: y轴的偏移）
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(v);
            } else {
                showAsDropDown(popupWindow, v, location[0], location[1] - 10);
            }
            popupWindow.setOutsideTouchable(true);
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    // The content view covers the screen, so lifting a finger anywhere closes the
                    // popup. Returning true consumes every touch on it.
                    if (action == MotionEvent.ACTION_UP) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
            });
    }
    private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes update the shared page index and labels the same way the buttons do.
            mCurrentPager = position;
            updateButton(mCurrentPager);

            // Any audio started on the previous page is stopped and the VLC player released when
            // the page changes.
            AudioManager.getInstance().setCurrentViewExit();
            AudioManager.getInstance().destroyVLC();
        }
    }

    /**
     * Builds one NaireResultFragment per question in mDataList. Each fragment gets its own
     * ListBaseAdapter over that question and the entries after it that share its topicID.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<SurveyResultEntity> pagerDataList;
        private ArrayList<NaireResultFragment> aliveFragmentList;


        public ViewPagerAdapter(FragmentManager fm, ArrayList<SurveyResultEntity> dataList) {
            super(fm);
            pagerDataList = dataList;
            aliveFragmentList = new ArrayList<>();
        }

        /**
         * Only called when getCount is positive, which requires a successful load. By then
         * mAllDataList is set, and the scan relies on each topic's entries being contiguous in it.
         */
        @Override
        public Fragment getItem(int position) {
            NaireResultFragment fragment = new NaireResultFragment();
            ArrayList<SurveyResultEntity> mPagerList = new ArrayList<>();
            SurveyResultEntity resultEntity = pagerDataList.get(position);
            mPagerList.add(resultEntity);
            int allIndex = mAllDataList.indexOf(resultEntity);
            for (int i = allIndex + 1; i < mAllDataList.size(); i++) {
                SurveyResultEntity entity = mAllDataList.get(i);
                if (!resultEntity.topicID.equals(entity.topicID)) {
                    break;
                }
                mPagerList.add(entity);
            }
            ListBaseAdapter mListAdapter = new ListBaseAdapter(NaireSurveyResultActivity.this, mPagerList);
            fragment.setList(mListAdapter);
            return fragment;
        }

        @Override
        public int getCount() {
            return pagerDataList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page, so pages
            // made before the load are replaced with the loaded data.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NaireResultFragment fragment = (NaireResultFragment) super.instantiateItem(container, position);
            // Each fragment returned by the base class is recorded here; destroyItem removes it
            // again, so the list tracks attached pages.
            aliveFragmentList.add(fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            if (aliveFragmentList.contains(object)) {
                aliveFragmentList.remove(object);
            }

            super.destroyItem(container, position, object);
        }

        public ArrayList<NaireResultFragment> getAliveFragmentList() {
            return aliveFragmentList;
        }
    }

    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.backImageView:
                    // The action bar's back button closes the screen without setting a result.
                    finish();
                    break;
            }
        }
    }
}
