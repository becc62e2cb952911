/*
 * Builds the app's home screen: a toolbar with the user's avatar and an instant-messaging button,
 * a paged grid of module entries, and a row of bottom entries. On start it reads the server
 * address, then fills the modules from the server (visitor or normal login) or from a local
 * database cache (offline). The server path first reads lock info to set Constant.ProductType,
 * then loads module groups, splits them into grid and bottom lists, and saves them to the database
 * and preferences for later offline use. Tapping an entry either starts an installed activity
 * directly or checks, downloads or updates a separately installed package. Login and token
 * listeners, message polling and the real-time chat object are set up once a user ID exists and
 * are torn down on token loss or destroy.
 */
package com.zenreren.cpbase.basic.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.InfoListener;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenListener;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.basic.adapter.DesktopGridViewAdapter;
import com.zenreren.cpbase.basic.adapter.DesktopViewPagerAdapter;
import com.zenreren.cpbase.basic.api.InitLoader;
import com.zenreren.cpbase.basic.bean.App;
import com.zenreren.cpbase.basic.bean.BaseLockInfoXmlBean;
import com.zenreren.cpbase.basic.bean.EntranceModuleXmlBean;
import com.zenreren.cpbase.basic.bean.EventMessage;
import com.zenreren.cpbase.basic.bean.SysConfigInfoXmlBean;
import com.zenreren.cpbase.basic.services.StudyDownloadService;
import com.zenreren.cpbase.basic.utils.StudyUtil;
import com.zenreren.cpbase.basic.view.BottomEntranceView;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.global.InfoGlobal;
import com.zenreren.cpbase.message.api.InfoService;
import com.zenreren.cpbase.message.bean.Rtn_PollingBean;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.questionnaire.create.util.net.BaseSubscriber;
import com.zenreren.cpbase.questionnaire.create.util.net.RxSchedulers;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.base.TokenInvalidListener;
import com.zenreren.cpbase.utils.AddressUtil;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.FtpServerUtil;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.IsNeedShowReddot;
import com.zenreren.realtime.utils.LgMessageListenser;
import com.zenreren.realtime.utils.OnTokenExpiryListener;
import com.zenreren.realtime.utils.RealTime;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import retrofit2.Retrofit;

/**
 * Activity also serves as the click handler for the toolbar views and as a chat message listener
 * registered with ChatManager in baseInit and removed in onDestroy.
 */
public class DesktopActivity extends BaseActivity implements View.OnClickListener, LgMessageListenser {
    @BindView(R.id.viewpager_desktop)
    ViewPager viewpagerDesktop;
    @BindView(R.id.ll_desktop_bottom_container)
    LinearLayout llDesktopBottomContainer;
    /**
     * Released in onDestroy after super.onDestroy.
     */
    private Unbinder unbinder;
    private GridView gridviewModuleEntry;
    /**
     * Red dot on the instant-messaging button; shown by incoming messages and by the needShow
     * callback.
     */
    private ImageView realTimeReddot;
    private TextView tvLoginTip;
    /**
     * The bottom entry whose module ID is 2001, picked in initBottomView; setMessageCount badges
     * only this view and does nothing while it is null.
     */
    private BottomEntranceView messageModule;
    /**
     * Adapter over mData; every change to mData must be followed by notifyDataSetChanged on it.
     */
    private DesktopGridViewAdapter gridviewAdapter;
    private List<View> mGridViewList;
    /**
     * mData holds grid entries and mBottomData the bottom entries; both are created in initView
     * and reused, never reassigned.
     */
    private List<App> mData, mBottomData;
    /**
     * Read from activity preferences in initCommontData and rewritten in dbSaveApp;
     * getLocalDbCache compares it with CurrentUser.UserType.
     */
    private int mUserType = -1;//保存最后一次登录的用户类型
    private String mLastAddress;//保存最后一次登录的服务器地址
    private String mAppListVersion = null;
    /**
     * Maps module ID to a drawable resource ID; rebuilt by initIconMap each time bottom views are
     * built.
     */
    private HashMap<String, Integer> iconMap;
    private String baseAddress;
    private boolean isLogined = false;
    /**
     * Time of the last first back press, used by onBackPressed.
     */
    private long exitTime = 0;
    private ProDialog proDialog;
    private SharedPreferences preferences;
    private DbUtils dbUtils;
    private CircularImageView civ_actionbar_headimg;
    /**
     * Raw property strings from the last version-check SOAP reply; written on the worker thread in
     * CheckAppVersionThread and read by its handler and by downloadApp, where index 0 is tested
     * for "0" and indexes 1 and 2 give version and URL.
     */
    private List<String> appVersionResult;
    private LinkedHashMap<String, List<App>> subMap;
    private LoginOperate mOperate;
    private FrameLayout flActionBarRight;
    /**
     * Chat connection for the current user; rebuilt by userInfoUpdate and cleared by userInvalid,
     * so callers test for null and rebuild before use.
     */
    private RealTime realTime;
    /**
     * Filled from a background thread by NetGetHttpResPath.
     */
    public String mHttpPath = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop);
        unbinder = ButterKnife.bind(this);
        baseAddress = new AddressOperater(this).getBaseAddress();
        if (TextUtils.isEmpty(baseAddress)) {
            ToastUtil.toast(getApplicationContext(), "");
            removeALLActivity();
            return;
        }
        if (!TextUtils.isEmpty(CurrentUser.UserID)) {
            isLogined = true;
        }
        int access_pattern = getIntent().getIntExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, 0);
        initCommontData();
        initView();
        baseInit();
        if (access_pattern == Constant.ACCESS_PATTERN_VISITOR) {//访客模式
            GetAppListData(false);
            Log.e("DesktopActivity", "");
        } else if (access_pattern == Constant.ACCESS_PATTERN_OFFLINE) {//离线模式
            Log.e("DesktopActivity", "");
            // Offline mode cannot query the lock info, so the product type saved by the last
            // successful GetAppListData is restored before deciding icon visibility.
            SharedPreferences preferences = getSharedPreferences("productType", MODE_PRIVATE);
            int productType = preferences.getInt("productType", 0);
            Constant.ProductType = productType;
            hideRealTimeIcon();
            try {
                // Returns null when the cached list belongs to a different user type or server
                // address, which falls through to the "no module entries" toast.
                List<App> tmplist = getLocalDbCache();
                if (tmplist != null && tmplist.size() >= 0) {
                    // Each cached App keeps its bottom flag from when it was saved, which is how
                    // the single table is split back into the two lists.
                    for (App app : tmplist) {
                        if (app.isBottomModule()) {
                            mBottomData.add(app);

                        }
                        if (!app.isBottomModule()) {
                            mData.add(app);
                        }

                    }
                    initBottomView();
                    gridviewAdapter.notifyDataSetChanged();


                } else {
                    ToastUtil.toast(getApplicationContext(), "暂无模块入口信息");
                }

            } catch (DbException e1) {
                e1.printStackTrace();
            }
        } else if (access_pattern == Constant.ACCESS_PATTERN_NORMAL) {//正常登录模式
            GetAppListData(true);
            Log.e("DesktopActivity", "");
        }

    }

    /**
     * Decides the instant-messaging button visibility: hidden when no user ID is set; otherwise
     * visible only for product types 2, 4 and 5, and hidden for 1 and every other value. For
     * example a logged-in user with ProductType 4 sees it, with ProductType 1 does not.
     */
    private void hideRealTimeIcon() {
        if (flActionBarRight != null) {
            if (TextUtils.isEmpty(CurrentUser.UserID)) {//未登录隐藏即时通讯按钮
                flActionBarRight.setVisibility(View.INVISIBLE);
            } else {
                if (Constant.ProductType == 1 ||
                        Constant.ProductType == 2 ||
                        Constant.ProductType == 5 ||
                        Constant.ProductType == 4) {
                    if (Constant.ProductType == 1) {
                        flActionBarRight.setVisibility(View.INVISIBLE);
                    } else {
                        flActionBarRight.setVisibility(View.VISIBLE);
                    }
                } else {
                    flActionBarRight.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Opens a database named by a fixed prefix plus the current user ID, so each user gets a
     * separate module cache; a user with no ID shares the prefix-only database. Also restores the
     * last saved user type, address and list version, and registers the download-finished callback
     * that clears per-app download flags.
     */
    private void initCommontData() {
        subMap = new LinkedHashMap<>();
        appVersionResult = new ArrayList<>();
        dbUtils = DbUtils.create(this, "HinataDB" + CurrentUser.UserID + "");
        preferences = getPreferences(MODE_PRIVATE);
        mUserType = preferences.getInt("userType", -1);
        mLastAddress = preferences.getString("address", "");
        mAppListVersion = preferences.getString("appListVersion", null);
        StudyDownloadService.setOnDownloadListener(new DownloadCompletes());
    }

    /**
     * Refreshes the chat red dot and the unread message badge every time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (realTime != null) {
            realTime.getNeedShowReddot(this);
        }
        getMessageCount();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. exitTime starts at 0, so the first press always only
        // shows the toast; a second press, say 1500 ms later, reaches super.onBackPressed, while
        // one at 2500 ms just shows the toast again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {//定义双击退出
            toast(R.string.main_exit_again);
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Builds a single grid page inside the ViewPager; mGridViewList only ever gets this one view.
     */
    private void initView() {
        // The button stays hidden until hideRealTimeIcon decides based on login and product type.
        if (flActionBarRight != null) {//即时通讯icon
            flActionBarRight.setVisibility(View.INVISIBLE);
        }
        mGridViewList = new ArrayList<>();
        mData = new ArrayList<>();
        mBottomData = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        //设置item的布局对象
        gridviewModuleEntry = (GridView) inflater.inflate(R.layout.include_gridview_content, viewpagerDesktop, false);
        // The adapter keeps a reference to mData, which is why the list is cleared and refilled in
        // place rather than replaced.
        gridviewAdapter = new DesktopGridViewAdapter(this, mData, 0);
        gridviewModuleEntry.setAdapter(gridviewAdapter);
        mGridViewList.add(gridviewModuleEntry);
        gridviewModuleEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 1 blocks the entry silently and 2 blocks it with a trial-expired toast; a
                // non-numeric or missing status throws NumberFormatException, which is only
                // logged, so the entry still opens.
                App moduleBean = mData.get(position);
                try {
                    int state = Integer.valueOf(moduleBean.getModuleStatus());
                    if (state == 1 || state == 2) {
                        if (state == 2) {
                            toast("已过试用期，请联系管理员");
                        }
                        return;

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


                String stractivityComponent = moduleBean.getModuleID();
                if (TextUtils.isEmpty(stractivityComponent)) {
                    ToastUtil.toast(getApplicationContext(), "");
                } else {
                    // App ID "APP000" marks an entry started directly by package and class name;
                    // any other ID goes through the install check, version check and download
                    // flow.
                    if (mData.get(position).getAppID().equals("APP000")) {
                        moduleTranslate(mData.get(position));
                    } else {//远程加载
                        remoteModuleTranslate(mData.get(position));
                    }
                }


            }
        });

        // The page change listener does nothing in any callback.
        viewpagerDesktop.setAdapter(new DesktopViewPagerAdapter(mGridViewList));
        viewpagerDesktop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Publishes the current base address to the application object and the static URL holders used
     * by other modules. Logged-in users additionally get token and info listeners, a safe code
     * derived from the user ID, the chat database, a fresh chat session, and message polling
     * unless the product type is 0 or 1. Called from onCreate, after a server switch and after
     * login.
     */
    private void baseInit() {
        YunApplication application = (YunApplication) YunApplication.getAppContext();
        baseAddress = new AddressOperater(this).getBaseAddress();
        application.setBaseAddress(baseAddress);//保存baseAddress
        CommonGlobal.mWebBaseUrl = baseAddress;
        ForumGlobal.setUrl(CommonGlobal.mWebBaseUrl);
        mOperate = new LoginOperate(this);
        if (!TextUtils.isEmpty(CurrentUser.UserID)) {
            CallBackManager.getInstance().setTokenInvalidListener(invalidlistener);
            InfoGlobal.SAFE_CODE = EncryptUtil.reverseMD5(CurrentUser.UserID);
            TokenManager.getInstance().addTokenListener(tokenListener);
            TokenManager.getInstance().setInfoListener(infoListener);
            RealTime.registerDB();
            userInfoUpdate();
            if (Constant.ProductType != 1 && Constant.ProductType != 0) {
                InfoPollingUtil.startPolling(getApplicationContext());
            }
            ChatManager.getInstance().addMsgListener(this);
        }
    }

    /**
     * Called by TokenManager when the token or user ID stops being valid. Chat and polling are
     * stopped first in both cases; UI work is posted with runOnUiThread because the callback may
     * arrive off the main thread.
     */
    private TokenListener tokenListener = new TokenListener() {
        @Override
        public void tokenInvalid(int flag) {
            userInvalid();
            InfoPollingUtil.stopPolling(DesktopActivity.this.getApplicationContext());
            // Flag 0 offers a re-login dialog: success restarts polling (except for product types
            // 0 and 1) and rebuilds the chat session, while choosing exit closes chat screens, the
            // personal space and all activities.
            if (flag == 0) {//Token失效
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOperate.openLoginDialog(new LoginBack() {
                            @Override
                            public void loginSuccess() {
                                if (Constant.ProductType != 1 && Constant.ProductType != 0) {
                                    InfoPollingUtil.startPolling(getApplicationContext());
                                }

                                userInfoUpdate();

                            }
                        }, false, true,new ExitBack() {
                            @Override
                            public void exit() {
                                ChatManager.finishAll();
                                Personalset.finishAll();//退出个人空间
                                removeALLActivity();
                            }
                        });
                    }
                });

            } else if (flag == 1) {//UserID失效
                // Flag 1 gives no chance to log in again and closes everything straight away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatManager.finishAll();
                        Personalset.finishAll();//退出个人空间
                        removeALLActivity();
                    }
                });
            }

        }
    };
    /**
     * Rebuilds the chat session with the latest CurrentUser data when user info is refreshed
     * elsewhere.
     */
    private InfoListener infoListener = new InfoListener() {
        @Override
        public void infoRefresh() {
            DesktopActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userInfoUpdate();

                }
            });
        }
    };

    /**
     * Chat token expiry and the settings-module token listener both route to checkToken with the
     * error flag they receive.
     */
    private OnTokenExpiryListener tokenExpiry = new OnTokenExpiryListener() {

        @Override
        public void OnTokenExpiry(int error) {
            checkToken(error);

        }
    };
    /**
     * Result of realTime.getNeedShowReddot; toggles the red dot between visible and gone.
     */
    private IsNeedShowReddot needShow = new IsNeedShowReddot() {

        @Override
        public void isNeedShowReddot(boolean isNeed) {
            if (isNeed) {
                if (realTimeReddot != null) {
                    realTimeReddot.setVisibility(View.VISIBLE);
                }
            } else {
                if (realTimeReddot != null) {
                    realTimeReddot.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Creates a new RealTime from the current user fields and starts its chat service, hands the
     * token to the personal, score, schedule and class modules through their static fields, and
     * starts a thread that looks up the HTTP resource path for chat. Each call replaces realTime
     * without stopping the previous one, so callers reach it only when realTime is null or after
     * userInvalid.
     */
    private void userInfoUpdate() {
        String address = baseAddress;
        String token = CurrentUser.Token;
        String oid = CurrentUser.UserID;
        String username = CurrentUser.UserName;
        String photoPath = CurrentUser.PhotoPath;
        int order = CurrentUser.UserType;
        realTime = new RealTime(address, token, oid, username, photoPath, order, tokenExpiry, needShow);
        realTime.startChatService(DesktopActivity.this);
        Personalset.token = CurrentUser.Token;
        ResultQuery.token = CurrentUser.Token;
        Schedule.token = CurrentUser.Token;
        TeachClass.token = CurrentUser.Token;
        new NetGetHttpResPath().start();
    }

    private TokenInvalidListener invalidlistener = new TokenInvalidListener() {
        @Override
        public void tokenInvalid(int flag) {
            checkToken(flag);
        }
    };

    /**
     * Rebuilds the chat session on demand if it was cleared, then opens the chat screen.
     */
    private View.OnClickListener realTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (realTime == null) {
                userInfoUpdate();
            }
            realTime.goToRealActivity(DesktopActivity.this);
        }
    };

    /**
     * Stops the chat service and destroys the session before dropping the reference, so later
     * callers see null and rebuild.
     */
    public void userInvalid() {
        if (realTime != null) {
            realTime.stopChatService(this);
            realTime.destory();
        }
        realTime = null;
    }

    /**
     * Chat messages may arrive on a background thread, so the red dot is set on the UI thread.
     */
    @Override
    public void onMessage(LgMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (realTimeReddot != null) {
                    realTimeReddot.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Unregisters everything baseInit and onCreate added so the singletons stop calling back into
     * a destroyed activity; the view unbind happens after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        userInvalid();
        TokenManager.getInstance().removeTokenListener(tokenListener);
        TokenManager.getInstance().setInfoListener(null);
        ChatManager.getInstance().removeMsgListener(this);
        if (mOperate != null) mOperate.stopService();
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Replaces the base toolbar with a custom one whose height is the theme's action bar size plus
     * the status bar height, so its content sits below a drawn-behind status bar; the inflated
     * content itself uses only the action bar height. It also finds the avatar, login tip, red dot
     * and chat button views that the rest of the class uses.
     */
    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarHei + getStatusBarHeight());
        toolbar.setLayoutParams(layoutParams);
        if (toolbar != null) {
            final View view = toolbar.getRootView();
            if (view != null) {
                view.setBackgroundColor(Color.WHITE);
            }
            View toolbarContent = View.inflate(this, R.layout.actionbar_desktop, null);
            Toolbar.LayoutParams toolParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarHei);
            toolbarContent.setLayoutParams(toolParams);
            toolbar.addView(toolbarContent);
            // Semi-transparent blue: alpha 200 of 255 over RGB 102, 176, 245.
            toolbar.setBackgroundColor(Color.argb(200, 102, 176, 245));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
        realTimeReddot = (ImageView) toolbar.findViewById(R.id.flivRedhint);//即时通讯小红点
        flActionBarRight = (FrameLayout) toolbar.findViewById(R.id.flActionBarRight);//即时通讯按钮
        civ_actionbar_headimg = (CircularImageView) toolbar.findViewById(R.id.civ_actionbar_headimg);
        tvLoginTip = (TextView) toolbar.findViewById(R.id.tv_desktop_head_login_tip);
        tvLoginTip.setOnClickListener(this);
        if (!TextUtils.isEmpty(CurrentUser.PhotoPath)) {
            RequestOptions options = RequestOptions
                    .errorOf(R.drawable.desktop_default)
                    .placeholder(R.drawable.desktop_default);
            // Appending the current time gives the URL a different value on each load, so Glide
            // fetches the avatar again instead of reusing a cached image.
            Glide.with(this).load(CurrentUser.PhotoPath + "" + Calendar.getInstance().getTimeInMillis()).apply(options).into(civ_actionbar_headimg);
        } else {
            tvLoginTip.setVisibility(View.VISIBLE);
            tvLoginTip.setText("");
        }
        setLeftOnClickListener();
        setRightOnClickListener();
    }

    /**
     * Handles two extras when the activity is brought back. "resetServer" resets the avatar and
     * chat button, re-runs baseInit for the new address and loads the visitor module list.
     * "isFromSilde" reloads modules only when both lists are empty, using the logged-in request
     * when a user ID exists.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //存在切换服务的时候
        boolean reset = intent.getBooleanExtra("resetServer", false);
        if (reset) {
            //清空必要数据
            if (tvLoginTip != null) {//头像
                tvLoginTip.setVisibility(View.VISIBLE);
                tvLoginTip.setText("");
                if (civ_actionbar_headimg != null) {
                    civ_actionbar_headimg.setImageResource(R.drawable.desktop_default);
                }
            }
            hideRealTimeIcon();
            //切换服务器后，及时更新用户服务地址
            baseInit();
            if (llDesktopBottomContainer != null) {
                llDesktopBottomContainer.removeAllViews();
            }

            GetAppListData(false);
        }
        boolean isFromSilde = intent.getBooleanExtra("isFromSilde", false);
        // The check uses mBottomData as well, and clearAllModuleEntrance leaves that list
        // untouched, so a bottom list from an earlier load stops this reload.
        if (isFromSilde && (mData == null || mData.size() == 0) && (mBottomData == null || mBottomData.size() == 0)) {
            //已登录,未登录  模块入口未拉取成功 根据userID判断
            if (CurrentUser.UserID != null && !CurrentUser.UserID.equals("")) {
                GetAppListData(true);

            } else {
                GetAppListData(false);
            }
        }
    }

    /**
     * Both setters attach listeners only once a support action bar has been set in initToolbar.
     */
    private void setLeftOnClickListener() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            toolbar.findViewById(R.id.civ_actionbar_headimg).setOnClickListener(this);
        }
    }

    private void setRightOnClickListener() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            toolbar.findViewById(R.id.flivActionBarRight).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_actionbar_headimg:
            case R.id.tv_desktop_head_login_tip:
                actionBarLeftEvent();
                break;
            case R.id.flivActionBarRight:
                actionBarRightEvent();
                break;


        }
    }

    /**
     * Without a user ID, opens the login screen; on success the header and modules are refreshed
     * and the base URLs are reloaded from stored settings. With a user ID, opens the side menu
     * with request code 6, whose result onActivityResult uses to update the avatar.
     */
    private void actionBarLeftEvent() {
        if (TextUtils.isEmpty(CurrentUser.UserID)) {
            mOperate.goToLoginActivity(this, new LoginBack() {
                @Override
                public void loginSuccess() {
                    loginAfterDeal();
                    //刷新登录后base地址
                    CommonGlobal.mFileBaseUrl = "";
                    baseAddress = new AddressOperater(DesktopActivity.this).getBaseAddress();
                    CommonGlobal.mWebBaseUrl = baseAddress;
                    ForumGlobal.setUrl(CommonGlobal.mWebBaseUrl);
                }
            }, new ExitBack() {
                @Override
                public void exit() {
                }
            },true);
        } else {
            startActivityForResult(new Intent(this, SlideMenuActivity.class), 6);
            overridePendingTransition(R.anim.pull_draw_from_left_to_right_in, R.anim.pull_draw_from_left_to_right_out);
        }
    }

    /**
     * Hides the login tip, refreshes the chat button and avatar, re-registers user listeners
     * through baseInit and loads the logged-in module list.
     */
    private void loginAfterDeal() {
        if (tvLoginTip != null) {
            tvLoginTip.setVisibility(View.GONE);
        }
        hideRealTimeIcon();
        if (!TextUtils.isEmpty(CurrentUser.PhotoPath)) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.desktop_default);
            options.error(R.drawable.desktop_default);
            Glide.with(this).load(CurrentUser.PhotoPath + "" + Calendar.getInstance().getTimeInMillis()).apply(options).into(civ_actionbar_headimg);

        }
        baseInit();
        GetAppListData(true);
    }

    /**
     * Same rebuild-then-open sequence as realTimeListener, used by the toolbar chat button.
     */
    private void actionBarRightEvent() {
        if (realTime == null) {
            userInfoUpdate();
        }
        realTime.goToRealActivity(this);
    }

    // 原生模块跳转
    private void moduleTranslate(App app) {
        // Only user state 1 may open a module; any other state shows the login prompt instead.
        LoginOperate mLoginOperate = new LoginOperate(this);
        if (mLoginOperate.getCurrentUserState() != 1) {
            mLoginOperate.openLoginDialog(null, false);// 提醒登录
        } else {
            if (!TextUtils.isEmpty(app.getAppPackageName()) && !TextUtils.isEmpty(app.getAccessParam())) {
                Intent intent = new Intent();
                Log.e("DesktopActivity", "cause by:" + app.getAppPackageName() + "" + app.getAccessParam());
                // Package and class names from the server are trimmed, since stray whitespace
                // would make the component lookup fail with ActivityNotFoundException.
                intent.setClassName(app.getAppPackageName().trim(), app.getAccessParam().trim());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("DesktopActivity", "");
                    ToastUtil.toast(getApplicationContext(), "");

                }
            } else {
                ToastUtil.toast(getApplicationContext(), "跳转参数为空，无法跳转");
            }
        }

    }

    // 远程模块加载
    private void remoteModuleTranslate(App app) {
        // The package name is taken from the cached database row for this app ID; any failure,
        // including no row found, falls back to the name on the entry itself.
        String appID = app.getAppID();
        String packageName;
        boolean download = app.isDownload();
        try {
            App dbApp = dbUtils.findFirst(Selector.from(App.class).where("AppID", "=", appID));
            packageName = dbApp.getAppPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            packageName = app.getAppPackageName();
        }
        // A non-empty version name is treated as installed. Three outcomes: a download already
        // running only toasts, an installed package gets a server version check, and anything else
        // offers a download.
        String versionName = StudyUtil.isAvilible(this, packageName);
        if (download) {
            ToastUtil.toast(this, R.string.study_downloading);
        } else if (!TextUtils.isEmpty(versionName)) {
            // The first dialog is created only when network state is not 0; after that the
            // existing dialog is reused.
            if (proDialog == null) {
                if (FtpServerUtil.getNetworkState() != 0) {
                    proDialog = ProDialog.show(this);
                }
            } else {
                proDialog.show();
            }
            new CheckAppVersionThread(app, packageName, versionName).start();
        }
        // 本地未安装相应apk包，弹出提示对话框，是否下载到本地
        else {
            showDownloadDialog(app);
        }
    }

    /**
     * Clears current entries, then asks the server for lock info. The first lock field "1" means
     * the second field is decrypted into Constant.ProductType; any other first field, or a missing
     * second field, sets it to 0. The type is saved for offline mode, the environment type is
     * fetched alongside, and module entries are loaded only for product types 1, 2, 4 and 5.
     * isNormal chooses the logged-in or visitor module request and shows or hides the bottom row.
     */
    private void GetAppListData(boolean isNormal) {
        //未登录或token失效删除底部入口
        llDesktopBottomContainer.setVisibility(isNormal ? View.VISIBLE : View.GONE);
        clearAllModuleEntrance();
        showProcessDialog();
        AddressOperater addressOperater = new AddressOperater(this);
        baseAddress = addressOperater.getBaseAddress();
        Retrofit retrofit = RetrofitServiceManager.getXmlRetrofit(baseAddress);
        InitLoader initLoader = new InitLoader(retrofit);

        //加密狗获取
        initLoader.getBaseLockInfo().subscribe(new Consumer<BaseLockInfoXmlBean>() {
            @Override
            public void accept(BaseLockInfoXmlBean baseLockInfoXmlBean) throws Exception {
                if (baseLockInfoXmlBean != null) {
                    List<String> list = baseLockInfoXmlBean.getLockinfo();
                    if (list != null && list.size() > 0) {
                        // For example a reply of "1" and an encrypted code that decrypts to "4"
                        // sets ProductType 4 and goes on to load modules; a reply of "0" sets 0
                        // and stops at the toast.
                        if ("1".equals(list.get(0))) {//加密锁
                            if (list.size() > 1) {
                                Constant.ProductType = StringUtils.safeStringToInt(EncryptUtil.DecryptCode("", list.get(1)));//类型
                            } else {
                                Constant.ProductType = 0;
                            }
                        } else {//非加密锁

                            Constant.ProductType = 0;
                        }
                    }
                    SharedPreferences sharedPreferences = getSharedPreferences("productType", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("productType", Constant.ProductType);
                    editor.commit();
                    getEnvironmentType();
                    hideRealTimeIcon();
                    if (Constant.ProductType == 1 ||
                            Constant.ProductType == 2 ||
                            Constant.ProductType == 5 ||
                            Constant.ProductType == 4) {
                        getModuleEntranceData(isNormal);//获取加密狗后拉取模块入口
                    } else {
                        toast("");
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                toast("");
                throwable.printStackTrace();
                dismissProcessDialog();
            }
        });

    }

    /**
     * Stores the first config value as Constant.EnvironmentType; an empty list leaves the previous
     * value, and errors are only logged.
     */
    private void getEnvironmentType() {
        Retrofit retrofit = RetrofitServiceManager.getXmlRetrofit(baseAddress);
        InitLoader initLoader = new InitLoader(retrofit);
        initLoader.getSysConfigInfo().subscribe(new Consumer<SysConfigInfoXmlBean>() {
            @Override
            public void accept(SysConfigInfoXmlBean sysConfigInfoXmlBean) throws Exception {
                List<String> resultstr = sysConfigInfoXmlBean.getConfigInfos();
                if (resultstr != null && resultstr.size() > 0) {
                    Constant.EnvironmentType = StringUtils.safeStringToInt(resultstr.get(0));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    //远程模块信息
    private void getModuleEntranceData(final boolean isNormal) {
        String version = "";
        if (!TextUtils.isEmpty(mAppListVersion) && mUserType == CurrentUser.UserType && mLastAddress != baseAddress) {
        }

        Log.e("DesktopActivity", "");
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getXmlRetrofit(baseAddress);
        InitLoader initLoader = new InitLoader(retrofit);
        if (isNormal) {

            initLoader.getNewEntranceModule(version, CurrentUser.UserID, "" + CurrentUser.UserType, "" + CurrentUser.UserClass)
                    .subscribe(new Consumer<EntranceModuleXmlBean>() {
                        @Override
                        public void accept(EntranceModuleXmlBean entranceModuleXmlBean) throws Exception {
                            Log.e("DesktopActivity", "" + entranceModuleXmlBean.toString());
                            GetApplistDataParse(entranceModuleXmlBean, isNormal);
                            dismissProcessDialog();


                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("DesktopActivity", "" + throwable.getMessage());
                            dismissProcessDialog();
                        }
                    });
        } else {
            initLoader.getNewModuleEntranceListUnLogin().subscribe(new Consumer<EntranceModuleXmlBean>() {
                @Override
                public void accept(EntranceModuleXmlBean entranceModuleXmlBean) throws Exception {
                    Log.e("DesktopActivity", "" + entranceModuleXmlBean.toString());
                    GetApplistDataParse(entranceModuleXmlBean, isNormal);
                    dismissProcessDialog();


                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("DesktopActivity", "cause by不正常情况下的模块信息获取失败:" + throwable.getMessage());
                    dismissProcessDialog();
                }
            });

        }
    }

    /**
     * Rebuilds both lists from the module groups in the reply. Group type 0 fills the bottom row,
     * 1 fills the grid, and any other type toasts and resets isUpdate. The lists are saved to the
     * database only if isUpdate is still true after the last group. For example groups [1 with
     * items, 0 with items] save, but [1 with items, 3] do not because the last group resets the
     * flag.
     */
    private void GetApplistDataParse(EntranceModuleXmlBean entranceModuleXmlBean, boolean isNormal) {
        if (entranceModuleXmlBean != null && entranceModuleXmlBean.getModuleGroupList() != null &&
                entranceModuleXmlBean.getModuleGroupList().getGroup_modelList() != null
                && entranceModuleXmlBean.getModuleGroupList().getGroup_modelList().size() > 0) {
            boolean isUpdate = false;
            mAppListVersion = entranceModuleXmlBean.getVersion();
            // Both lists and the bottom row are emptied before parsing so entries from a previous
            // server or user do not remain.
            mData.clear();
            mBottomData.clear();
            initBottomView();
            gridviewAdapter.notifyDataSetChanged();
            EntranceModuleXmlBean.ModuleGroupList moduleGroupList = entranceModuleXmlBean.getModuleGroupList();


            if (!isLogined && (moduleGroupList == null || moduleGroupList.getGroup_modelList() == null ||moduleGroupList.getGroup_modelList().size() <= 0)) {
                mOperate.goToLoginActivity(this, new LoginBack() {
                    @Override
                    public void loginSuccess() {
                        DesktopActivity.this.isLogined = true;
                        loginAfterDeal();

                    }
                }, new ExitBack() {
                    @Override
                    public void exit() {
                    }
                },true);
            } else {
                List<EntranceModuleXmlBean.MobileEntranceModuleByGroup_Model> groupLists =
                        entranceModuleXmlBean.getModuleGroupList().getGroup_modelList();
                for (int i = 0; i < groupLists.size(); i++) {
                    int groupType = StringUtils.safeStringToInt(groupLists.get(i).getModuleGroup());
                    EntranceModuleXmlBean.ModuleList moduleList = groupLists.get(i).getModuleList();

                    if (groupType == 0) {
                        // Each group 0 clears the bottom list first, so if several such groups
                        // arrive only the last one's modules remain.
                        mBottomData.clear();
                        if (moduleList.getList() != null && moduleList.getList().size() > 0) {
                            isUpdate = true;
                            for (EntranceModuleXmlBean.MobileEntranceModule_Model moduleInfo : moduleList.getList()) {
                                App app = new App();
                                app.setAppNameZH(moduleInfo.getModuleName());
                                app.setAppPackageName(moduleInfo.getAppPackageName());
                                app.setAppPackageSize(moduleInfo.getAppPackageSize());
                                app.setAppID(moduleInfo.getAppID());
                                app.setModuleID(moduleInfo.getModuleID());
                                app.setAccessParam(moduleInfo.getAccessParam());
                                app.setAppPackageURL(moduleInfo.getAppPackageURL());
                                // A bad status value is logged and the entry is kept with whatever
                                // status App holds by default.
                                try {
                                    app.setModuleStatus(moduleInfo.getModuleStatus());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                app.setBottomModule(true);
                                mBottomData.add(app);
                            }
                            initBottomView();
                        }
                    } else {
                        if (groupType == 1) {
                            if (moduleList.getList() != null && moduleList.getList().size() > 0) {
                                isUpdate = true;
                                for (EntranceModuleXmlBean.MobileEntranceModule_Model moduleInfo :
                                        moduleList.getList()) {
                                    App app = new App();
                                    app.setAppNameZH(moduleInfo.getModuleName());
                                    app.setAppPackageName(moduleInfo.getAppPackageName());
                                    app.setAppPackageSize(moduleInfo.getAppPackageSize());
                                    app.setAppID(moduleInfo.getAppID());
                                    app.setModuleID(moduleInfo.getModuleID());
                                    app.setAccessParam(moduleInfo.getAccessParam());
                                    app.setBottomModule(false);
                                    app.setAppPackageURL(moduleInfo.getAppPackageURL());
                                    try {
                                        app.setModuleStatus(moduleInfo.getModuleStatus());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }
                                    mData.add(app);
                                }
                            }
                            gridviewAdapter.notifyDataSetChanged();
                        } else {
                            isUpdate = false;
                            ToastUtil.toast(getApplicationContext(), "");
                        }
                    }
                }
                // Database errors are logged; the screen still shows the freshly parsed lists.
                if (isUpdate) {
                    try {
                        dbSaveApp();
                    } catch (DbException e) {
                        Log.e("DesktopActivity", "cause by:数据库读写出错");
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A visitor request that returns no groups sends the user to the login screen; an
            // empty logged-in reply leaves the screen empty.
            if (!isNormal) {//未登录状态下模块信息没有获取到
                mOperate.goToLoginActivity(this, new LoginBack() {
                    @Override
                    public void loginSuccess() {
                        DesktopActivity.this.isLogined = true;
                        loginAfterDeal();

                    }
                }, new ExitBack() {
                    @Override
                    public void exit() {
                    }
                },true);
            }
        }
    }

    //模块移除
    private void clearAllModuleEntrance() {
        if (llDesktopBottomContainer != null) {
            llDesktopBottomContainer.removeAllViews();
        }
        if (mData != null) {
            mData.clear();
        }
        if (gridviewAdapter != null) {
            gridviewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Lays the bottom entries out with equal weight, one per item, each with the icon for its
     * module ID and a click handler bound to its index. Does nothing when the list is empty, so
     * callers clear old views first.
     */
    private void initBottomView() {
        Log.e("DesktopActivity", "");
        if (mBottomData != null && mBottomData.size() > 0) {
            //底部导航icon初始化
            initIconMap();
            llDesktopBottomContainer.removeAllViews();
            for (int i = 0; i < mBottomData.size(); i++) {
                BottomEntranceView bottomEntranceView = new BottomEntranceView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                bottomEntranceView.setLayoutParams(layoutParams);
                bottomEntranceView.setModuleName(mBottomData.get(i).getAppNameZH());
                bottomEntranceView.setModuleIcon(setIcon(mBottomData.get(i).getModuleID()));
                bottomEntranceView.setOnClickListener(new BottomClick(i));
                if ("2001".equalsIgnoreCase(mBottomData.get(i).getModuleID()) ||
                        "".equalsIgnoreCase(mBottomData.get(i).getModuleID())) {
                    messageModule = bottomEntranceView;
                }
                llDesktopBottomContainer.addView(bottomEntranceView);
            }
        }
    }

    /**
     * Any returning screen refreshes the message count; request code 6 is the side menu, which may
     * return a new avatar path loaded with a time suffix for the same cache reason as in
     * initToolbar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getMessageCount();
        if (requestCode == 6 && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("photopath"))) {//头像更换
                String photourl = data.getStringExtra("photopath") + "" + Calendar.getInstance().getTimeInMillis();
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.me_set_default_icon);
                options.error(R.drawable.me_set_default_icon);
                Glide.with(this).load(photourl).apply(options).into(civ_actionbar_headimg);
            }
        }
    }

    /**
     * Pairs the module ID array with the icon array by index, so both resource arrays must stay in
     * the same order and the ID array must have at least as many items as the icon array.
     */
    private void initIconMap() {
        iconMap = new HashMap<>();

        String[] moduleIdArray = getResources().getStringArray(R.array.module_entry_id_list);
        getResources().getStringArray(R.array.module_entry_icon_list);
        TypedArray ta = getResources().obtainTypedArray(R.array.module_entry_icon_list);
        for (int i = 0; i < ta.length(); i++) {
            iconMap.put(moduleIdArray[i], ta.getResourceId(i, 0));
        }
        ta.recycle();
    }

    /***
     * 判断moduleId是否在已经存在的中,不存在返回默认图标
     */
    private int setIcon(String moduleId) {
        // Unknown module IDs get the cloud icon.
        int ResId = R.drawable.cloud;
        if (iconMap.containsKey(moduleId)) {
            ResId = iconMap.get(moduleId);
        }
        return ResId;
    }

    /***
     * 设置通知数量
     */
    public void setMessageCount(String count) {
        // Empty or "0" hides the badge. Numbers above 99 show "99+", others show as is, and text
        // that is not a number is shown unchanged. For example "150" shows "99+", "7" shows "7",
        // and "-1" is shown raw because it equals the -1 default.
        if (messageModule != null) {
            if (TextUtils.isEmpty(count) || "0".equalsIgnoreCase(count)) {
                messageModule.setRedDotVisible(false);
            } else {
                int countint = -1;
                try {
                    countint = Integer.valueOf(count);
                } catch (Exception e) {

                }
                if (countint != -1) {
                    if (countint > 99) {
                        messageModule.setRedDotCount("99+");
                    } else {
                        messageModule.setRedDotCount("" + countint);
                    }

                } else {
                    messageModule.setRedDotCount(count);
                }
                messageModule.setDragable(false);
            }
        }
    }

    /**
     * 本地尚未下载学习园地相应的应用，弹出对话框，是否需要下载
     */
    private void showDownloadDialog(final App app) {
        // Network state 0 only toasts, 1 downloads at once, and any other value asks for
        // confirmation in showNotWifiDialog first.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = app.getAppNameZH() + getString(R.string.study_is_download);
        builder.setTitle(R.string.hint).setMessage(message)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int netState = FtpServerUtil.getNetworkState();
                        if (netState == 0) {
                            toast(R.string.no_network);
                        } else if (1 == netState) {
                            downloadApp(app, "download");
                        } else {
                            showNotWifiDialog(app, "download");
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * type is passed straight to downloadApp and picks between a first install and an update.
     */
    private void showNotWifiDialog(final App app, final String type) {
        Dialog alertDialog;
        alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.personal_resshare_not_wifi_state_hint)
                .setNegativeButton(R.string.personal_resshare_cancel, null)
                .setPositiveButton(R.string.personal_resshare_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApp(app, type);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 获取到Apk更新信息后，提示用户是否更新
     */
    private void showUpdateDialog(final App app) {
        // Uses the same network-state rules as showDownloadDialog but with type "upDate", so
        // downloadApp takes the URL and version from the version-check reply.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = app.getAppNameZH() + getString(R.string.study_have_update);
        builder.setTitle(R.string.hint).setMessage(message)
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int netState = FtpServerUtil.getNetworkState();
                        if (netState == 0) {
                            toast(R.string.no_network);
                        } else if (1 == netState) {
                            downloadApp(app, "upDate");
                        } else {
                            showNotWifiDialog(app, "upDate");
                        }
                    }
                });
        builder.create().show();
    }

    private void downloadApp(App app, String type) {
        // Download is refused only when all of these hold: the entry has no URL, a version reply
        // with more than three items exists, and its URL item is empty.
        if (TextUtils.isEmpty(app.getAppPackageURL()) && appVersionResult != null && appVersionResult.size() > 3 && TextUtils.isEmpty(appVersionResult.get(2))) {
            ToastUtil.toast(getApplicationContext(), "下载失败，下载地址为空!");
        } else {
            // The flag makes later taps show "downloading" until DownloadCompletes clears it for
            // this app ID.
            app.setDownload(true);
            Intent intent = new Intent(this, StudyDownloadService.class);
            intent.putExtra("name", app.getAppNameZH());
            intent.putExtra("Flag", false);
            intent.putExtra("appID", app.getAppID());
            if ("upDate".equals(type)) {
                intent.putExtra("url", appVersionResult.get(2));
                intent.putExtra("version", appVersionResult.get(1));
            } else {
                intent.putExtra("url", app.getAppPackageURL());
                intent.putExtra("version", app.getAppPackageVersion());
            }
            // The APK is saved under the study app folder with the app ID as file name.
            String target = Constant.STUDY_APP_APK + app.getAppID() + ".apk";
            intent.putExtra("target", target);
            startService(intent);
        }

    }


    /**
     * Cached modules are returned only when both the stored user type and server address match the
     * current ones; otherwise null.
     */
    private List<App> getLocalDbCache() throws DbException {
        return mUserType == CurrentUser.UserType && baseAddress.equals(mLastAddress) ? dbUtils.findAll(Selector.from(App.class)) : null;
    }

    /**
     * Replaces the whole App table with the bottom entries and then the grid entries, and stores
     * the version, user type and address that getLocalDbCache checks later.
     */
    private void dbSaveApp() throws DbException {
        dbUtils.deleteAll(App.class);
        dbUtils.saveAll(mBottomData);
        dbUtils.saveAll(mData);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("appListVersion", mAppListVersion);
        editor.putInt("userType", CurrentUser.UserType);
        editor.putString("address", baseAddress);
        editor.commit();

    }

    /**
     * 展示加载进度条
     */
    private void showProcessDialog() {
        // Reuses one dialog instance for the whole activity.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

    }

    /**
     * 去除正在加载的进度条
     */
    private void dismissProcessDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * 获取消息数量
     */
    private void getMessageCount() {
        // Runs only for a logged-in user when the product type is neither -1 nor 1; any exception
        // while building the request is ignored.
        if (!TextUtils.isEmpty(CurrentUser.UserID) && Constant.ProductType != -1 && Constant.ProductType != 1)
        {

            try {
                ApiUtils.getClient()
                        .create(InfoService.class)
                        .GetInfoNum(CurrentUser.UserID)
                        .compose(RxSchedulers.io_main())
                        .subscribe(new BaseSubscriber<Rtn_PollingBean>(this) {
                            @Override
                            public void onSucess(Rtn_PollingBean rtn_pollingBean) {
                                if (rtn_pollingBean != null && rtn_pollingBean.getItemCount() != null) {
                                    RefreshUnReadCount(rtn_pollingBean);
                                }
                            }
                        });
            }
            catch (Exception e) {

            }
        }
    }

    /**
     * User type 2 shows the sum of notice, reminder and task counts, each read in its own try so a
     * failing count is skipped. For example 3 notices, 2 reminders and a failing task count give
     * "5". Other user types show the server's total count.
     */
    private void RefreshUnReadCount(Rtn_PollingBean rtn_pollingBean) {
        if (CurrentUser.UserType == 2)//显示各种消息的总和
        {
            int TotalCount = 0;
            try {
                int Notice = rtn_pollingBean.getItemCount().getNoticeCount();
                TotalCount = TotalCount + Notice;
            } catch (Exception e) {
            }
            try {
                int RemindMsg = rtn_pollingBean.getItemCount().getRemindMsgCount();
                TotalCount = TotalCount + RemindMsg;
            } catch (Exception e) {
            }
            try {
                int remindTak = rtn_pollingBean.getItemCount().getRemindTaskCount();
                TotalCount = TotalCount + remindTak;
            } catch (Exception e) {
            }
            setMessageCount(TotalCount + "");
        } else {
            setMessageCount(rtn_pollingBean.getItemCount().getTotalCount() + "");
        }

    }

    /**
     * Checks a locally installed package's version against the server on a background thread. The
     * handler is created when the thread object is built, which happens on the UI thread in
     * remoteModuleTranslate, so handleMessage runs on the UI thread. Codes: 101 no network, 102
     * request or parse failure, 100 a reply with items.
     */
    private class CheckAppVersionThread extends Thread {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message closes the progress dialog. A reply with no items leaves what at
                // 0, so nothing else happens.
                if (proDialog != null) proDialog.cancel();
                switch (msg.what) {

                    case 101:
                        toast(R.string.network_no_network);
                        break;

                    case 102:
                        toast(R.string.study_tosat_get_data_fail);
                        break;
                    case 100:
                        // A first result of "0" opens the installed app, or asks for login first
                        // when the user state is not 1. Any other value offers an update.
                        if ("0".equals(appVersionResult.get(0))) {
                            try {
                                LoginOperate login = new LoginOperate(DesktopActivity.this);
                                int state = login.getCurrentUserState();
                                if (1 == state) {
                                    StudyUtil.openApp(DesktopActivity.this, app.getAppPackageName(), app.getModuleID());
                                } else {
                                    InfoPollingUtil.stopPolling(DesktopActivity.this);
                                    // Polling is stopped while the login dialog is open and
                                    // restarted on success, except for product types 0 and 1.
                                    // Choosing exit finishes only this activity.
                                    login.openLoginDialog(new LoginBack() {
                                        @Override
                                        public void loginSuccess() {
                                            try {
                                                if (Constant.ProductType != 1 && Constant.ProductType != 0) {
                                                    InfoPollingUtil.startPolling(DesktopActivity.this);
                                                }
                                                StudyUtil.openApp(DesktopActivity.this, app.getAppPackageName());
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, false,true,new ExitBack() {
                                        @Override
                                        public void exit() {
                                            finish();
                                        }
                                    });
                                }
                            } catch (PackageManager.NameNotFoundException e) {

                            }
                        } else {
                            showUpdateDialog(app);
                        }
                        break;
                }
            }
        };
        private String packageName;
        private String appVersion;
        private App app;

        public CheckAppVersionThread(App app, String packageName, String appVersion) {
            this.app = app;
            this.packageName = packageName;
            this.appVersion = appVersion;
        }

        /**
         * Calls the basic mobile web service with the package name and local version, with a
         * timeout of 6000, and copies every property of the result object into appVersionResult as
         * strings. A null reply or a cast or property error becomes code 102.
         */
        @Override
        public void run() {
            Message msg = new Message();
            if (FtpServerUtil.getNetworkState() == 0) {
                msg.what = 101;
            } else {
                String[] paramNames = {"packageName", "appVersion"};
                String[] paramValues = {packageName, appVersion};
                Log.e("VersionCheck", "package:" + packageName + "appversion" + appVersion);
                String serviceUrl = baseAddress + "Base/WS/Service_BasicForMobile.asmx";
                Object object = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/",
                        "WS_Base_CheckAndroidAppVersionByPackageName",
                        paramNames, paramValues, serviceUrl, 6000);
                if (object == null) {
                    msg.what = 102;
                } else {
                    try {
                        SoapObject soap = (SoapObject) object;
                        Log.e("VersionCheck", "soap:" + soap.toString());
                        object = soap.getProperty("WS_Base_CheckAndroidAppVersionByPackageNameResult");
                        SoapObject soap1 = (SoapObject) object;
                        int count = soap1.getPropertyCount();
                        appVersionResult.clear();
                        for (int i = 0; i < count; i++)
                            appVersionResult.add(String.valueOf(soap1.getProperty(i)));
                        if (appVersionResult.size() != 0) {
                            msg.what = 100;
                        }

                    } catch (Exception e) {
                        msg.what = 102;
                    }
                }
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Clears the downloading flag on entries with the finished app ID. Bottom entries are checked
     * only when the grid list is non-empty.
     */
    private class DownloadCompletes implements StudyDownloadService.OnDownloadCompletesListener {

        @Override
        public void onDownloadCompletes(String appID) {
            Log.e("DownloadCompletes", "" + appID);
            if (mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    if (appID.equals(mData.get(i).getAppID()))
                        mData.get(i).setDownload(false);
                }
                if (mBottomData != null && mBottomData.size() > 0) {
                    for (int i = 0; i < mBottomData.size(); i++) {
                        if (appID.equals(mBottomData.get(i).getAppID()))
                            mBottomData.get(i).setDownload(false);
                    }
                }
            }
        }
    }

    /**
     * 获取网络资源存储路径,初始化接口
     */
    private class NetGetHttpResPath extends Thread {
        /**
         * Runs off the UI thread because getHttpServerPath is a network lookup; chat gets the
         * address only when it is non-empty.
         */
        @Override
        public void run() {
            super.run();
            mHttpPath = AddressUtil.getHttpServerPath();
            if (!TextUtils.isEmpty(mHttpPath)) {//存在mHttpPath
                ChatManager.getInstance().setHttpAddress(mHttpPath);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Static flag set while this screen is visible and cleared when it stops.
        InfoGlobal.mIsInfoFragmentStart = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        InfoGlobal.mIsInfoFragmentStart = false;

    }

    /**
     * Returning true subscribes this activity to the base event bus, so onReceiveEvent is called.
     */
    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // Event code 100 carries a polling result whose counts update the badge the same way as
        // getMessageCount.
        if (event.getCode() == 100) {//消息数量消息
            Rtn_PollingBean rtn_pollingBean = (Rtn_PollingBean) event.getData();
            RefreshUnReadCount(rtn_pollingBean);
        }
    }

    /**
     * Click handler for one bottom entry, bound to its index when initBottomView builds the row.
     * It uses the same status check and native-or-remote routing as the grid's item click.
     */
    private class BottomClick implements View.OnClickListener {
        private int position;

        public BottomClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            App moduleBean = mBottomData.get(position);
            try {
                int state = Integer.valueOf(moduleBean.getModuleStatus());
                if (state == 1 || state == 2) {
                    if (state == 2) {
                        toast("已过试用期，请联系管理员");
                    }
                    return;

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            String stractivityComponent = moduleBean.getModuleID();
            if (TextUtils.isEmpty(stractivityComponent)) {
                ToastUtil.toast(getApplicationContext(), "");
            } else {
                if (mBottomData.get(position).getAppID().equals("APP000")) {
                    moduleTranslate(mBottomData.get(position));
                } else {//远程加载
                    remoteModuleTranslate(mBottomData.get(position));
                }
            }

        }


    }

}
