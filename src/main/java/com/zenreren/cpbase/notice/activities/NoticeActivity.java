package com.zenreren.cpbase.notice.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NoticeGlobal;
import com.zenreren.cpbase.notice.bean.Rtn_SendNotice;
import com.zenreren.cpbase.notice.bean.Rtn_SendWarnResultBean;
import com.zenreren.cpbase.notice.fragment.NoticeReceiveTabFragment;
import com.zenreren.cpbase.notice.fragment.NoticeSendTabFragment;
import com.zenreren.cpbase.notice.fragment.NoticeTempTabFragment;
import com.zenreren.cpbase.notice.view.SelectPopWindow;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;
import com.zenreren.cpbase.questionnaire.bean.Rtn_DeleteResultBean;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.TabViewGroup;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class NoticeActivity extends BaseComActivity {

    private ImageView mBackImageView = null; //导航栏返回按钮
    private ImageView mBarOperateText = null; //导航栏编辑文字
    private TabViewGroup mTabGroup = null; //选项卡
    private TextView mTab1Text = null; //选项卡按钮1
    private LinearLayout mTab1LinearLayout = null; //选项卡布局1
    private TextView mTab2Text = null; //选项卡按钮2
    private LinearLayout mTab2LinearLayout = null; //选项卡布局2
    private TextView mTab3Text = null; //选项卡按钮3
    private LinearLayout mTab3LinearLayout = null; //选项卡布局3

    private FragmentManager mFragmentManager = null; //介质管理
    private Fragment mCurrentFragment = null; //当前的介质
    private NoticeReceiveTabFragment mReceiveFragment = null; //收件箱
    private NoticeSendTabFragment mSendFragment = null; //已发通知介质
    private NoticeTempTabFragment mTempFragment = null; //草稿箱

    private LinearLayout mSearchLinearLayout = null; //搜索框布局

    /**
     * 主服务器基地址
     */
    private String mBaseUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation. The other requests read CommonGlobal.mWebBaseUrl at call time.
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        setContentView(R.layout.notice_activity, false);
        ButterKnife.bind(this);
        findView();
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both fragments whatever the request code, before this activity's own
        // refresh checks run.
        if (mReceiveFragment != null) {
            mReceiveFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mSendFragment != null) {
            mSendFragment.onActivityResult(requestCode, resultCode, data);
        }
        //创建邮件后回到此页面
        if ((requestCode == 320 || requestCode == 323)
                        && data != null
                        && resultCode == NoticeGlobal.RESULT_CODE_REFRESH_NOTICE
                        && data.getBooleanExtra("refreshList", false)) {
            //从搜索页面回到此页面后刷新列表
            //如果当前显示的页面是“已发通知”Fragment，则刷新列表（重新联网获取邮件）
            if (mSendFragment != null)
                mSendFragment.refreshList();
            //如果当前显示的页面是“草稿箱”Fragment，则刷新列表（重新联网获取邮件）
            if (mTempFragment != null)
                mTempFragment.refreshList();
        }
        // Activity.RESULT_CANCELED is 0, so leaving a child screen with the back key also triggers
        // this light refresh.
        if (resultCode == NoticeGlobal.RESULT_CODE_SEARCH || resultCode == 0) {
            //在详情页发现未读或删除邮件后回到此页面，      刷新dot
            if (mSendFragment != null)
                mSendFragment.refreshListLigtly();
            if (mReceiveFragment != null)
                mReceiveFragment.refreshListLigtly();

        }
    }

    private void findView() {
        //选项卡
        mTab1LinearLayout = (LinearLayout) findViewById(R.id.tab1LinearLayout);
        mTab2LinearLayout = (LinearLayout) findViewById(R.id.tab2LinearLayout);
        mTab3LinearLayout = (LinearLayout) findViewById(R.id.tab3LinearLayout);

        //搜索框布局
        mSearchLinearLayout = (LinearLayout) findViewById(R.id.searchLinearLayout);

        mTab1Text = (TextView) findViewById(R.id.tab1Text);
        mTab2Text = (TextView) findViewById(R.id.tab2Text);
        mTab3Text = (TextView) findViewById(R.id.tab3Text);
    }

    /**
     * Static, so it is shared by all instances and outlives this activity. It is set to 1 when the
     * send list is shown and to 0 when the receive tab is picked.
     */
    public static int showedView;

    public int selectType;
    /**
     * Stays -1 until JudgeGroupMaster finishes.
     */
    public int isGroupMaster = -1;    //是否班级管理员判断（0代表否，1代表是）

    private void init() {
        // Defaults to 0 when the extra is missing. It is passed to the receive fragment and used
        // to preselect the filter popup.
        selectType = getIntent().getIntExtra("selectType", 0);
        //不显示“通知操作”按钮
        if (CurrentUser.UserType == 2 && CurrentUser.UserClass != 1
                || CurrentUser.UserType == 2 && CurrentUser.UserClass != 1 && isGroupMaster != 1
                || CurrentUser.UserType == 3 && isGroupMaster != 1) {
            new JudgeGroupMaster().execute();
            initCommonActionBar();
            titleText.setText(R.string.notice_receive_tab);
            initReceiveList();
        } else {
            if (CurrentUser.UserType == 0 || CurrentUser.UserType == 6) {
                if (CurrentUser.UserClass == 2) {
                    if (CurrentUser.UserType == 0) {
                        // On the first pass mSysInfo is still 0, so the else branch runs and
                        // starts NetGetSysInfo. When that task reads 2 or 4, it calls init()
                        // again, which then takes this branch. The second pass never starts the
                        // task again, so init() runs at most twice by this route.
                        if (mSysInfo == 2 ||
                                mSysInfo == 4) {
                            //显示“通知操作”按钮
                            initActionBar();
                            initReceiveList();
                        } else {
                            new NetGetSysInfo().execute();
                            initCommonActionBar();
                            showedView = 1;
                            titleText.setText(R.string.notice_send_tab);
                            mFragmentManager = getSupportFragmentManager();
                            mSendFragment = new NoticeSendTabFragment();
                            changeFragment(mSendFragment);
                            hideViewHasSpace(mBarOperateText);
                        }

                        showView(createActionButton);
                    } else {
                        initCommonActionBar();
                        showedView = 1;
                        titleText.setText(R.string.notice_send_tab);
                        mFragmentManager = getSupportFragmentManager();
                        mSendFragment = new NoticeSendTabFragment();
                        changeFragment(mSendFragment);
                        hideViewHasSpace(mBarOperateText);
                        showView(createActionButton);
                    }

                    showView(createActionButton);
                }
                //显示“通知操作”按钮
                else {
                    initActionBar();
                    initReceiveList();
                    // The create button stays hidden until the authority check answers.
                    hideView(createActionButton);
                    // netUtils is created only in this branch, right before netCheckAuthority uses
                    // it.
                    netUtils = new NetUtils();
                    //判断老师和学生家长权限
                    netCheckAuthority();
                }
            }
            else {
                initActionBar();
                initReceiveList();
            }
        }
        //显示未读
        if (selectType == 1) {
            if (radioButton1 == null) {
                radioButton1 = (RadioButton) getView(R.id.tab_left);
            }
            if (radioButton1 != null) {
                radioButton1.setText(Html.fromHtml("查收通知<font color='#C6C6C6' size='6'>•未读</font>"));
            }

        }
        registerListener();
    }

    private void initReceiveList() {
        //初始化Fragment管理器
        mFragmentManager = getSupportFragmentManager();
        //设置默认的FragmentControll，并且显示在布局中
        mReceiveFragment = new NoticeReceiveTabFragment();
        // The receive fragment reads the filter from its arguments, so selectType must already be
        // set here.
        Bundle b = new Bundle();
        b.putInt("selectType", selectType);
        mReceiveFragment.setArguments(b);
        changeFragment(mReceiveFragment);
        //显示新建按钮
        View searchLayout = findViewById(R.id.createActionButton);
        // This shows the create button even after initCommonActionBar hid it. On the first branch
        // of init(), JudgeGroupMaster hides it again if the user is not a manager.
        showView(searchLayout);
    }

    TextView titleText;

    private void initCommonActionBar() {
        //重现部分BaseActivity
        showView(getView(R.id.common_actionbar));
        hideView(getView(R.id.tab_actionbar));
        //初始化实例
        RelativeLayout commenActionBar = (RelativeLayout) getView(R.id.common_actionbar_layout);
        mBackImageView = (AutoBgImageView)
                commenActionBar.findViewById(R.id.backImageView);
        titleText = (TextView) getView(R.id.titleText);
        mBarOperateText = (ImageView) getView(R.id.searchImage);

        //设置文本
        titleText.setText(R.string.notice_receive_tab);

        //隐藏事件
        hideViewHasSpace(mBarOperateText);
        //事件注册
        mBarOperateText = (ImageView) getView(R.id.searchImage);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The create button is hidden on the plain title bar. Callers show it again where it is
        // allowed.
        hideView(createActionButton);
        mBackImageView.setImageResource(R.drawable.ic_home);
        mBarOperateText.setImageResource(R.drawable.filter_item);
        showView(mBarOperateText);
    }

    /**
     * 逻辑注册
     */
    private void registerListener() {
        // Replaces the back listener set by the action bar setup. Every branch of init() first
        // calls one of the two bar setups, so both views are assigned by the time this runs.
        mBackImageView.setOnClickListener(new ViewClickListener());
        mBarOperateText.setOnClickListener(new ViewClickListener());
    }


    /**
     * 初始化ActionBar部分的组件
     */
    private void initActionBar() {

        hideView(getView(R.id.common_actionbar));
        showView(getView(R.id.tab_actionbar));
        RelativeLayout actionBar = (RelativeLayout) getView(R.id.tab_actionbar);
        mBackImageView = (AutoBgImageView)
                actionBar.findViewById(R.id.backImageView);
        TextView mOperateText = (TextView) getView(R.id.operateText);
        hideViewHasSpace(mOperateText);
        mBarOperateText = (ImageView) actionBar.findViewById(R.id.searchImage);
        RadioGroup radioGroup = (RadioGroup) getView(R.id.tab_group);
        mBackImageView.setImageResource(R.drawable.ic_home);
        mBarOperateText.setImageResource(R.drawable.filter_item);
        radioButton1 = (RadioButton) getView(R.id.tab_left);
        radioButton3 = (RadioButton) getView(R.id.tab_right);
        showView(mBarOperateText);
        radioButton1.setText(R.string.notice_receive_tab);
        radioButton3.setText(R.string.notice_send_tab);

        /**
         * 选项卡监听
         */
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each list is created only on its first selection. The send fragment gets
                // cacheList only at that moment.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.tab_left:
                        if (mReceiveFragment == null) {
                            mReceiveFragment = new NoticeReceiveTabFragment();
                        }
                        showedView = 0;
                        changeFragment(mReceiveFragment);
                        showView(mBarOperateText);
                        radioButton3.setText("已发通知");

                        break;
                    case R.id.tab_right:
                        if (mSendFragment == null) {
                            mSendFragment = new NoticeSendTabFragment();
                            mSendFragment.setCacheList(cacheList);
                        }
                        showedView = 1;
                        changeFragment(mSendFragment);
                        // The filter icon keeps its space but is hidden on the send tab, since the
                        // filter only applies to the receive list.
                        hideViewHasSpace(mBarOperateText);

                        break;
                }
            }
        });
    }

    ArrayList<Rtn_SendNotice> cacheList;
    private SelectPopWindow selectPopWindow;

    /**
     * 切换页卡介质控制
     *
     * @param fragment Fragment
     */
    @Override
    public void changeFragment(Fragment fragment) {
        //获取事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The first switch uses replace to clear the container. After that, fragments are only
        // hidden and shown, so each tab keeps its state and loaded list. Passing the fragment that
        // is already current commits an empty transaction.
        if (null == mCurrentFragment) {
            transaction.replace(R.id.content, fragment);
        } else if (mCurrentFragment != fragment) {
            transaction.hide(mCurrentFragment);
            if (!fragment.isAdded()) {
                transaction.add(R.id.content, fragment);
            } else {
                transaction.show(fragment);
            }
        }
        //CurrentFragment=fragment
        mCurrentFragment = fragment;
        //提交事务
        transaction.commit();
    }

    /**
     * View点击事件监听器
     */
    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageView:
                    finish();
                    break;
                case R.id.searchLinearLayout:
                    //搜索操作
                    Intent intent = new Intent(NoticeActivity.this, NoticeSearchActivity.class);
                    startActivityForResult(intent, NoticeGlobal.REQUEST_CODE_SEARCH);
                    break;
                case R.id.searchImage:
                    showPopUp(v);
                    break;
            }
        }
    }

    private void showPopUp(View v) {

        final View mMenuView = getLayoutInflater().inflate(R.layout.select_pop, null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
        RadioGroup radioGroup = (RadioGroup) mMenuView.findViewById(R.id.notice_radioGroup);
        final RadioButton file_pic = (RadioButton) mMenuView.findViewById(R.id.notice_all);
        final RadioButton file_photo = (RadioButton) mMenuView.findViewById(R.id.notice_unread);
        final TextView file_cancel = (TextView) mMenuView.findViewById(R.id.cancel);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置动画
        Animation in = AnimationUtils.loadAnimation(this, R.anim.in_from_down);
        layout.setAnimation(in);

        popupWindow.setAnimationStyle(R.style.PopupDownAnimation);
        //显示位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, 0, location[0], location[1]);
        //触摸点击事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches above the top of alert_layout land on the empty area and dismiss the
                // popup on release. Every touch is consumed, so nothing reaches the views under
                // the full-screen popup.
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


        // The initial check is set before the listener is attached, so opening the popup does not
        // reload the list.
        radioGroup.clearCheck();
        if (selectType == 0) {
            radioGroup.check(R.id.notice_all);
            setLeftImg(file_pic);
        } else {
            radioGroup.check(R.id.notice_unread);
            setLeftImg(file_photo);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The filter only applies when the receive fragment exists. The popup closes
                // either way.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.notice_all:
                        if (mReceiveFragment != null) {
                            mReceiveFragment.refreshList(0);
                            selectType = 0;
                            if (radioButton1 != null)
                                radioButton1.setText(R.string.notice_receive_tab);
                        }
                        break;
                    case R.id.notice_unread:
                        if (mReceiveFragment != null) {
                            mReceiveFragment.refreshList(1);
                            selectType = 1;
                            // radioButton1 is null when only the plain title bar was set up, so it
                            // is looked up on demand.
                            if (radioButton1 == null) {
                                radioButton1 = (RadioButton) getView(R.id.tab_left);
                            }
                            if (radioButton1 != null)
                                radioButton1.setText(Html.fromHtml("查收通知<font color='#C6C6C6' size='6'>•未读</font>"));
                        }
                        break;
                }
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

    public void setLeftImg(RadioButton tv_show) {
        // "a" is only a placeholder at index 0, which the ImageSpan over 0..1 draws as the check
        // icon. The two spaces separate the icon from the label. Each call prepends again, which
        // stays harmless only because the popup view is inflated anew every time.
        SpannableString spanText = new SpannableString("a" + "  " + tv_show.getText().toString());
        Drawable d = getResources().getDrawable(R.drawable.item_selected);
        // The icon is drawn at 50 by 50 pixels whatever the text size.
        d.setBounds(0, 0, 50, 50);
        spanText.setSpan(new ImageSpan(d), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_show.setText(spanText);
    }

    RadioButton radioButton1;
    public RadioButton radioButton3;

    public void search(View v) {
        Intent intent = new Intent(NoticeActivity.this, NoticeSearchActivity.class);
        startActivityForResultAndroid5(intent, NoticeGlobal.REQUEST_CODE_SEARCH, v);
    }

    public void create(View v) {
        Bundle b = new Bundle();
        // The create screen gets 413 as its refresh code. onActivityResult checks for the same
        // result code before refreshing the send and draft lists.
        b.putInt("refreshCode", NoticeGlobal.RESULT_CODE_REFRESH_NOTICE);
        Intent intent = new Intent(NoticeActivity.this, NoticeCreateActivity.class);
        intent.putExtras(b);
        startActivityForResultAndroid5(intent, 320, v);
    }

    /**
     * 检查是否有编辑/新建权限
     */
    private void netCheckAuthority() {
        String method = "CheckAuthority";
        String url = CommonGlobal.mWebBaseUrl + SUFFIX;
        String[] params = {"2201"};
        RequestParams pm = netUtils.getParams(method, params, CurrentUser.Token);
        netUtils.get(url, pm, NoticeActivity.this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String result) {
                super.success(result);
                if (!TextUtils.isEmpty(result)) {
                    JsonObject root = (JsonObject) netUtils.getResult(result);
                    try {
                        int error = root.get("error").getAsInt();
                        // The create button is shown only when data.result is true. An empty
                        // reply, a parse exception or a network failure hides it.
                        if (error == 0) {
                            JsonObject sth = root.get("data").getAsJsonObject();
                            boolean needShowCreateBtn = sth.get("result").getAsBoolean();
                            if (needShowCreateBtn) {
                                showView(createActionButton);
                            } else {
                                hideView(createActionButton);
                            }

                        } else {
                            // Error 3 is handed to checkToken and leaves the button as it is. Any
                            // other error hides it.
                            if (error == 3)
                                checkToken(error);
                            else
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
            public void fail(int errorNo) {
                super.fail(errorNo);
                hideView(createActionButton);
            }
        });
    }

    @BindView(R.id.createActionButton)
    SlideFloatActionButton createActionButton;

    private NetUtils netUtils;
    private ProDialog proDialog;
    private final String SUFFIX = "UserMgr/PowerMgr/Api/Service_PowerMgr.ashx";

    private int mSysInfo;

    /**
     * 获取系统环境信息异步任务(获取mSysInfo)
     */
    private class NetGetSysInfo extends AsyncTask<String, Void, Void> {
        /**
         * Description：网络请求前所做的准备工作，弹出进度条
         * Others：
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created once and reused if the task runs again.
            if (proDialog == null) {
                proDialog = ProDialog.show(NoticeActivity.this);
            } else {
                proDialog.show();
            }

        }

        /**
         * Description：异步请求，执行异步任务
         * Others：
         */
        @Override
        protected Void doInBackground(String... params) {
            //基础WebService地址
            String url = mBaseUrl + "Base/WS/Service_Basic.asmx";
            //获取返回结果对象
            Object resultObj = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/", "WS_G_GetSysConfigInfo",
                    null, null, url, 6000);
            // A null reply leaves mSysInfo unchanged. A reply that cannot be read as an integer
            // sets it to 0, which onPostExecute reports with a toast.
            if (resultObj != null) {
                try {
                    SoapObject object = (SoapObject) resultObj;
                    resultObj = object.getProperty("WS_G_GetSysConfigInfoResult");
                    SoapObject resultTmp = (SoapObject) resultObj;
                    String sys = String.valueOf(resultTmp.getProperty(0));
                    // Written on the background thread and read in onPostExecute, which AsyncTask
                    // runs after doInBackground completes.
                    mSysInfo = Integer.valueOf(sys);
                } catch (Exception e) {
                    //解析错误默认不校验
                    mSysInfo = 0;
                }
            }
            return null;
        }

        /**
         * Description：当结束时隐藏动画加载画面
         * Others：
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            //关闭进度条
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.cancel();
            }
            //打印获取数据

            System.out.println("获取到的最终环境：" + mSysInfo);
            if (mSysInfo == 0) {
                NoticeActivity.this.toast("未获取到使用环境！请重新登录后再试");
            } else if (mSysInfo == 2 ||
                    mSysInfo == 4) {
                NoticeActivity.this.init();
            }
        }
    }

    /**
     * 是否班级管理员异步任务
     */
    private class JudgeGroupMaster extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 0x010;
        private final int success = 0x011;
        private final int fail = 0x012;
        private final int blackList = 0x013;

        @Override
        protected Integer doInBackground(Object... params) {
            int result;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                //获取用户的管理员标识
                String Url = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_GetAdminFlagByUserID.ashx";
                ArrayList<Rtn_DeleteResultBean> isGroupMaster = null;
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "GetCreateFriendGroupCount");
                paramMap.put("UserID", CurrentUser.UserID);
                try {
                    // Exceptions are logged and then treated like an empty reply, which gives
                    // fail.
                    isGroupMaster = WebApiUtil.doGet(Url, paramMap, Rtn_DeleteResultBean.class);
                } catch (Exception e) {
                    Log.i("xxx", e.toString());
                }
                if (isGroupMaster != null && !isGroupMaster.isEmpty()) {
                    Rtn_DeleteResultBean groupMaster = isGroupMaster.get(0);
                    // Any result above 0 counts as manager.
                    if (groupMaster.getResult() > 0) {
                        result = success;
                    } else {
                        result = fail;
                    }
                } else {
                    result = fail;
                }
            }
            return result;
        }

        /**
         * Description：根据结果显示或隐藏新建按钮
         * Others：
         */
        @Override
        protected void onPostExecute(Integer aVoid) {
            // On success, the tab action bar and a new receive fragment replace the plain title
            // bar that init() set up. No network and failure are treated alike: the user counts as
            // not a manager and the create button is hidden.
            if (aVoid == success) {
                isGroupMaster = 1;
                showView(createActionButton);
                //显示“通知操作”按钮
                initActionBar();
                initReceiveList();
                registerListener();
            } else {
                isGroupMaster = 0;
                hideView(createActionButton);
            }
        }
    }

    /**
     * 是否已发布通知异步任务
     */
    private class getHavePublished extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 0x010;
        private final int success = 0x011;
        private final int fail = 0x012;
        private int Result = -1;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String Url = CommonGlobal.mWebBaseUrl + "PsnInfo/Notice/Interface/API_Notice_IsHavePublishedForMobile.ashx";
                ArrayList<Rtn_SendWarnResultBean> isGroupMaster = null;
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("UserID", CurrentUser.UserID);
                try {
                    isGroupMaster = WebApiUtil.doGet(Url, paramMap, Rtn_SendWarnResultBean.class);
                } catch (Exception e) {
                }
                if (isGroupMaster != null && !isGroupMaster.isEmpty()) {
                    Rtn_SendWarnResultBean groupMaster = isGroupMaster.get(0);
                    Result = groupMaster.getResult();
                } else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer aVoid) {
            if (Result > 0) {
            }
        }
    }
}
