/*
 * Receives WeChat SDK callbacks. onCreate reads the app id and secret from manifest meta-data and
 * hands the launching intent to the SDK, which calls onReq or onResp; an intent it cannot handle
 * closes the activity. A successful authorization response with the bind state starts a background
 * task. That task trades the code for an access token and openid, fetches the nickname and avatar
 * URL, and returns them to SlideThirdActivity. Any other response just finishes, with a failure
 * toast for errors other than user cancel.
 */
package com.zenreren.cpbase.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.SlideThirdActivity;
import com.zenreren.cpbase.utils.ToastUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微信回调：绑定微信账号（SlideThirdActivity 发起 SendAuth，state 为 zenreren_weixin_login_thirdbind）授权成功后，
 * 用授权码向微信开放平台换取 openid，再取昵称与头像，交回 SlideThirdActivity
 * （extras：SourceType=2、loginflag=bind、WEIXIN_OPENID、WEIXIN_NICKNAME、WEIXIN_HEADURL）。
 * 应用的 AppID、AppSecret 取自 meta-data WEIXIN_APPID、WEIXIN_SECRET。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Compared with the response state, so only authorization flows started with this value go on
     * to the token exchange.
     */
    private static final String BIND_STATE = "zenreren_weixin_login_thirdbind";
    private static final String URL_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String URL_USERINFO = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * Created in onCreate; onNewIntent depends on it.
     */
    private IWXAPI api;
    /**
     * Empty defaults stay in place when the meta-data or package lookup is missing.
     */
    private String appId = "";
    private String appSecret = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // GET_META_DATA is needed, or metaData is not filled in.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // get rather than getString because a manifest value can be parsed as a non-string
                // type; an all-digit value comes back as an Integer.
                appId = String.valueOf(appInfo.metaData.get("WEIXIN_APPID"));
                Object secret = appInfo.metaData.get("WEIXIN_SECRET");
                appSecret = secret == null ? "" : String.valueOf(secret);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        api = WXAPIFactory.createWXAPI(this, appId, false);
        // handleIntent returns false for intents it does not recognize; this activity has no UI of
        // its own, so it closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest callback.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests sent to this app are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && BIND_STATE.equals(((SendAuth.Resp) baseResp).state)) {
            // The network calls run off the main thread; the activity stays open until
            // onPostExecute finishes it.
            new UserInfoTask().execute(((SendAuth.Resp) baseResp).code);
        } else {
            // No toast for user cancel or for successful responses that are not bind
            // authorizations; any other error code shows a toast.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK && baseResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.toast(this, R.string.manager_safe_third_toast_bind_fail);
            }
            finish();
        }
    }

    /**
     * 授权码 → access_token、openid → 昵称、头像；结果 [openid, nickname, headimgurl]，失败时为 null
     */
    private class UserInfoTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            try {
                // Every query value is URL-encoded. getString throws when a field is missing, so a
                // reply without access_token or openid ends in the catch and returns null.
                JSONObject token = new JSONObject(httpGet(URL_TOKEN + "?appid=" + enc(appId) + "&secret=" + enc(appSecret)
                        + "&code=" + enc(params[0]) + "&grant_type=authorization_code"));
                String accessToken = token.getString("access_token");
                String openId = token.getString("openid");
                JSONObject user = new JSONObject(httpGet(URL_USERINFO + "?access_token=" + enc(accessToken)
                        + "&openid=" + enc(openId)));
                // optString returns an empty string for a missing nickname or avatar, so those
                // fields never fail the binding.
                return new String[]{openId, user.optString("nickname"), user.optString("headimgurl")};
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (result == null) {
                ToastUtil.toast(WXEntryActivity.this, R.string.manager_safe_third_toast_bind_fail);
            } else {
                Intent intent = new Intent(WXEntryActivity.this, SlideThirdActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing SlideThirdActivity on the back
                // stack and delivers these extras through its onNewIntent instead of creating a
                // new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("SourceType", 2);
                intent.putExtra("loginflag", "bind");
                intent.putExtra("WEIXIN_OPENID", result[0]);
                intent.putExtra("WEIXIN_NICKNAME", result[1]);
                intent.putExtra("WEIXIN_HEADURL", result[2]);
                startActivity(intent);
            }
            // The activity finishes in both outcomes.
            finish();
        }
    }

    private static String enc(String s) throws Exception {
        // A null value is sent as an empty parameter.
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    /**
     * Blocking GET with 15-second connect and read timeouts that returns the body as UTF-8 text.
     * For an HTTP error status getInputStream throws, and the exception goes to the caller.
     */
    private static String httpGet(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            // Decoding only after all bytes are collected keeps multi-byte characters from being
            // split across buffer reads.
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            // disconnect runs even when reading fails.
            conn.disconnect();
        }
    }
}
