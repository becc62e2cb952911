/*
 * Shows the user's linked QQ, Weibo and WeChat accounts in an expandable list and lets them link a
 * new account or unlink one through the SDK login flows and a backend. Each enabled platform
 * becomes a Group holding its bound Third entries followed by one unbound placeholder. Tapping a
 * placeholder records the group index in loginPosition and starts that platform's authorization.
 * The result comes back through onActivityResult (QQ, Weibo) or onNewIntent (WeChat) and ends in
 * bindOpen. Bind and unbind replies are parsed, the group list is changed in place, and isSuccess
 * decides whether result code 3 is returned on exit.
 */
package com.zenreren.cpbase.userinfo.securitysetting.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.securitysetting.adapter.ThirdAdapter;
import com.zenreren.cpbase.userinfo.securitysetting.utils.UsersAPI;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.AsBaseActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.RetrofitServiceManager;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WebApiUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WindowUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.ProDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * @describe: 第三方登录设置界面
 */

public class ThirdActivity extends AsBaseActivity implements View.OnClickListener {

    /**
     * Tag for the QQ user-info log line.
     */
    private final String TAG = ThirdActivity.class.getSimpleName();

    private RelativeLayout rl_userinfo_top_hint;
    private TextView tv_userinfo_top_hint;
    private ExpandableListView listView;
    private ThirdAdapter adapter;
    /**
     * Set by any successful bind or unbind; exit() reads it to choose the result code.
     */
    private boolean isSuccess = false;
    /**
     * One Group per enabled platform, in QQ, Weibo, WeChat order; the adapter is built on this
     * same list, so changes here show up after notifyDataSetChanged.
     */
    private List<Group> groupList;

    private ProDialog proDialog;
    /**
     * Backend base address passed in the launching intent; each request builds its Retrofit
     * instance from it.
     */
    private String address;
    public static final String FLAG_THIRD_STR = "thirdStr";
    /**
     * JSON array of accounts already bound, passed in by the caller and applied once after the
     * groups are built.
     */
    private String thirdStr;
    /**
     * Per-platform enable flags indexed by platform type; indexes 1, 2 and 4 are read, so the
     * array needs at least five entries.
     */
    private boolean[] mLoginPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_securitysetting_third);
        // init() runs before the extras are read because noDataView() needs the views it looks up.
        init();
        address = getIntent().getStringExtra("address");
        thirdStr = getIntent().getStringExtra(FLAG_THIRD_STR);
        mLoginPlatform = getIntent().getBooleanArrayExtra("FLAG_LOGIN_PLATFORM");
        // Without an address, a session token or the flag array nothing can be loaded, so the list
        // is hidden and an error hint is shown instead.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(Personalset.token) || mLoginPlatform == null) {
            noDataView();
            tv_userinfo_top_hint.setText(R.string.pass_params_failed);
        } else {
            // Logs each platform flag in index order.
            for (int i = 0; i < mLoginPlatform.length; i++) {
                Log.e("ThirdLogin", "开启平台" + mLoginPlatform[i]);
            }
            // Groups are only built when all parameters are present; otherwise groupList stays
            // empty and no adapter is set.
            initShreSDK();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WeChat login results come back as a new intent to this activity, not through
        // onActivityResult.
        Bundle mbundle = intent.getExtras();
        // Only an intent whose loginflag extra is exactly "bind" is treated as a WeChat bind
        // result.
        if (mbundle != null && !TextUtils.isEmpty(mbundle.getString("loginflag")) && mbundle.getString("loginflag").equals("bind")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String openId = bundle.getString("WEIXIN_OPENID");
                String name = bundle.getString("WEIXIN_NICKNAME");
                String phototurl = bundle.getString("WEIXIN_HEADURL");
                // Request fields in order: platform type 4, openId, nickname, avatar URL and the
                // group index saved when the placeholder was tapped.
                String[] datas = {"4", openId, name, phototurl, loginPosition + ""};
                String params = NetParamsUtils.getRequestPm(datas);
                // The same group index goes to the request and to bindOpenDataParse, which uses it
                // to find the group to update.
                bindOpen(params, 4, loginPosition, openId, name, phototurl);
            }
        } else if (mbundle != null && !TextUtils.isEmpty(mbundle.getString(Personalset.token))) {
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels a dialog that is still showing before the activity is torn down, so its window
        // is not left attached to a destroyed activity.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        setCenterTitle(R.string.manager_safe_third);
        setLeftEvent(this);
        rl_userinfo_top_hint = (RelativeLayout) findViewById(R.id.rl_userinfo_top_hint);
        tv_userinfo_top_hint = (TextView) findViewById(R.id.tv_userinfo_top_hint);
        listView = (ExpandableListView) findViewById(R.id.expandListview);
        // Expanding a group collapses all the others, so at most one platform is open at a time.
        listView.setOnGroupExpandListener(new GroupExpandListener());
        listView.setOnGroupCollapseListener(new GroupCollapseListener());
        // Only child taps are handled; they start authorization for unbound placeholders.
        listView.setOnChildClickListener(new ThirdItemClickListener());
        groupList = new ArrayList<>();
        // App ids are read from manifest meta-data here, before any authorization can be started.
        getDataFromConfig();
    }

    /**
     * Must run after the groups exist, because addThird only places an entry into a group that has
     * the same type.
     */
    private void initThirdStr(String thirdStr) {
        if (!TextUtils.isEmpty(thirdStr)) {
            JsonParser parser = new JsonParser();
            // Parses the whole string as a JSON array; each element needs OpenType, OpenID,
            // NickName and PhotoPath fields.
            JsonArray array2 = parser.parse(thirdStr).getAsJsonArray();
            if (array2 != null && array2.size() > 0) {
                for (int i = 0; i < array2.size(); i++) {
                    JsonObject obj = array2.get(i).getAsJsonObject();
                    int type = obj.get("OpenType").getAsInt();
                    // Each parsed entry is a bound item (isNull false). For example
                    // {"OpenType":2,...} lands in the Weibo group just before its placeholder; a
                    // type with no enabled group is dropped.
                    Third three = new Third(type);
                    three.isNull = false;
                    three.openId = obj.get("OpenID").getAsString();
                    three.nickName = obj.get("NickName").getAsString();
                    three.headUrl = obj.get("PhotoPath").getAsString();
                    addThird(three);

                }
            }
        }
    }

    /**
     * Scans every group and adds the entry to each one whose type matches; with one group per type
     * this is at most one group.
     */
    private void addThird(Third three) {
        Iterator<Group> it = groupList.iterator();
        while (it.hasNext()) {
            Group group = it.next();
            if (group.type == three.type) {
                group.addThird(three);
            }
        }
    }

    // Buttons' onClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivActionBarLeft) {
            exit();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Returns result code 3 only after some bind or unbind succeeded; otherwise no result is set
     * before finishing.
     */
    private void exit() {
        if (isSuccess)
            setResult(3);
        finish();
    }

    /**
     * After the user confirms, reads the child at the given position and sends an unbind request
     * built from its type and openId.
     */
    public void showDeleteDialog(final int groupPos, final int childPos) {
        String content = getString(R.string.manager_safe_third_delete);
        WindowUtil.showSysAlertDialog(this, content, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Third three = adapter.getChild(groupPos, childPos);
                // Unbind needs only the platform type and the account's openId.
                String[] datas = new String[]{three.type + "", three.openId};
                String params = NetParamsUtils.getRequestPm(datas);
                unBindOpen(params, groupPos, childPos);
            }

        });
    }


    /***
     * 初始化微博、QQ、微信等
     */
    private void initShreSDK() {
        // Display names indexed by position; the QQ, Weibo and WeChat entries are used for types
        // 1, 2 and 4.
        String[] loginWay = new String[]{getString(R.string.manager_person_qq), getString(R.string.manager_person_weibo),
                getString(R.string.manager_person_renren), getString(R.string.manager_person_weixin)};
        // Groups are added in a fixed order, so group positions follow which flags are on. For
        // example, with only flags 1 and 4 set, QQ is group 0 and WeChat is group 1.
        if (mLoginPlatform[1]) {
            groupList.add(new Group(loginWay[0], 1));
        }
        if (mLoginPlatform[2]) {
            groupList.add(new Group(loginWay[1], 2));
        }
        if (mLoginPlatform[4]) {
            groupList.add(new Group(loginWay[3], 4));
        }

        // Bound accounts are merged in before the adapter is created, so the first draw already
        // shows them.
        initThirdStr(thirdStr);
        adapter = new ThirdAdapter(this, groupList);
        listView.setAdapter(adapter);
    }


    /**
     * Routes by platform type: 1 QQ, 2 Weibo, 4 WeChat; any other value starts nothing.
     */
    private void thirdAuthen(int type) {
        switch (type) {
            case 1:
                qqAuthen();
                break;
            case 2:
                weiboAuthen();
                break;
            case 4:
                weixinAuthen();
                break;
        }
    }

    //---------------------- qq认证 ----------------------
    /* get openid  and   token */

    private String QQ_APPID = "";

    /**
     * Creates the shared Tencent instance with the configured app id and starts login; the result
     * arrives in onActivityResult and is passed to loginListener.
     */
    private void qqAuthen() {
        mTencent = Tencent.createInstance(QQ_APPID, getApplicationContext());
        mTencent.login(this, QQ_APPID, loginListener);
    }

    /**
     * Fetches the profile only when ready() confirms a valid session with an openId; otherwise
     * ready() shows a toast and nothing is sent.
     */
    private void getQQUserInfo() {
        if (ready(this)) {
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(new UserInfoIUIListener());
        }
    }

    /**
     * QQ login callback: first stores the token and openId on mTencent, then requests the profile
     * that feeds the bind request.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            getQQUserInfo();
        }
    };

    /**
     * Filters QQ responses: a null response or an empty JSON object is ignored, and anything else
     * goes to doComplete.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // A null response ends the flow here without a bind.
            if (null == response) {
            } else {
                JSONObject jsonResponse = (JSONObject) response;
                // An empty object carries no token, so it is ignored as well.
                if (null != jsonResponse && jsonResponse.length() == 0) {
                } else {
                    doComplete((JSONObject) response);
                }

            }
        }

        /**
         * Does nothing by default; loginListener overrides it to continue the login flow.
         */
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
     * Receives the QQ profile and turns it into a bind request of type 1.
     */
    private class UserInfoIUIListener implements IUiListener {

        @Override
        public void onComplete(Object values) {
            JSONObject jsonobject = (JSONObject) values;
            try {
                String nickname = jsonobject.getString("nickname");//获取昵称
                String qqpic = jsonobject.getString("figureurl_qq_1");//获取头像
                String qqzone30 = jsonobject.getString("figureurl");//获取头像
                Log.i(TAG, "nickname=" + nickname + "qqic=" + qqpic + "qqzone30" + qqzone30);
                // The openId comes from mTencent, set earlier by initOpenidAndToken; the small QQ
                // avatar URL is sent as the photo.
                String[] datas = {"1", mTencent.getOpenId(), nickname, qqpic, loginPosition + ""};
                String params = NetParamsUtils.getRequestPm(datas);
                bindOpen(params, 1, loginPosition, mTencent.getOpenId(), nickname, qqpic);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Static, so the QQ session is shared by every instance of this activity and by the static
     * helpers below.
     */
    private static Tencent mTencent;
    private UserInfo mInfo;

    /**
     * Copies access_token, expires_in and openid from the QQ login response into mTencent; a
     * missing key throws and is caught, leaving the session unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // The token and openId are stored only if all three values are non-empty.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 验证是否可以确定openID
     *
     * @param context
     * @return whether ready for querying user info.
     */
    public static boolean ready(Context context) {
        // Without a Tencent instance there is no session, so it returns false without a toast.
        if (mTencent == null) {
            return false;
        }
        // Ready means the session is valid and an openId is known; only the not-ready case shows a
        // toast.
        boolean ready = mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
        if (!ready) {
            Toast.makeText(context, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
        }
        return ready;
    }
    //---------------------- qq认证 end---------------


    //---------------------- 微信认证 ----------------------
    private String WEIXIN_APPID = "";

    /**
     * Registers the app with WeChat and sends an authorization request; the result is not returned
     * here but later reaches onNewIntent with loginflag "bind".
     */
    private void weixinAuthen() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, WEIXIN_APPID, true);    // 将该app注册到微信
        // The app id is registered before sending, since the request is tied to that registration.
        api.registerApp(WEIXIN_APPID);
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for profile access, so the result can include nickname
        // and avatar.
        req.scope = "snsapi_userinfo";
        req.state = "zenreren_weixin_login_thirdbind";
        api.sendReq(req);
    }

    //---------------------- 微信认证 end ----------------------


    //---------------------- 微博认证 ----------------------

    private String WEIBO_APPKEY = "";
    /**
     * Redirect URL given to AuthInfo together with the app key and scope.
     */
    private String WEIBO_REDIRECT_URL = "";
    /**
     * 微博授权认证信息
     */
    private AuthInfo mAuthInfo;
    /**
     * Comma-separated list of Weibo permissions requested at authorization.
     */
    private final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
            + "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";
    /**
     * 注意：SsoHandler 仅当 SDK 支持 SSO 时有效
     */
    private SsoHandler mSsoHandler;
    /**
     * 微博的AccessToken
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * Builds the auth info and an SsoHandler, then starts authorization; the SSO result only
     * reaches authorizeListener after onActivityResult forwards it.
     */
    private void weiboAuthen() {
        mAuthInfo = new AuthInfo(this, WEIBO_APPKEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(authorizeListener);
    }

    /**
     * 微博认证授权回调类。SSO 授权时，需要在 onActivityResult 中调用
     * SsoHandler#authorizeCallBack 后，该回调才会被执行。
     * 授权成功后获取用户信息并进行绑定。
     */
    private WbAuthListener authorizeListener = new WbAuthListener() {
        // On success the token is kept, and if it is valid and has a uid the user's profile is
        // requested, which continues the bind in mListener.
        @Override
        public void onSuccess(Oauth2AccessToken values) {
            mAccessToken = values;
            // The uid is needed because the profile lookup is by numeric user id.
            if (mAccessToken.isSessionValid() && !TextUtils.isEmpty(mAccessToken.getUid())) {
                UsersAPI mUsersAPI = new UsersAPI(getApplicationContext(), WEIBO_APPKEY, mAccessToken);
                // Long.valueOf parses the uid string, so a non-numeric uid would throw here.
                mUsersAPI.show(Long.valueOf(mAccessToken.getUid()), mListener);
            }

        }

        @Override
        public void cancel() {
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
        }
    };

    /**
     * 微博 OpenAPI 回调接口。
     */
    private RequestListener mListener = new RequestListener() {
        // Reads id, name and profile_image_url from the Weibo profile JSON and sends a bind of
        // type 2; an empty response is ignored.
        @Override
        public void onComplete(String response) {
            // An empty response ends the flow without a request.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    String openId = json.getString("id");
                    String name = json.getString("name");
                    String image_url = json.getString("profile_image_url");
                    // Same field order as the other platforms: type, openId, nickname, avatar URL,
                    // group index.
                    String[] datas = {"2", openId, name, image_url, loginPosition + ""};
                    String params = NetParamsUtils.getRequestPm(datas);
                    bindOpen(params, 2, loginPosition, openId, name, image_url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    };

    /***
     * 读取开发接口参数
     */
    private void getDataFromConfig() {
        // Reads app ids from this package's manifest meta-data; a missing bundle or key throws, is
        // caught, and leaves the remaining fields with the values they had.
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Keeps only the digits of the stored value; for example "a1b2" becomes "12". The
            // Weibo key is stripped the same way, while the redirect URL and WeChat id are used as
            // stored.
            QQ_APPID = appInfo.metaData.getString("QQ_APPID")
                    .replaceAll("[^0-9]", "");
            WEIBO_APPKEY = appInfo.metaData.getString("WEIBO_APPKEY")
                    .replaceAll("[^0-9]", "");
            WEIBO_REDIRECT_URL = appInfo.metaData
                    .getString("WEIBO_REDIRECT_URL");
            WEIXIN_APPID = appInfo.metaData.getString("WEIXIN_APPID");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
        }
    }

    /**
     * Passes activity results to both SDKs: QQ for its login request codes, and Weibo whenever a
     * Weibo authorization has been started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ 登录回调
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            // QQ results with no data intent are not passed on.
            if (data != null)
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        // 微博回调
        if (mSsoHandler != null) {
            // Called for every result code once Weibo auth has started.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Hides the list and shows the hint area with an image above the text.
     */
    private void noDataView() {
        rl_userinfo_top_hint.setVisibility(View.VISIBLE);
        tv_userinfo_top_hint.setVisibility(View.VISIBLE);
        tv_userinfo_top_hint.setCompoundDrawables(null, draw_nodata_view, null, null);
        listView.setVisibility(View.GONE);
    }

    /**
     * Creates the progress dialog on first use and reuses it after that.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * Expects showProcessDialog to have run first, since it reads proDialog without a null check;
     * every caller here shows the dialog before its request.
     */
    private void dismissProcessDialog() {
        if (proDialog.isShowing())
            proDialog.cancel();
    }

    // 自定义的Expandablelist响应类
    private class ThirdItemClickListener implements ExpandableListView.OnChildClickListener {

        /**
         * Only unbound placeholders react: they start authorization for their group's platform.
         */
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {

            Third three = adapter.getChild(groupPosition, childPosition);
            // isNull marks the trailing placeholder added by Group; bound items are ignored here.
            if (three.isNull) {
                // 未绑定
                thirdAuthen(three.type);
                // The group index is saved for the callbacks that finish asynchronously; the next
                // placeholder tap replaces it.
                loginPosition = groupPosition;
            }
            // Returns false, so the tap is not reported as consumed.
            return false;
        }
    }

    /**
     * Group index of the most recent placeholder tap; every platform callback sends it as the
     * fifth request field and uses it to update that group.
     */
    private int loginPosition = 0;

    /**
     * 绑定第三方
     *
     * @param params        参数
     * @param type          类型
     * @param groupPosition 分组位置
     * @param openId        openid
     * @param nick          昵称
     * @param photo         头像
     */
    private void bindOpen(final String params, final int type, final int groupPosition,
                          final String openId, final String nick, final String photo) {
        // The dialog stays up until one of the two subscriber callbacks dismisses it.
        showProcessDialog();
        // A Retrofit instance is built on each call from the address passed in at launch.
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        UserinfoStringLoader mStringLoader = new UserinfoStringLoader(retrofit);
        // Sends the OpenBind action with the session token and the encoded params; the first
        // consumer handles a reply and the second handles any error.
        mStringLoader.openBind("OpenBind", Personalset.token, params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The dialog is closed after parsing. On error the dialog is closed and the bind
                // failure message is shown.
                bindOpenDataParse(s, type, groupPosition, openId, nick, photo);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a request error the dialog is closed first, then the bind-failure toast is
                // shown.
                dismissProcessDialog();
                toast(R.string.manager_safe_third_toast_bind_fail);
            }
        });
    }

    //数据解析
    private void bindOpenDataParse(String params1, final int type, final int groupPosition,
                                   final String openId, final String nick, final String photo) {
        // An empty reply is treated as a network error.
        if (!TextUtils.isEmpty(params1)) {
            JsonObject object = WebApiUtil.getResult(params1).getAsJsonObject();
            // error 0 means the request was processed, 3 means the token is invalid, and any other
            // value is a bind failure.
            int error = object.get("error").getAsInt();
            if (error == 0) {
                JsonObject obj = object.get("data").getAsJsonObject();
                String flag = obj.get("result").getAsString();
                // A bind is accepted only when data.result is the string true, in any letter case.
                if ("true".equalsIgnoreCase(flag)) {
                    toast(R.string.manager_safe_third_toast_bind_success);
                    isSuccess = true;
                    Third third = new Third(type);
                    third.isNull = false;
                    third.openId = openId;
                    third.nickName = nick;
                    third.headUrl = photo;
                    Group group = adapter.getGroup(groupPosition);
                    Iterator<Third> it = group.thirdList.iterator();
                    // If the group already holds an entry with this openId, it is replaced in
                    // place; otherwise the new entry is added before the placeholder, so the
                    // placeholder stays last.
                    int pos = -1;
                    while (it.hasNext()) {
                        Third item = it.next();
                        if (openId.equals(item.openId)) {
                            pos = group.thirdList.indexOf(item);
                            break;
                        }
                    }
                    // Replacing at the same index keeps the order; for example, with [a, b,
                    // placeholder] and a match on b at index 1, the new item takes index 1.
                    if (pos != -1) {
                        group.thirdList.remove(pos);
                        group.thirdList.add(pos, third);
                    } else {
                        group.addThird(third);
                    }
                    // Posts the refresh to the UI thread because adapter changes must reach the
                    // list on the main thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    toast(R.string.manager_safe_third_toast_bind_fail);
                }
            } else if (error == 3) {
                // An invalid token is reported to CallBackManager with the error code as well as
                // shown as a toast.
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            } else {
                toast(R.string.manager_safe_third_toast_bind_fail);
            }
        } else {
            // An empty reply is shown as a network error.
            toast(R.string.network_error);
        }
    }

    /**
     * Same request pattern as bindOpen, with the UnBindOpen action and the unbind toasts.
     */
    private void unBindOpen(final String params, final int groupPos, final int childPos) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        UserinfoStringLoader mStringLoader = new UserinfoStringLoader(retrofit);
        mStringLoader.unBindOpen("UnBindOpen", Personalset.token, params).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                unBindOpenDataParse(s, groupPos, childPos);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast(R.string.manager_safe_third_toast_fail);
            }
        });
    }

    //数据解析
    private void unBindOpenDataParse(String params1, final int groupPos, final int childPos) {
        // Follows the same reply codes as bindOpenDataParse: 0 processed, 3 invalid token,
        // anything else failure.
        if (!TextUtils.isEmpty(params1)) {
            JsonObject object = WebApiUtil.getResult(params1).getAsJsonObject();
            int error = object.get("error").getAsInt();
            if (error == 0) {
                JsonObject obj = object.get("data").getAsJsonObject();
                String flag = obj.get("result").getAsString();
                if ("true".equalsIgnoreCase(flag)) {
                    toast(R.string.manager_safe_third_toast_success);
                    isSuccess = true;
                    // Removes the entry by its child index; the placeholder, always last, stays in
                    // place.
                    adapter.getGroup(groupPos).thirdList.remove(childPos);
                    // As with binding, the list refresh is posted to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    toast(R.string.manager_safe_third_toast_fail);
                }
            } else if (error == 3) {
                toast(R.string.manager_token_invalid);
                CallBackManager.getInstance().invalid(error);
            } else {
                toast(R.string.manager_safe_third_toast_fail);
            }
        } else {
            toast(R.string.network_error);
        }
    }


    // 自定义的Expandablelist响应类
    private class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

        /**
         * Marks the expanded group and collapses every other group, which also fires the collapse
         * listener for each one.
         */
        @Override
        public void onGroupExpand(int groupPosition) {

            // Reads the group count from the adapter, which holds the same list as groupList.
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if (i != groupPosition) {
                    adapter.getGroup(i).isExpand = false;
                    listView.collapseGroup(i);
                } else {
                    adapter.getGroup(i).isExpand = true;
                }
            }

        }
    }

    // 自定义的Expandablelist响应类
    private class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

        /**
         * Keeps the group's isExpand flag in step with the list's collapsed state.
         */
        @Override
        public void onGroupCollapse(int groupPosition) {
            adapter.getGroup(groupPosition).isExpand = false;
        }
    }

    /**
     * One list row: either a bound account with its id, nickname and avatar, or an unbound
     * placeholder with only a type.
     */
    public class Third {
        public int type; // 第三方登录类型(1：QQ,2：新浪,4：微信)
        public boolean isNull = true; // 此项是否为空(为空的时候表示未绑定)
        public String openId; // 第三方账号的唯一ID
        public String nickName; // 第三方账号的昵称
        public String headUrl; // 第三方账号的头像路径

        public Third(int t) {
            type = t;
        }

    }

    /**
     * One platform section whose list always ends with the unbound placeholder created in the
     * constructor.
     */
    public class Group {
        public String thirdName;
        public List<Third> thirdList;
        public boolean isExpand = false; // 此项是否展开
        public int type;

        /**
         * type must match Third.type values, since addThird and initThirdStr use it to route
         * entries to this group.
         */
        public Group(String name, int t) {
            thirdName = name;
            type = t;
            thirdList = new ArrayList<Third>();
            // The placeholder is the row the user taps to start linking this platform.
            Third three = new Third(t);
            thirdList.add(three);
        }

        /**
         * Inserts just before the last element, so the placeholder stays at the end.
         */
        public void addThird(Third three) {
            // Worked example: [p] becomes [a, p] after adding a at index 0, then [a, b, p] after
            // adding b at index 1.
            thirdList.add(thirdList.size() - 1, three);
        }
    }
}
