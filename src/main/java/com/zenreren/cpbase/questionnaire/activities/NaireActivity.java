/*
 * Runs the questionnaire screen, which shows either a one-list header or a two-tab header with
 * join and published lists, and sets whether the create button is visible. The choice is made in
 * changeActionBar from CurrentUser.UserType, isGroupMaster and mSysInfo. It runs once from init
 * with the defaults, then again when JudgeGroupMaster answers, and for UserType 0 again when
 * NetGetSysInfo reports 2 or 4. changeFragment swaps the two list fragments in R.id.content by
 * hiding and showing them, so each keeps its state. Search, result and new-intent events are
 * passed on to whichever fragments exist.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.notice.activities.NoticeSearchActivity;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;
import com.zenreren.cpbase.questionnaire.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.questionnaire.fragment.NaireJoinTabFragment;
import com.zenreren.cpbase.questionnaire.fragment.NaireSendTabFragment;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.TabViewGroup;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class NaireActivity extends BaseComActivity {

    /**
     * Made visible or hidden by init, changeActionBar and the authority check, so its final state
     * depends on which of them answers last.
     */
    @BindView(R.id.createActionButton)
    SlideFloatActionButton createActionButton;
    private String mBaseUrl;

    /**
     * ButterKnife must bind before init, because init and changeActionBar read createActionButton.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        setContentView(R.layout.notice_activity, false);
        ButterKnife.bind(this);
        findView();
        init();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Read by both async tasks' onPostExecute so they stop before touching views of a
        // destroyed screen.
        mIsActivityDestroy = true;
    }


    /**
     * Each list fragment that exists reloads from the network as a pull-to-refresh; a fragment not
     * yet created is skipped.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (mJoinFragment != null) {
                mJoinFragment.updateJoinListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
            }
            if (mSendFragment != null) {
                mSendFragment.updateSendListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化组件
     */
    private void findView() {

        // These views are only looked up here; the header views are found later by the two bar
        // builders.
        mTab1LinearLayout = (LinearLayout) findViewById(R.id.tab1LinearLayout);
        mTab2LinearLayout = (LinearLayout) findViewById(R.id.tab2LinearLayout);
        mTab3 = (LinearLayout) findViewById(R.id.tab3);

        mSearchLinearLayout = (LinearLayout) findViewById(R.id.searchLinearLayout);

    }


    private void init() {
        // The group-master query runs in the background, so the changeActionBar call below still
        // sees isGroupMaster as -1.
        new JudgeGroupMaster().execute();
        // Must be set before changeActionBar, since that call can already reach changeFragment.
        mFragmentManager = getFragmentManager();
        changeActionBar();
        LogI(isGroupMaster + " group");


        // This runs after changeActionBar, so until an async answer calls changeActionBar again
        // the button is visible whatever that first call decided.
        showView(createActionButton);
    }

    /**
     * Builds the header for the user type and may attach a list fragment; the later calls from the
     * async tasks run this whole method again.
     */
    private void changeActionBar(){
        if (CurrentUser.UserType == 2 || CurrentUser.UserType == 3) {
            // Covers both -1 (no answer yet) and 0 (answer not positive); only a confirmed group
            // master gets the two tabs and the create button.
            if (isGroupMaster!=1){
                initComActionBar();
                titleText.setText(R.string.naire_join_tab);
                mCurrentTab = 0;
                // A new fragment is made on each pass through this branch; changeFragment hides
                // the previous one rather than removing it.
                mJoinFragment = new NaireJoinTabFragment();
                changeFragment(mJoinFragment);
                hideView(createActionButton);
            }else {
                initActionBar();
                showView(createActionButton);
            }
        } else if (CurrentUser.UserType == 0) {
            // mSysInfo is 0 on the first pass, so UserType 0 first gets the single published list
            // and only switches to tabs after NetGetSysInfo returns 2 or 4.
            if (mSysInfo == 2 || mSysInfo == 4) {
                initActionBar();
                showView(createActionButton);
            } else {
                // Every pass through this branch starts another system-info query, including the
                // pass made when the group-master answer arrives.
                new NetGetSysInfo().execute();
                initComActionBar();
                titleText.setText(R.string.naire_send_tab);
                mCurrentTab = 1;
                mSendFragment = new NaireSendTabFragment();
                changeFragment(mSendFragment);
                showView(createActionButton);
            }
            // For UserClass 1 the button's visibility is set later by the CheckAuthority reply;
            // other classes show it at once.
            if (CurrentUser.UserClass==1){
                netUtils = new NetUtils();
                netCheckAuthority();
            }else {
                showView(createActionButton);
            }

        } else if (CurrentUser.UserType == 6||CurrentUser.UserType == 5) {
            initComActionBar();
            titleText.setText(R.string.naire_send_tab);
            mSendFragment = new NaireSendTabFragment();
            mCurrentTab = 1;
            changeFragment(mSendFragment);
            showView(createActionButton);
        } else {
            initActionBar();
            showView(createActionButton);

        }
        // Runs after either bar builder, so it replaces the back listener set in initComActionBar
        // and also covers the tabbed bar's views.
        registerListener();

    }
    /**
     * Shows the plain title bar and hides the tab bar; the search image is hidden but keeps its
     * space so the title stays in place.
     */
    private void initComActionBar() {
        showView(getView(R.id.common_actionbar));
        hideView(getView(R.id.tab_actionbar));

        RelativeLayout actionGroup = (RelativeLayout) getView(R.id.common_actionbar_layout);
        mBackImageView = (AutoBgImageView) actionGroup.findViewById(R.id.backImageView);
        mBackImageView.setImageResource(R.drawable.ic_home);
        titleText = (TextView) getView(R.id.titleText);
        showView(titleText);
        mBarOperateText = (ImageView) getView(R.id.searchImage);
        titleText.setText(R.string.naire_join_tab);
        hideViewHasSpace(mBarOperateText);
        // Temporary; registerListener sets ViewClickListener on this view at the end of
        // changeActionBar, which also finishes on back.
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        mBarOperateText.setOnClickListener((new ViewClickListener()));

    }

    /**
     * 初始化 ActionBar
     */
    private void initActionBar() {

        // Shows the tabbed bar with join on the left and published on the right.
        hideView(getView(R.id.common_actionbar));
        showView(getView(R.id.tab_actionbar));
        RelativeLayout actionGroup = (RelativeLayout) getView(R.id.tab_actionbar);
        mBackImageView = (AutoBgImageView) actionGroup.findViewById(R.id.backImageView);
        // A local variable that hides the titleText field, so the field is not updated here.
        TextView titleText = (TextView) getView(R.id.titleText);
        TextView mOperateText = (TextView) getView(R.id.operateText);
        hideViewHasSpace(mOperateText);
        mBarOperateText = (ImageView) actionGroup.findViewById(R.id.searchImage);
        // The image is given the create icon but is hidden right after, while keeping its layout
        // space.
        mBarOperateText.setImageResource(R.drawable.actionbar_create);
        mBackImageView.setImageResource(R.drawable.ic_home);
        hideViewHasSpace(mBarOperateText);

        RadioButton joinRadioButton = (RadioButton) getView(R.id.tab_left);
        RadioButton createRadioButton = (RadioButton) getView(R.id.tab_right);
        joinRadioButton.setText(R.string.naire_join_tab);
        createRadioButton.setText(R.string.naire_send_tab);


        RadioGroup radioGroup = (RadioGroup) getView(R.id.tab_group);
        // Tapping a tab creates its fragment on first use, swaps it in, and records the tab index
        // that search passes on.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.tab_left:
                        if (mJoinFragment == null) {
                            mJoinFragment = new NaireJoinTabFragment();
                        }
                        changeFragment(mJoinFragment);
                        mCurrentTab = 0;
                        break;
                    case R.id.tab_right:
                        if (mSendFragment == null) {
                            mSendFragment = new NaireSendTabFragment();
                        }
                        changeFragment(mSendFragment);
                        mCurrentTab = 1;
                        break;
                }

            }
        });
        // The join tab is shown when the bar is built, unless the published tab was already
        // chosen (the bar is built again when the group-master check answers). This does not
        // fire onCheckedChanged, so mCurrentTab is set here.
        if (mJoinFragment == null) {
            mJoinFragment = new NaireJoinTabFragment();
        }
        if (radioGroup.getCheckedRadioButtonId() != R.id.tab_right) {
            changeFragment(mJoinFragment);
            mCurrentTab = 0;
        }
    }

    /**
     * Shows the given fragment in R.id.content. The first call replaces whatever is there; later
     * calls hide the current fragment and add the new one, or show it if it is already added.
     * Example: join shown, then published chosen: join is hidden and published is added; choosing
     * join again hides published and shows join. Passing the fragment already shown commits an
     * empty transaction.
     */
    public void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment == null) {
            transaction.replace(R.id.content, fragment);
        } else if (mCurrentFragment != fragment) {
            transaction.hide(mCurrentFragment);

            if (!fragment.isAdded()) {
                transaction.add(R.id.content, fragment);
            } else {
                transaction.show(fragment);
            }
        }
        // Updated before commit so the next call hides the right fragment.
        mCurrentFragment = fragment;
        transaction.commit();
    }

    /**
     * The floating button opens the survey-creation screen.
     */
    @OnClick(R.id.createActionButton)
    public void onViewClicked() {
        Intent intent = new Intent(NaireActivity.this, NaireSendSurveyActivity.class);
        startActivity(intent);
    }

    /**
     * 搜索按钮的点击事件
     */
    public void search(View view) {
        // The "naire" extra carries mCurrentTab, 0 for join and 1 for published.
        Intent intent = new Intent(NaireActivity.this, NoticeSearchActivity.class);
        intent.putExtra("naire", mCurrentTab);
        // Started for a result, so onActivityResult below receives
        // NoticeGlobal.REQUEST_CODE_SEARCH when the search screen closes.
        startActivityForResultAndroid5(intent, NoticeGlobal.REQUEST_CODE_SEARCH, view);
    }

    /**
     * Forwards every result to both fragments that exist, so each must check the request code
     * itself.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mJoinFragment != null) {
            mJoinFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mSendFragment != null) {
            mSendFragment.onActivityResult(requestCode, resultCode, data);
        }
        // A search result also triggers a light refresh of the join list, beyond what
        // onActivityResult did.
        if (resultCode == NoticeGlobal.RESULT_CODE_SEARCH && mJoinFragment != null) {
            mJoinFragment.refreshListLigtly();
        }

    }

    /**
     * Maps tab-strip ids to the two fragments, creating each on first use; unlike the radio
     * handler it leaves mCurrentTab unchanged.
     */
    public class TabOnClickListener implements TabViewGroup.TabViewOnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab1Text:
                case R.id.tab1LinearLayout:
                    if (mJoinFragment == null) {
                        mJoinFragment = new NaireJoinTabFragment();
                    }
                    changeFragment(mJoinFragment);
                    break;
                case R.id.tab2Text:
                case R.id.tab2LinearLayout:
                    if (mSendFragment == null) {
                        mSendFragment = new NaireSendTabFragment();
                    }
                    changeFragment(mSendFragment);
                    break;

            }

        }
    }

    /**
     * Kept across runs so a repeated system-info query reshows the same dialog instead of creating
     * another.
     */
    private ProDialog proDialog;

    /**
     * Fetches the system configuration value into mSysInfo over SOAP and, for 2 or 4, rebuilds the
     * header with tabs.
     */
    private class NetGetSysInfo extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first run creates and shows the dialog; later runs show the stored one again.
            if (proDialog == null) {
                proDialog = ProDialog.show(NaireActivity.this);
            } else {
                proDialog.show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            // The service path is added to the base URL kept from onCreate; 6000 is passed as the
            // call's timeout argument.
            String url = mBaseUrl + "Base/WS/Service_Basic.asmx";
            Object o = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/", "WS_G_GetSysConfigInfo", null,
                    null, url, 6000);
            // A null reply leaves mSysInfo unchanged, which is still 0 on the first run. A reply
            // that cannot be read as an integer forces 0. Either way onPostExecute shows the
            // toast, unless the screen has been destroyed.
            if (o != null) {
                try {
                    SoapObject soap = (SoapObject) o;
                    o = soap.getProperty("WS_G_GetSysConfigInfoResult");
                    SoapObject soap3 = (SoapObject) o;
                    String sys = String.valueOf(soap3.getProperty(0));
                    mSysInfo = Integer.valueOf(sys);
                } catch (Exception e) {
                    mSysInfo = 0;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On a destroyed screen the method returns before touching the dialog or the header.
            if (mIsActivityDestroy) {
                return;
            }
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.cancel();
            }
            // Any other nonzero value is accepted silently and keeps the single published list.
            if (mSysInfo == 0) {
                toast("未获取到使用环境！请重新登录后再试");
            } else if (mSysInfo == 2 || mSysInfo == 4) {
                // With mSysInfo now 2 or 4, the UserType 0 branch of changeActionBar takes the
                // tabbed path.
                changeActionBar();
            }
        }
    }

    /**
     * Shared handler for the header views; the search image opens survey creation, because
     * initActionBar gave it the create icon.
     */
    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.searchImage:
                    Intent intent = new Intent(NaireActivity.this, NaireSendSurveyActivity.class);
                    startActivity(intent);
                    break;
                // Unlike search, this starts the search screen without asking for a result, so
                // onActivityResult is not triggered.
                case R.id.searchLinearLayout:
                    Intent intent1 = new Intent(NaireActivity.this, NoticeSearchActivity.class);
                    intent1.putExtra("naire", mCurrentTab);
                    startActivity(intent1);
                    break;
                case R.id.backImageView:
                    finish();

                    break;

            }

        }
    }

    /**
     * Created only in changeActionBar for UserType 0 with UserClass 1, just before
     * netCheckAuthority uses it.
     */
    private NetUtils netUtils;
    /**
     * Asks the permission service whether the user may create, sending the UI id "2301" with the
     * user's token, and shows or hides the create button from the reply.
     */
    private void netCheckAuthority() {
        String method = "CheckAuthority";
        String url = CommonGlobal.mWebBaseUrl + "UserMgr/PowerMgr/Api/Service_PowerMgr.ashx";
        String[] strUITIDs = new String[]{"2301"};
        RequestParams pm = netUtils.getParams(method, strUITIDs, CurrentUser.Token);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String responseInfo) {
                super.success(responseInfo);
                boolean needShowCreateBtn = false;
                // Empty replies, parse failures, and error codes other than 0 and 3 all hide the
                // button.
                if (!TextUtils.isEmpty(responseInfo)) {
                    JsonObject obj = (JsonObject) netUtils.getResult(responseInfo);
                    try {
                        int error = obj.get("error").getAsInt();
                        if (error == 0) {
                            // The boolean data.result decides visibility; a missing field throws
                            // and lands in the catch, which hides the button.
                            needShowCreateBtn = obj.get("data").getAsJsonObject().get("result").getAsBoolean();
                            if (needShowCreateBtn) {
                                showView(createActionButton);
                            } else {
                                hideView(createActionButton);
                            }
                        } else if (error == 3) {
                            // Code 3 goes to checkToken and leaves the button as it was.
                            checkToken(error);
                        } else {
                            hideView(createActionButton);
                        }
                    } catch (Exception e) {
                        hideView(createActionButton);
                    }
                } else {
                    hideView(createActionButton);
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                // A failed request also hides the button.
                hideView(createActionButton);

            }
        });

    }

    /**
     * 0 until NetGetSysInfo sets it; 2 and 4 select the tabbed header for UserType 0.
     */
    private int mSysInfo;
    private ImageView mBackImageView = null;
    private ImageView mBarOperateText = null;
    TextView titleText;
    private LinearLayout mTab1LinearLayout = null;
    private LinearLayout mTab2LinearLayout = null;
    private LinearLayout mTab3 = null;
    private FragmentManager mFragmentManager = null;
    /**
     * The fragment currently visible in R.id.content, or null before the first changeFragment
     * call.
     */
    private Fragment mCurrentFragment = null;
    private NaireJoinTabFragment mJoinFragment = null;
    private NaireSendTabFragment mSendFragment = null;
    /**
     * 0 means the join list and 1 the published list; passed to the search screen.
     */
    public int mCurrentTab = 0;
    private LinearLayout mSearchLinearLayout = null;
    private boolean mIsActivityDestroy = false;
    ActionBarView actionBarView;
    private final String SUFFIX = "UserMgr/PowerMgr/Api/Service_PowerMgr.ashx";

    /**
     * -1 before JudgeGroupMaster answers, then 1 if the server count is positive and 0 in every
     * other case.
     */
    public int isGroupMaster = -1;

    /**
     * Asks the notice API for the user's created friend-group count and stores a positive count as
     * group-master status, then rebuilds the header.
     */
    private class JudgeGroupMaster extends AsyncTask<Object, Void, Integer> {
        /**
         * Local status codes passed from doInBackground to onPostExecute.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private final int blackList = 19;

        @Override
        protected Integer doInBackground(Object... notices) {
            int state = -1;
            // A network state of 0 skips the request and reports no_network.
            if (NetworkStateUtil.getNetworkState() != 0) {
                String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_GetAdminFlagByUserID.ashx";
                ArrayList<Rtn_DeleteResultBean> result = null;
                HashMap<String, String> params = new HashMap<>();
                params.put("method", "GetCreateFriendGroupCount");
                params.put("UserID", CurrentUser.UserID);
                try {
                    // A thrown exception is only logged, leaving result null, which then counts as
                    // fail.
                    result = WebApiUtil.doGet(url, params, Rtn_DeleteResultBean.class);
                } catch (Exception e) {
                    Log.i("xxx", e.toString());
                }

                if (result == null || result.isEmpty()) {
                    state = fail;
                } else {
                    Rtn_DeleteResultBean resultInfoBean = result.get(0);
                    // Only the first element is read; for example a result of 3 gives success, and
                    // 0 or a negative value gives fail.
                    if (resultInfoBean.getResult() > 0) {
                        state = success;
                    } else {
                        state = fail;
                    }
                }
            } else {
                state = no_network;
            }
            return state;
        }

        @Override
        protected void onPostExecute(Integer aVoid) {
            if (mIsActivityDestroy) {
                return;
            }
            // no_network and fail both give 0, so a user without a connection is treated like a
            // non-master.
            if (aVoid == success) {
                isGroupMaster = 1;
            } else {
                isGroupMaster = 0;
            }
            // Rebuilds the header for every user type, not only types 2 and 3, and so also
            // restarts the UserType 0 system-info query when that branch applies.
            changeActionBar();
        }
    }

}
