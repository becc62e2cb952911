/*
 * Wraps one xUtils HttpUtils per instance for the app's HTTP calls. Each get overload first asks
 * getNetState whether a connection exists. With none, it reports ERROR_NO_NETWORK without sending
 * anything. Otherwise it sends the request and reports the outcome to NetCallback as success with
 * the result, or as fail with ERROR_TIMEOUT or ERROR_EXTRA, showing a toast for each failure only
 * when asked. The getParams helpers build form bodies with method, params and token fields, where
 * params is the URI-encoded string array joined by "|"; getResult parses a reply as JSON and
 * decode reverses the URI encoding.
 */
package com.zenreren.realtime.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenreren.realtime.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.SocketTimeoutException;

import org.apache.http.message.BasicNameValuePair;

public class NetUtils {

    // 默认的超时时间
    private static final int TIMEOUT = 6000;
    // 网络请求超时
    public static final int ERROR_TIMEOUT = 101;
    // 其他错误
    public static final int ERROR_EXTRA = 102;
    // 无网络错误
    public static final int ERROR_NO_NETWORK = 100;

    public static final String FLAG_DATA = "data";
    public static final String FLAG_STATE = "status";

    /**
     * Built once in the constructor and reused by every request, so its timeout, cache and pool
     * settings apply to all calls made through this instance.
     */
    private HttpUtils utils;

    /**
     * timeOut is passed straight to HttpUtils. The pool size of 10 caps how many requests from
     * this instance run at the same time.
     */
    public NetUtils(int timeOut) {
        utils = new HttpUtils(timeOut);
        utils.configCurrentHttpCacheExpiry(3000);// 3秒  缓存时间
        utils.configDefaultHttpCacheExpiry(0);// 默认缓存时间
        utils.configRequestThreadPoolSize(10);// 线程池数量
    }

    public NetUtils() {
        this(TIMEOUT);
    }

    // get请求，默认弹出无网络或者请求超时的提示
    public void get(String url, RequestParams pm, final Context context,
                    SimpleNetCallBack callback) {
        get(url, pm, context, true, callback);
    }

    // get请求的方法
    // isShowInfo:是否显示信息
    public <T> void get(String url, RequestParams pm, final Context context,
                        final boolean isShowInfo, final NetCallback<T> callback) {
        // With no connection the request is never sent, and fail(ERROR_NO_NETWORK) runs on the
        // calling thread before this method returns.
        int state = getNetState(context);
        if (state == 0) {
            if (isShowInfo) {
                toast(context, R.string.real_network_no_network);
            }
            if (callback != null) {
                callback.fail(ERROR_NO_NETWORK);
            }
        } else {
            // The HTTP method follows pm: a non-null pm sends a POST with pm as the form body, and
            // a null pm sends a plain GET.
            if (pm != null) {
                utils.send(HttpRequest.HttpMethod.POST, url, pm, new RequestCallBack<T>() {

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                        // Only a failure whose cause is a SocketTimeoutException counts as a
                        // timeout; every other failure is reported as ERROR_EXTRA.
                        if (e.getCause() instanceof SocketTimeoutException) {// 超时
                            if (isShowInfo) {
                                toast(context, R.string.real_network_timeout);
                            }
                            if (callback != null) {
                                callback.fail(ERROR_TIMEOUT);
                            }
                        } else {
                            if (isShowInfo) {
                                toast(context, R.string.real_network_error);
                            }
                            if (callback != null) {
                                callback.fail(ERROR_EXTRA);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<T> info) {
                        if (callback != null) {
                            try {
                                // An exception thrown inside the caller's success is caught and
                                // reported as fail(ERROR_EXTRA). A callback that throws partway
                                // through success therefore also receives fail afterwards.
                                callback.success(info.result);
                            } catch (Exception e) {
                                callback.fail(ERROR_EXTRA);
                            }
                        }
                    }
                });
            } else {
                utils.send(HttpRequest.HttpMethod.GET, url, pm, new RequestCallBack<T>() {

                    @Override
                    public void onFailure(HttpException e, String arg1) {
                        if (e.getCause() instanceof SocketTimeoutException) {// 超时
                            if (isShowInfo) {
                                toast(context, R.string.real_network_timeout);
                            }
                            if (callback != null) {
                                callback.fail(ERROR_TIMEOUT);
                            }
                        } else {
                            if (isShowInfo) {
                                toast(context, R.string.real_network_error);
                            }
                            if (callback != null) {
                                callback.fail(ERROR_EXTRA);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<T> info) {
                        if (callback != null) {
                            try {
                                callback.success(info.result);
                            } catch (Exception e) {
                                callback.fail(ERROR_EXTRA);
                            }
                        }
                    }
                });
            }
        }
    }

    // get请求，不带参数
    // isShowInfo:是否显示提示
    public <T> void get(String url, final Context context,
                        final boolean isShowInfo, final NetCallback<T> callback) {
        int state = getNetState(context);
        if (state == 0) {
            if (isShowInfo) {
                toast(context, R.string.real_network_no_network);
            }
            if (callback != null) {
                callback.fail(ERROR_NO_NETWORK);
            }
        } else {
            // This overload always sends a POST with null params.
            utils.send(HttpRequest.HttpMethod.POST, url, null, new RequestCallBack<T>() {

                @Override
                public void onFailure(HttpException e, String arg1) {
                    if (e.getCause() instanceof SocketTimeoutException) {// 超时
                        if (isShowInfo) {
                            toast(context, R.string.real_network_timeout);
                        }
                        if (callback != null) {
                            callback.fail(ERROR_TIMEOUT);
                        }
                    } else {
                        if (isShowInfo) {
                            toast(context, R.string.real_network_error);
                        }
                        if (callback != null) {
                            callback.fail(ERROR_EXTRA);
                        }
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<T> info) {
                    if (callback != null) {
                        try {
                            callback.success(info.result);
                        } catch (Exception e) {
                            callback.fail(ERROR_EXTRA);
                        }
                    }
                }
            });
        }
    }

    // 返回当前的网络状态
    // 没网络，返回0
    // 有无线网络，返回1
    // 有移动网络，返回2
    public static int getNetState(Context context) {
        // Returns 0 both when nothing is connected and when the active network's type name is
        // neither wifi nor mobile, so the get methods treat such a network as offline. Example: a
        // connected wifi network returns 1.
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.isAvailable()) {
            String type = info.getTypeName();
            if (type.equalsIgnoreCase("wifi")) {
                return 1;
            } else if (type.equalsIgnoreCase("mobile")) {
                return 2;
            }
        }
        return 0;
    }

    // 编码参数
    public String encodeParams(String params) {
        // Uri.encode leaves only letters, digits and _-!.~'()* unescaped, so a "|" inside a value
        // becomes %7C and cannot be mistaken for the separator in createParams.
        return params != null ? Uri.encode(params) : null;
    }

    private void toast(Context context, int id) {
        ToastUtil.toast(context, id);
    }

    // key=value，获得RequestParams对象
    public RequestParams getParams(String method, String[] params) {
        RequestParams pm = new RequestParams();
        // method, params and token are sent as separate body fields, and params is the joined
        // string from createParams.
        pm.addBodyParameter(new BasicNameValuePair("method", method));
        pm.addBodyParameter(new BasicNameValuePair("params", createParams(params)));
        return pm;
    }

    public RequestParams getParams(String method, String[] params, String token) {
        RequestParams pm = new RequestParams();
        pm.addBodyParameter(new BasicNameValuePair("method", method));
        pm.addBodyParameter(new BasicNameValuePair("params", createParams(params)));
        pm.addBodyParameter(new BasicNameValuePair("token", token));
        return pm;
    }

    public RequestParams getParams(String method, String token) {
        RequestParams pm = new RequestParams();
        pm.addBodyParameter(new BasicNameValuePair("method", method));
        pm.addBodyParameter(new BasicNameValuePair("token", token));
        return pm;
    }

    public RequestParams getParams(String[] params) {
        RequestParams pm = new RequestParams();
        pm.addBodyParameter(new BasicNameValuePair("params", createParams(params)));
        return pm;
    }

    // key=value，获得RequestParams对象
    public RequestParams getParams(String[] key, String[] value) {
        RequestParams pm = new RequestParams();
        // Pairs are matched by index. value needs at least as many entries as key or the loop
        // throws ArrayIndexOutOfBoundsException, and any extra values are ignored.
        for (int i = 0; i < key.length; i++) {
            pm.addBodyParameter(new BasicNameValuePair(key[i], value[i]));
        }
        return pm;
    }

    // 拼接字符串
    private String createParams(String[] strs) {
        // Example: {"a b", "c"} becomes "a%20b|c". Each element is encoded and followed by "|",
        // and the substring drops the final one. A null or empty array gives an empty string. A
        // null element is appended as the text null, because encodeParams returns null for it.
        String params = "";
        StringBuilder sb = new StringBuilder();
        if (strs != null && strs.length > 0) {
            for (String str : strs) {
                sb.append(encodeParams(str));
                sb.append("|");
            }
            params = sb.substring(0, sb.length() - 1);
        }
        return params;
    }

    // 获得JsonElement对象
    public JsonElement getResult(String str) {
        JsonParser parser = new JsonParser();
        // A null reply is parsed as an empty string, which Gson turns into JsonNull. Text that is
        // not valid JSON throws JsonSyntaxException.
        return parser.parse(str == null ? "" : str.trim());
    }

    // 将服务器返回的编码字符串解码
    public static String decode(String str) {
        // Reverses encodeParams by turning percent escapes back into characters.
        return Uri.decode(str);
    }

    // 自定义回调函数
    public interface NetCallback<T> {
        /**
         * Receives the result from the xUtils response. For the String-typed SimpleNetCallBack
         * this is the response body text.
         */
        void success(T result);

        /**
         * Receives ERROR_NO_NETWORK, ERROR_TIMEOUT or ERROR_EXTRA, the only codes the get methods
         * pass.
         */
        void fail(int state);
    }

    // 自定义回调函数
    public static class SimpleNetCallBack implements NetCallback<String> {
        // 成功返回json数据
        public void success(String result) {

        }

        // 只返回错误码
        public void fail(int state) {

        }

    }

    /**
     * Unlike get, this method runs no connectivity check first. The two flags ask xUtils to resume
     * a partly downloaded file and not to rename it. The returned handler lets the caller cancel
     * the transfer.
     */
    public HttpHandler<File> download(String url, String filePath,
                                      RequestCallBack<File> callback) {
        return utils.download(url, filePath, true, false, callback);
    }
}
