/*
 * Wraps an xUtils HttpUtils client to send GET or POST requests, first checking connectivity
 * through getNetState and then mapping each outcome to a NetCallback. Failures are reported as one
 * of three error codes, and a toast can optionally be shown for each. Helper methods build the
 * form body (method, params, token, datatype), joining array arguments into one pipe-separated
 * string of URI-encoded values. Responses can be marker-adjusted, URL-decoded and parsed into Gson
 * JSON trees.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenreren.cpbase.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.message.BasicNameValuePair;

/**
 * 网络通信映射工具类
 *
 * 使用方法：
 * get() 方法用于Get方式的Http通信 适用于直接url方式
 * changeParams()  输入参数方法名和参数组 返回完整url属性
 * get(url,context,call) context为上下文,call为回调接口
 */
public class NetUtils {
    /**
     * A single client, created in the constructor and shared by every request this instance sends.
     */
    private HttpUtils utils;

    /**
     * Default timeout used by the no-argument constructor.
     */
    private static final int TIMEOUT = 6000;

    /**
     * 回调接口 泛型
     *
     * @param <T>
     */
    public interface NetCallback<T> {
        /**
         * Called with the response body when the request succeeded and, for String results, the
         * body was not empty.
         */
        void success(T result);

        /**
         * Receives ERROR_NO_NETWORK, ERROR_TIMEOUT or ERROR_EXTRA.
         */
        void fail(int errorCode);
    }

    /**
     * 简单的回调 默认String方式
     */
    public static class SimpleNetCallBack implements NetCallback<String> {

        /**
         * Both methods are empty, so a caller can override only the outcome it cares about.
         */
        @Override
        public void success(String result) {

        }

        @Override
        public void fail(int errorCode) {

        }
    }

    /**
     * 网络未连接错误
     */
    public static final int ERROR_NO_NETWORK = 100;
    /**
     * 连接超时错误
     */
    public static final int ERROR_TIMEOUT = 101;
    /**
     * 其他错误
     */
    public static final int ERROR_EXTRA = 102;


    public NetUtils() {
        this(TIMEOUT);
    }

    /**
     * The timeout goes straight to HttpUtils; the cache-expiry and pool-size settings apply to
     * every request sent through this instance, with up to 10 requests running at once.
     */
    public NetUtils(int timeout) {
        utils = new HttpUtils(timeout);
        utils.configCurrentHttpCacheExpiry(3000);
        utils.configDefaultHttpCacheExpiry(0);
        utils.configRequestThreadPoolSize(10);
    }

    /**
     * 最简单的get方法 默认显示提示信息
     *
     * @param url
     * @param context
     * @param callback
     */
    public void get(String url, final Context context, SimpleNetCallBack callback) {
        get(url, context, true, callback);
    }


    /**
     * @param url
     * @param context
     * @param isShowInfo
     * @param callback
     * @param <T>
     */
    public <T> void get(String url, final Context context, final boolean isShowInfo,
                        final NetCallback<T> callback) {
        // A state of 0 (no usable WiFi or mobile connection) short-circuits before anything is
        // sent, so the callback fails synchronously on the calling thread.
        int state = getNetState(context);
        if (state == 0) {
            //网络未连接
            if (isShowInfo){
                toast(context, R.string.network_no_network);
            }
            if (callback != null) {
                callback.fail(ERROR_NO_NETWORK);
            }
        } else {
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<T>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Only a SocketTimeoutException cause counts as a timeout; every other
                    // failure, including HTTP error statuses, becomes ERROR_EXTRA.
                    if (error.getCause() instanceof java.net.SocketTimeoutException) {
                        //访问超时
                        if (isShowInfo){
                            toast(context, R.string.network_timeout);
                        }
                        if (callback != null) {
                            callback.fail(ERROR_TIMEOUT);
                        }
                    } else {
                        //其它错误
                        if (isShowInfo){
                            toast(context, R.string.network_error);
                        }
                        if (callback != null) {
                            callback.fail(ERROR_EXTRA);
                        }
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<T> info) {
                    // An empty String body is treated as a failure rather than a success;
                    // non-String results are passed on without that check.
                    if (info.result instanceof String) {
                        if (TextUtils.isEmpty(info.result.toString())) {
                            if (isShowInfo){
                                toast(context, R.string.network_error);
                            }
                            if (callback != null) {
                                callback.fail(ERROR_EXTRA);
                            }
                        } else if (callback != null) {
                            callback.success(info.result);
                        }
                    } else {
                        if (callback != null) {
                            callback.success(info.result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 最简单的get方法
     *
     * @param url
     * @param params
     * @param context
     * @param callback
     */
    public void get(String url, RequestParams params, final Context context,
                    SimpleNetCallBack callback) {
        get(url, params, context, true, callback);
    }

    /**
     * params为null时使用GET请求，否则使用POST请求
     *
     * @param url
     * @param params
     * @param context
     * @param isShowInfo
     * @param callback
     */
    public void get(String url, RequestParams params, final Context context,
                    final boolean isShowInfo, final NetCallback<String> callback) {
        // Same connectivity gate as the url-only get above.
        int state = getNetState(context);
        if (state == 0) {
            //网络未连接
            if (isShowInfo){
                toast(context, R.string.network_no_network);
            }
            if (callback != null) {
                callback.fail(ERROR_NO_NETWORK);
            }
        } else {
            HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
            // The method name notwithstanding, a non-null params object switches the request to
            // POST, so the body built by getParams or getRequestPms is sent as a form.
            if (params==null){
                method = HttpRequest.HttpMethod.GET;
            }else {
                method = HttpRequest.HttpMethod.POST;
            }

            utils.send(method, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    if (error.getCause() instanceof java.net.SocketTimeoutException) {
                        //访问超时
                        if (isShowInfo){
                            toast(context, R.string.network_timeout);
                        }
                        if (callback != null) {
                            callback.fail(ERROR_TIMEOUT);
                        }
                    } else {
                        //其它错误
                        if (isShowInfo){
                            toast(context, R.string.network_error);
                        }
                        if (callback != null) {
                            callback.fail(ERROR_EXTRA);
                        }
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    // The result is always a String here, so an empty body goes to
                    // fail(ERROR_EXTRA) and anything else to success.
                    if (info.result instanceof String) {
                        if (TextUtils.isEmpty(info.result.toString())) {
                            if (isShowInfo){
                                toast(context, R.string.network_error);
                            }
                            if (callback != null) {
                                callback.fail(ERROR_EXTRA);
                            }
                        } else if (callback != null) {
                            callback.success(info.result);

                        }
                    } else {
                        if (callback != null) {
                            callback.success(info.result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取本机局域网IP地址
     *
     * @return
     */
    public String getIPAddress() {
        // Stays null when no interface qualifies or the enumeration throws.
        String ipAddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> enAddress = networkInterface.getInetAddresses();
                while (enAddress.hasMoreElements()) {
                    InetAddress inetAddress = enAddress.nextElement();
                    // Only a private-range (site-local) address that is neither loopback nor
                    // link-local qualifies; the first such address found, in interface order, is
                    // returned.
                    if (!inetAddress.isLinkLocalAddress() &&
                            !inetAddress.isLoopbackAddress() &&
                            inetAddress.isSiteLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }

                }
            }
        } catch (Exception e) {
        }

        return ipAddress;
    }

    public HttpUtils getUtils() {
        return utils;
    }

    /**
     * @param context 上下文环境
     * @return 0：网络不可用
     * 1：WiFi
     * 2：手机流量(不包括WiFi)
     */
    public int getNetState(Context context) {
        // Only "wifi" and "mobile" type names are recognised; any other connected type, or no
        // active network, yields 0, which get treats as offline.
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


    /************************************
     * 以下是运算方法
     *************************************/

    /**
     * 编码参数
     *
     * @param params
     * @return
     */
    private String encodeParams(String params) {

        // Uri.encode also escapes "|", so a value containing a pipe cannot be confused with the
        // separator that changeParams and createParams insert.
        return Uri.encode(params);
    }

    /**
     * 只要方法名字和参数就可以返回符合格式的参数
     *
     * @param method
     * @param strs
     * @return
     */
    public String changeParams(String method, String[] strs) {
        // For changeParams("Login", {"a b", "c"}) the result is
        // "?method=Login&params=a%20b|c&datatype=json". The method name is appended unencoded. A
        // null array yields "?method=Login&params=&datatype=json".
        String str = new String();
        StringBuilder sb = new StringBuilder();
        sb.append("?method=");
        sb.append(method);
        sb.append("&params=");
        if (strs != null && strs.length > 0) {
            for (String param : strs) {
                sb.append(encodeParams(param));
                sb.append("|");
            }
            // Drops the trailing "|" added after the last value.
            str = sb.substring(0, sb.length() - 1);
        } else {
            str = sb.toString();
        }
        str += "&datatype=json";
        return str;
    }

    /**
     * 创建符合要求参数格式
     *
     * @param strs
     * @return
     */
    private String createParams(String[] strs) {
        // A null or empty array gives "", so the "params" field is still sent, just blank.
        String s = "";
        StringBuilder sb = new StringBuilder();
        if (strs != null && strs.length > 0) {
            for (String param : strs) {
                sb.append(encodeParams(param));
                sb.append("|");
            }
            // For {"a b", "c"} the loop builds "a%20b|c|", and trimming the last character leaves
            // "a%20b|c".
            s = sb.substring(0, sb.length() - 1);
        }
        return s;
    }

    /**
     * Builds a four-field form body; the method name and token are added as given, without
     * encoding.
     */
    public RequestParams getRequestPms(String method, String[] params, String token) {
        RequestParams pms = new RequestParams();
        pms.addBodyParameter(new BasicNameValuePair("method", method));
        pms.addBodyParameter(new BasicNameValuePair("params", createParams(params)));
        pms.addBodyParameter(new BasicNameValuePair("token", token));
        pms.addBodyParameter(new BasicNameValuePair("datatype", "json"));
        return pms;
    }

    private void toast(Context context, int msgResId) {
        ToastUtil.show(context, msgResId, Toast.LENGTH_SHORT);
    }

    public static String decode(String text) {
        try {
            // Inside the special marker, the "%" becomes "%25", so Uri.decode restores a literal
            // "%" instead of reading it as the start of an escape; replaceAll rewrites every
            // "$[s^|%]" in the text, not only the one inside "<5...>".
            if (text.contains("<5$[s^|%]>")) {//置换掉特殊标记中的%，避免解码出错
                String regu = "\\$\\[s\\^\\|%\\]";
                String end = "\\$\\[s^|%25\\]";
                text = text.replaceAll(regu, end);
            }
            // Any exception, including a null text, is swallowed, and the input is returned as it
            // came in.
            text = Uri.decode(text);
        } catch (Exception ex) {
        }
        return text;
    }


    //方法，获取交互信息的各种组合----------------------------START

    public RequestParams getParams(String methodName, String[] infos) {
        RequestParams pm = new RequestParams();
        pm.addBodyParameter(new BasicNameValuePair("method", methodName));
        pm.addBodyParameter(new BasicNameValuePair("params", createParams(infos)));
        return pm;
    }

    public RequestParams getParams(String methodName, String[] infos, String token) {
        RequestParams pm = new RequestParams();
        pm.addBodyParameter(new BasicNameValuePair("method", methodName));
        pm.addBodyParameter(new BasicNameValuePair("params", createParams(infos)));
        pm.addBodyParameter(new BasicNameValuePair("token", token));
        return pm;
    }

    public RequestParams getParams(String methodName, String token) {
        RequestParams pm = new RequestParams();
        pm.addBodyParameter(new BasicNameValuePair("method", methodName));
        pm.addBodyParameter(new BasicNameValuePair("token", token));
        return pm;
    }

    public RequestParams getParams(String[] infos) {
        RequestParams pm = new RequestParams();
        pm.addBodyParameter(new BasicNameValuePair("params", createParams(infos)));
        return pm;
    }

    /**
     * Keys and values are paired by index, so values must be at least as long as keys or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public RequestParams getParams(String[] keys, String[] values) {
        RequestParams pm = new RequestParams();
        for (int i = 0; i < keys.length; i++) {
            pm.addBodyParameter(new BasicNameValuePair(keys[i], values[i]));
        }
        return pm;
    }



    //方法，获取交互信息的各种组合----------------------------END

    //解码报文后解析为Json

    public JsonElement getResult(String result) {
        // A null result gets through decode unchanged and is parsed as an empty string.
        result = decode(result);
        JsonParser jp = new JsonParser();
        return jp.parse(result == null ? "" : result.trim());
    }

    /**
     * Used when the body is already plain JSON; marker substitution and URL decoding are skipped.
     */
    public JsonElement getResultNoDecode(String result) {
        JsonParser jp = new JsonParser();
        return jp.parse(result == null ? "" : result.trim());
    }


}
