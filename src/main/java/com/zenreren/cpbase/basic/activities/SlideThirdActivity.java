/*
 * Lets the signed-in user view, add and remove third-party accounts (WeChat, QQ, Sina Weibo)
 * linked to their profile, one ViewPager page per provider with a ListView of that provider's
 * linked accounts below it. On start it reads provider keys from manifest meta-data and asks the
 * server for the existing bindings, then sorts them into three groups held in listGroupBean. The
 * selected page decides which group is copied into listThirdBean, the list the ListView shows.
 * Adding an account runs the provider's SDK login, fetches the user's nickname and avatar, then
 * posts a bind request. Removing one posts an unbind request, and each success updates the group,
 * the visible list and the per-page count strings together.
 */
package com.zenreren.cpbase.basic.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.adapter.SlideThirdListViewAdapter;
import com.zenreren.cpbase.basic.adapter.SlideThirdViewPagerAdapter;
import com.zenreren.cpbase.basic.api.InitLoader;
import com.zenreren.cpbase.basic.bean.SlideOpenAccountBean;
import com.zenreren.cpbase.basic.bean.SlideSecInfoBean;
import com.zenreren.cpbase.basic.bean.ThirdAccount;
import com.zenreren.cpbase.basic.bean.ThirdAccountGroup;
import com.zenreren.cpbase.basic.view.ViewPagerIndicator;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.DimensionUtils;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.ProDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class SlideThirdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the SDK callbacks and network handlers below.
     */
    private final String TAG = SlideThirdActivity.class.getSimpleName();
    @BindView(R.id.lv_slide_third_account_list)
    ListView lvSlideThirdAccountList;
    @BindView(R.id.viewpage_slide_third)
    ViewPager viewpageSlideThird;
    @BindView(R.id.vp_indicator)
    ViewPagerIndicator vpIndicator;

    /**
     * Three groups in fixed page order: index 0 is WeChat (type 4), 1 is QQ (type 1), 2 is Weibo
     * (type 2); the rest of the class finds a group by this index.
     */
    private List<ThirdAccountGroup> listGroupBean;
    /**
     * Accounts of the currently selected group only, in the same order as that group's list, so a
     * ListView position is also an index into the group list.
     */
    private List<ThirdAccount> listThirdBean;

    private SlideThirdViewPagerAdapter slidethirdViewPagerAdapter;
    private SlideThirdListViewAdapter slideThirdListViewAdapter;
    /**
     * One string per pager page holding that provider's account count, such as "0" or "2", kept in
     * step with the group list sizes.
     */
    private List<String> mViewPagerDataSource;
    /**
     * Page backgrounds in the same WeChat, QQ, Weibo order; its length (3) also sets how many
     * pages the pager keeps alive.
     */
    private int[] slideThirdBgResId = new int[]{R.drawable.open_bind_weixin, R.drawable.open_bind_qq, R.drawable.open_bind_weibo};
    /**
     * Filled by getDataFromConfig from manifest meta-data; stays empty if that key or an earlier
     * one is missing.
     */
    private String QQ_APPID = "";
    private String WEIBO_APPKEY = "";
    private String WEIBO_REDIRECT_URL = "";
    private String WEIXIN_APPID = "";
    /**
     * Permission scope string handed to the Weibo AuthInfo when authorizing.
     */
    private final String WEIBO_SCOPE = //微博
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    /**
     * Static so the static helpers initOpenidAndToken and ready can reach the same QQ instance
     * that qqAuthen creates.
     */
    private static Tencent mTencent;
    private UserInfo mInfo;
    /**
     * Index of the selected page (0 to 2); it doubles as the group index for bind and unbind and
     * is sent as the last bind parameter.
     */
    private int current_position = 0;
    /**
     * Server base address; getSecInfo, bindOpen and unBindOpen all build their Retrofit clients
     * from it.
     */
    private String address;

    private Unbinder unbinder;
    private ProDialog proDialog;
    private AlertDialog unBindDialog;
    /**
     * Holds the config and Weibo subscriptions so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_third);
        unbinder = ButterKnife.bind(this);
        setCenterTitle("绑定第三方账号");
        // The address must be read before getSecInfo, which refuses to run without it.
        AddressOperater addressOperater = new AddressOperater(this);
        address=addressOperater.getBaseAddress();
        // Reads the provider keys first so any later login uses them.
        getDataFromConfig();
        // Starts an asynchronous request; its handler uses listGroupBean and both adapters, so the
        // response must arrive after reduceData and initView have created them.
        getSecInfo();//获取第三方信息
        reduceData();
        initView();
    }

    /**
     * Sets up empty state: three "0" counts for the pages and three empty groups whose order
     * matches the pages.
     */
    private void reduceData() {
        //初始化viewpager信息
        mViewPagerDataSource = new ArrayList<>();
        mViewPagerDataSource.add("0");
        mViewPagerDataSource.add("0");
        mViewPagerDataSource.add("0");
        //构造好数据
        listGroupBean = new ArrayList<>();
        listGroupBean.add(new ThirdAccountGroup(4, "微信"));
        listGroupBean.add(new ThirdAccountGroup(1, "QQ"));
        listGroupBean.add(new ThirdAccountGroup(2, "新浪微博"));
        listThirdBean = new ArrayList<>();
    }

    /**
     * Builds the account list with an "add account" footer and sizes the provider pager.
     */
    private void initView() {
        //初始化listview
        slideThirdListViewAdapter = new SlideThirdListViewAdapter(this, listThirdBean);
        // The footer reuses the account row layout, changing icon and text and hiding the unbind
        // part, so tapping its row goes to onClick and starts the selected provider's login.
        View footerview = LayoutInflater.from(this).inflate(R.layout.list_item_slide_third_account, null);
        footerview.findViewById(R.id.ll_list_item_slide_third_account).setOnClickListener(this);
        ((ImageView) footerview.findViewById(R.id.iv_listview_item_account)).setImageResource(R.drawable.open_bind_add_account);
        ((TextView) footerview.findViewById(R.id.tv_listview_item_account)).setText("添加账号");
        ((LinearLayout) footerview.findViewById(R.id.ll_slide_third_list_item_unbind)).setVisibility(View.GONE);
        lvSlideThirdAccountList.addFooterView(footerview);
        lvSlideThirdAccountList.setAdapter(slideThirdListViewAdapter);
        lvSlideThirdAccountList.setOnItemClickListener(itemClickListener);

        //初始化viewpager
        vpIndicator.setLength(3);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenwid = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // The pager spans screen width minus 80 dp; for example on a 1080 px wide screen where 80
        // dp converts to 240 px, it is 840 px wide and 190 dp tall.
        int mViewPagerWid = screenwid - DimensionUtils.dip2px(this, 80);
        Log.e("ThirdActivity", "cause by:mViewPagerWid=" + mViewPagerWid + ":" + DimensionUtils.px2dip(this, mViewPagerWid));
        int mViewPagerHei = DimensionUtils.dip2px(this, 190);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mViewPagerWid, mViewPagerHei);
        llp.setMargins(0, DimensionUtils.dip2px(this, 20), 0, 0);
        viewpageSlideThird.setLayoutParams(llp);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        // A limit of 3 keeps all provider pages in memory, so switching pages does not rebuild
        // them.
        viewpageSlideThird.setOffscreenPageLimit(slideThirdBgResId.length);

        viewpageSlideThird.addOnPageChangeListener(pageIndicator);
        slidethirdViewPagerAdapter = new SlideThirdViewPagerAdapter(this, slideThirdBgResId, mViewPagerDataSource);
        viewpageSlideThird.setAdapter(slidethirdViewPagerAdapter);
        viewpageSlideThird.setOffscreenPageLimit(slideThirdBgResId.length);
        // Registers this activity as the handler for the action bar's left icon, which onClick
        // maps to finish.
        setLeftEvent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Picks up the WeChat login result when an intent with SourceType 2 and loginflag "bind" comes
     * back to this running instance; any other intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int SourceType = intent.getIntExtra("SourceType", -5);
        if (SourceType == 2) {
            Bundle bundle = intent.getExtras();
            // The loginflag checks guard against WeChat logins started for other purposes, so only
            // bind requests trigger a bind.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("loginflag")) && bundle.getString("loginflag").equals("bind")) {
                String openId = bundle.getString("WEIXIN_OPENID");
                String name = bundle.getString("WEIXIN_NICKNAME");
                String phototurl = bundle.getString("WEIXIN_HEADURL");
                // Parameter order for the bind request is account type, open id, nickname, avatar
                // url and page index; type 4 marks WeChat.
                String[] params = {"4", openId, name, phototurl, current_position + ""};
                String strParams = NetParamsUtils.getRequestPm(params);
                bindOpen(strParams, 4, current_position, openId, name, phototurl);
            }
        }
    }

    /**
     * Releases view bindings, disposes tracked subscriptions and closes any open progress dialog
     * before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (unbinder!=null) {
            unbinder.unbind();
        }
        disposables.dispose();
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.ll_list_item_slide_third_account:
                // Page 0 holds WeChat, whose account type is 4, while pages 1 and 2 already equal
                // the QQ and Weibo types.
                thirdAuthen(current_position == 0 ? 4 : current_position);
                break;
        }
    }

    //点击添加第三方，分别进行各个的授权
    private void thirdAuthen(int type) {
        switch (type) {
            case 4://微信
                weixinAuthen();
                break;
            case 1://QQ
                qqAuthen();
                break;
            case 2://微博
                weiboAuthen();
                break;
        }
    }

    //腾讯QQ授权
    private void qqAuthen() {
        mTencent = Tencent.createInstance(QQ_APPID, getApplicationContext());
        mTencent.login(this, QQ_APPID, loginListener);
    }

    /**
     * Filters out null and empty JSON replies so doComplete only runs on real data; errors and
     * cancels are ignored silently.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * After QQ login, stores the token and open id on mTencent first, because getQQUserInfo checks
     * that session before asking for the profile.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            getQQUserInfo();
        }
    };

    /**
     * Receives the QQ profile and binds it using the QQ open id with type 1; a missing key throws
     * JSONException, which is logged and stops the bind.
     */
    private class UserInfoIUIListener implements IUiListener {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object values) {
            JSONObject jsonobject = (JSONObject) values;
            try {
                String nickname = jsonobject.getString("nickname");
                // The figureurl_qq_1 image is used as the bound avatar; figureurl is only logged.
                String qqpic = jsonobject.getString("figureurl_qq_1");
                String qqzone30 = jsonobject.getString("figureurl");
                Log.i(TAG, "nickname=" + nickname + "qqic=" + qqpic + "qqzone30" + qqzone30);
                String[] params = {"1", mTencent.getOpenId(), nickname, qqpic, current_position + ""};
                String strParams = NetParamsUtils.getRequestPm(params);
                bindOpen(strParams, 1, current_position, mTencent.getOpenId(), nickname, qqpic);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError arg0) {
        }

    }

    /**
     * Asks for the QQ profile only when ready confirms a valid session with an open id; otherwise
     * ready shows a toast and nothing is requested.
     */
    private void getQQUserInfo() {
        if (ready(this)) {
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(new UserInfoIUIListener());
        }
    }

    /**
     * Copies token, expiry and open id from the login JSON into mTencent only when all three are
     * non-empty; a missing key or any other exception is swallowed and leaves the session
     * unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false without a toast if QQ was never created; otherwise requires a valid session
     * and a non-null open id, toasting when either fails.
     */
    public static boolean ready(Context context) {
        if (mTencent == null) {
            return false;
        }
        boolean ready = mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
        if (!ready)
            Toast.makeText(context, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
        return ready;
    }

    //新浪微博
    private AuthInfo mAuthInfo;
    /**
     * Kept as a field because onActivityResult must pass the authorization result back to this
     * same handler.
     */
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;

    /**
     * Registers the app with the Weibo SDK and starts authorization; authorizeListener receives
     * the outcome.
     */
    private void weiboAuthen() {
        mAuthInfo = new AuthInfo(this, WEIBO_APPKEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        WbSdk.install(this, mAuthInfo);
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(authorizeListener);
    }

    /**
     * Fetches the Weibo profile from the public Weibo API, then binds it with type 2 using the uid
     * as open id; on failure it only logs and hides the progress dialog.
     */
    private void getWeiboUserInfo(String token, final String uid) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit("https://api.weibo.com/");
        InitLoader initLoader = new InitLoader(retrofit);
        Observable<String> observable = initLoader.getWeiboUserInfo(token, uid);
        disposables.add(observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log.e(TAG, "新浪微博授权成功" + s);
                JSONObject json = new JSONObject(s);
                // profile_image_url becomes the avatar and name the nickname; a missing key throws
                // inside accept and goes to the error consumer.
                String headurl = json.getString("profile_image_url");
                String nickname = json.getString("name");
                String[] params = {"2", uid, nickname, headurl, current_position + ""};
                String strParams = NetParamsUtils.getRequestPm(params);
                bindOpen(strParams, 2, current_position, uid, nickname, headurl);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "新浪微博授权失败" + throwable.getCause() + throwable.getMessage());
                dismissProcessDialog();
            }
        }));

    }

    /**
     * Continues to the profile lookup only for a valid session where the uid or the token is
     * non-empty; cancel and failure are only logged.
     */
    private WbAuthListener authorizeListener = new WbAuthListener() {
        @Override
        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
            SlideThirdActivity.this.mAccessToken = oauth2AccessToken;
            Log.e(TAG, "cause by:uid=" + mAccessToken.getUid());
            if (mAccessToken.isSessionValid()) {
                if (!TextUtils.isEmpty(mAccessToken.getUid()) || !TextUtils.isEmpty(mAccessToken.getToken())) {
                    getWeiboUserInfo(mAccessToken.getToken(), mAccessToken.getUid());//获取uid获取用户信息等操作
                }
            }
        }

        @Override
        public void cancel() {
            Log.e(TAG, "cause by:取消新浪授权");
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            Log.e(TAG, "cause by:" + wbConnectErrorMessage.getErrorCode() + wbConnectErrorMessage.getErrorMessage());
        }
    };

    //微信
    private void weixinAuthen() {
        boolean isWeixinClientExist = checkWeixinClient();
        if (!isWeixinClientExist) {
            toast("您尚未安装微信客户端，无法使用微信绑定功能");
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(this, WEIXIN_APPID, true);
            api.registerApp(WEIXIN_APPID);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state string tags this request as a third-party bind; the reply is expected back
            // through onNewIntent with loginflag "bind".
            req.state = "zenreren_weixin_login_thirdbind";
            api.sendReq(req);
        }
    }

    /**
     * Scans every installed package for the WeChat package name, ignoring case, and stops at the
     * first match.
     */
    private boolean checkWeixinClient() {
        boolean flag = false;
        PackageManager pm = getPackageManager();
        List<PackageInfo> pi = pm.getInstalledPackages(0);
        for (PackageInfo info : pi) {
            if (info.packageName.equalsIgnoreCase("com.tencent.mm")) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Reads provider keys from the app's manifest meta-data; the QQ id and Weibo key keep only
     * their digits, so "abc123" becomes "123".
     */
    private void getDataFromConfig() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key throws NullPointerException, which is caught; keys
            // after the failing one keep their empty defaults.
            QQ_APPID = appInfo.metaData.getString("QQ_APPID").replaceAll("[^0-9]", "");
            WEIBO_APPKEY = appInfo.metaData.getString("WEIBO_APPKEY").replaceAll("[^0-9]", "");
            WEIBO_REDIRECT_URL = appInfo.metaData.getString("WEIBO_REDIRECT_URL");
            WEIXIN_APPID = appInfo.metaData.getString("WEIXIN_APPID");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
        }
    }

    /**
     * 在调用第三方登录授权时，如果使用的是SSO授权，则会在onActivityResult中回传授权的结果。
     * 使用SSO授权时，必须实现onActivityResult回调方式，否则无法接收回调结果。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ results are forwarded only for its login request codes and non-null data; the Weibo
        // handler then gets every result, since it filters by its own request code.
        if ((requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN ||
                requestCode == com.tencent.connect.common.Constants.REQUEST_APPBAR) && data != null//确保各种异常现象时程序不崩溃
                ) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);//此处为QQ登录回调处理
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);//这里为新浪微博的回调，同时证明该回调独立于QQ的回调之外
        }
    }

    //item点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // position indexes listThirdBean, which holds only the selected page's accounts.
            final ThirdAccount bean = listThirdBean.get(position);
            AlertDialog.Builder build = new AlertDialog.Builder(view.getContext());
            // The confirm action sits on the negative button slot and the cancel action on the
            // positive slot; only the confirm one sends the unbind request.
            build.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The unbind request needs just the account type and open id.
                    String[] params = {bean.getAccountType() + "", bean.getOpenID()};
                    String strParams = NetParamsUtils.getRequestPm(params);
                    unBindOpen(strParams, current_position, position);
                }
            });
            build.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (unBindDialog != null && unBindDialog.isShowing()) {
                        unBindDialog.dismiss();
                    }
                }
            });
            build.setTitle("提示");
            build.setMessage("你是否要解除绑定?");
            unBindDialog = build.create();
            unBindDialog.show();
        }
    };

    /**
     * Keeps current_position, the indicator and the visible account list in step with the selected
     * provider page.
     */
    private ViewPager.OnPageChangeListener pageIndicator = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            current_position = position;
            vpIndicator.setSelected(position);
            // Maps the page to its account type, e.g. page 0 gives type 4 so the WeChat group is
            // copied; page 1 gives type 1 (QQ).
            int type = position == 0 ? 4 : position;

            // The list is cleared and refilled in place because the ListView adapter was built on
            // this same list object.
            listThirdBean.clear();
            for (ThirdAccountGroup item : listGroupBean) {
                if (item.getAccountType() == type) {
                    listThirdBean.addAll(item.getThirdList());
                }
            }
            slideThirdListViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Creates the progress dialog once and reuses it, so overlapping requests share one dialog.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * Hides the shared dialog only if it is showing, so a second dismiss after another request is
     * harmless.
     */
    private void dismissProcessDialog() {
        if (proDialog.isShowing()) {
            proDialog.cancel();
        }
    }

    /**
     * 获取第三方的信息
     *
     */
    private void getSecInfo() {
        // Needs both a session token and a server address; without either it only shows a toast
        // and the lists stay empty.
        if (!TextUtils.isEmpty(CurrentUser.Token) && !TextUtils.isEmpty(address)) {
            showProcessDialog();
            Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
            InitLoader initLoader = new InitLoader(retrofit);
            // The second argument is passed as an empty string.
            Observable<SlideSecInfoBean> observable = initLoader.getSecInfo(CurrentUser.Token, "");
            disposables.add(observable.subscribe(new Consumer<SlideSecInfoBean>() {
                @Override
                public void accept(SlideSecInfoBean slideSecInfoBean) throws Exception {
                    dismissProcessDialog();
                    getSecInfoDataParse(slideSecInfoBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProcessDialog();
                    ToastUtil.toast(getApplicationContext(), "初始化界面失败");

                }
            }));
        } else {
            ToastUtil.toast(getApplicationContext(), "参数有误");
        }
    }

    /**
     * Sorts the server's bindings into the three groups and shows the first page's accounts; a
     * null reply shows a toast and a non-zero error code leaves everything unchanged.
     */
    private void getSecInfoDataParse(SlideSecInfoBean slideSecInfoBean) {
        if (slideSecInfoBean != null) {
            // Field values are passed through ClassURLDecoderUtil with UTF-8 before being read.
            ClassURLDecoderUtil.decode(slideSecInfoBean, "utf-8");
            int errorcode = StringUtils.safeStringToInt(slideSecInfoBean.getError());
            if (errorcode == 0) {
                List<SlideSecInfoBean.DataBean.OpenBinderBean> list = slideSecInfoBean.getData().getOpenBinder();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        int account_type = StringUtils.safeStringToInt(list.get(i).getOpenType());
                        ThirdAccount thirdAccountBean = new ThirdAccount(account_type);
                        thirdAccountBean.setPhotoPath(list.get(i).getPhotoPath());
                        thirdAccountBean.setNickName(list.get(i).getNickName());
                        thirdAccountBean.setOpenID(list.get(i).getOpenID());
                        // Turns the account type into a group index: 4 (WeChat) goes to 0, 1 (QQ)
                        // to 1 and 2 (Weibo) to 2, matching the order set in reduceData.
                        int position = account_type == 4 ? 0 : account_type;
                        List<ThirdAccount> thirdlist = listGroupBean.get(position).getThirdList();
                        int listSize = thirdlist.size();
                        // Adding at the current size appends, keeping server order within each
                        // group.
                        thirdlist.add(listSize, thirdAccountBean);
                    }
                    // Only group 0 is copied because the pager starts on page 0, the WeChat page.
                    listThirdBean.addAll(listGroupBean.get(0).getThirdList());
                    // Each page's count string is refreshed from its group size, e.g. two QQ
                    // bindings set page 1 to "2".
                    mViewPagerDataSource.set(0, listGroupBean.get(0).getThirdList().size() + "");
                    mViewPagerDataSource.set(1, listGroupBean.get(1).getThirdList().size() + "");
                    mViewPagerDataSource.set(2, listGroupBean.get(2).getThirdList().size() + "");
                    slidethirdViewPagerAdapter.notifyDataSetChanged();
                    slideThirdListViewAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtil.toast(getApplicationContext(), "获取数据失败!");
        }
    }

    /**
     * 绑定账号
     *
     */
    private void bindOpen(String params, final int type, final int groupPosition, final String openId, final String nick, final String photo) {
        for (ThirdAccount bean : listThirdBean) {
            if (openId.equals(bean.getOpenID())) {
                ToastUtil.show(this, "该账号已绑定", Toast.LENGTH_SHORT);
                return;
            }
        }
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        InitLoader stringLoader = new InitLoader(retrofit);
        Observable<SlideOpenAccountBean> observable = stringLoader.openBind(CurrentUser.Token, params);
        // This subscription is not added to disposables.
        observable.subscribe(new Consumer<SlideOpenAccountBean>() {
            @Override
            public void accept(SlideOpenAccountBean slideOpenAccountBean) throws Exception {
                // The parse runs before the dialog is dismissed, so the lists are updated first.
                bindOpenDataParse(slideOpenAccountBean,type,groupPosition,openId,nick,photo);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "绑定失败!!!");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * On error code 0, appends the new account to both the visible list and its group, which keeps
     * their indexes aligned for later unbinds, then refreshes that page's count.
     */
    private void bindOpenDataParse(SlideOpenAccountBean slideOpenAccountBean,int type,int groupPosition,String openId,String nick,String photo) {
        if (slideOpenAccountBean != null) {
            int error_code = StringUtils.safeStringToInt(slideOpenAccountBean.getError());
            if (error_code == 0) {
                ThirdAccount bean = new ThirdAccount(type);
                bean.setAccountType(type);
                bean.setOpenID(openId);
                bean.setNickName(nick);
                bean.setPhotoPath(photo);
                listThirdBean.add(bean);
                List<ThirdAccount> tmplist = listGroupBean.get(groupPosition).getThirdList();
                // Both branches give the list size, so the account is appended at the end.
                int i = tmplist.size() == 0 ? 0 : tmplist.size();
                listGroupBean.get(groupPosition).getThirdList().add(i, bean);
                mViewPagerDataSource.set(groupPosition, listGroupBean.get(groupPosition).getThirdList().size() + "");
                slideThirdListViewAdapter.notifyDataSetChanged();
                slidethirdViewPagerAdapter.notifyDataSetChanged();
            } else if (error_code == 3) {
                ToastUtil.toast(getApplicationContext(), "登录信息失效，请重新登录!");
                checkToken(error_code);
            } else {
                ToastUtil.toast(getApplicationContext(), "绑定账号失败!");
            }
        }

    }

    /**
     * 解绑账号
     *
     */
    private void unBindOpen(String params, final int groupPos, final int childPos) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        InitLoader stringLoader = new InitLoader(retrofit);
        Observable<SlideOpenAccountBean> observable = stringLoader.unBindOpen(CurrentUser.Token, params);
        observable.subscribe(new Consumer<SlideOpenAccountBean>() {
            @Override
            public void accept( SlideOpenAccountBean slideOpenAccountBean) throws Exception {
                dismissProcessDialog();
                unBindOpenDataParse(slideOpenAccountBean,groupPos,childPos);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "解绑失败！");
            }
        });
    }

    /**
     * Removes the same index from the visible list and its group; this is only correct because the
     * visible list is a copy of that group in the same order.
     */
    private void unBindOpenDataParse(SlideOpenAccountBean slideOpenAccountBean,int groupPos,int childPos) {
        if (slideOpenAccountBean != null) {
            int error_code = StringUtils.safeStringToInt(slideOpenAccountBean.getError());
            if (error_code == 0) {
                listThirdBean.remove(childPos);
                listGroupBean.get(groupPos).getThirdList().remove(childPos);
                // Refreshes the page's count so the pager shows one fewer account.
                mViewPagerDataSource.set(groupPos, listGroupBean.get(groupPos).getThirdList().size() + "");
                slideThirdListViewAdapter.notifyDataSetChanged();
                slidethirdViewPagerAdapter.notifyDataSetChanged();
            } else if (error_code == 3) {
                ToastUtil.toast(getApplicationContext(), "登录信息失效，请重新登录!");
                checkToken(error_code);
            } else {
                ToastUtil.toast(getApplicationContext(), "解除绑定失败!");
            }
        }
    }

}
