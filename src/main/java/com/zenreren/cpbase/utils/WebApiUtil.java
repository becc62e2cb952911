/*
 * Sends blocking HTTP requests with HttpURLConnection and turns JSON replies into lists. GET
 * helpers append a URL-encoded query built from a Map. POST helpers turn a Map, or an object's
 * fields, into a form body through toForm and valueOf. Both paths end in request, which returns
 * the body text or null, and getArrayList then parses that text. The other helpers parse single
 * results, build the method/params/token query string and look up a local IPv4 address.
 */
package com.zenreren.cpbase.utils;


import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WebApi 同步请求工具（在子线程中调用）：GET 带查询参数，或 POST 表单（字段取自 Map 或 Bean 的属性）；
 * 应答为一个 JSON 对象或 JSON 数组，解析为 ArrayList（单个对象时列表只有一项）。请求失败时返回 null。
 */
public class WebApiUtil {

    /**
     * The same value, in milliseconds, is used as both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 15000;
    private static final Gson gson = new Gson();

    // ---------------- GET ----------------

    public static String doGet(String url) {
        return request(url, null);
    }

    public static String doGet(String url, Map<String, String> query) {
        // buildQuery returns an empty string for a null or empty map, which leaves url unchanged.
        return request(url + buildQuery(url, query), null);
    }

    public static String doGetJsonString(String url, Map<String, String> query) {
        return doGet(url, query);
    }

    public static <T> ArrayList<T> doGet(String url, Class<T> cls) {
        // A failed request yields null text, which getArrayList turns into a null list.
        return getArrayList(doGet(url), cls);
    }

    public static <T> ArrayList<T> doGet(String url, Map<String, String> query, Class<T> cls) {
        return getArrayList(doGet(url, query), cls);
    }

    /**
     * @param isDecode 是否对结果中的文字字段做 URL 解码
     */
    public static <T> ArrayList<T> doGet(String url, Map<String, String> query, Class<T> cls, boolean isDecode) {
        ArrayList<T> list = doGet(url, query, cls);
        // Decoding runs only on a non-null list, in place, through ClassURLDecoderUtil with UTF-8.
        if (isDecode && list != null) {
            ClassURLDecoderUtil.decode(list, "UTF-8");
        }
        return list;
    }

    // ---------------- POST ----------------

    /**
     * @param beanOrMap Map 的各项或 Bean 的各属性作为表单字段
     */
    public static String doPostByForm(String url, Object beanOrMap) {
        // A null beanOrMap gives an empty form, so the request is still a POST, with an empty
        // body.
        return request(url, toForm(beanOrMap));
    }

    public static <T> ArrayList<T> doPostByForm(String url, Object beanOrMap, Class<T> cls) {
        return getArrayList(doPostByForm(url, beanOrMap), cls);
    }

    // ---------------- 解析 ----------------

    /**
     * JSON 数组解析为列表；单个 JSON 对象解析为只有一项的列表；空或无法解析时为 null
     */
    public static <T> ArrayList<T> getArrayList(String json, Class<T> cls) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json.trim());
            ArrayList<T> list = new ArrayList<T>();
            // An array gives one item per element, so [{...},{...}] gives 2 items. A single object
            // gives a one-item list, and a JSON primitive or null gives null.
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    list.add(gson.fromJson(item, cls));
                }
            } else if (element.isJsonObject()) {
                list.add(gson.fromJson(element, cls));
            } else {
                return null;
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * URL 解码后解析为 JSON
     */
    public static JsonElement getResult(String result) {
        return getResultNoDecode(NetUtils.decode(result));
    }

    public static JsonElement getResultNoDecode(String result) {
        // A null result becomes empty text. Malformed JSON is not caught here, so the parser's
        // exception reaches the caller.
        return new JsonParser().parse(result == null ? "" : result.trim());
    }

    /**
     * 拼装 WebApi 查询串：?method=方法名&params=值1|值2&token=令牌（各值经 Uri.encode）
     */
    public static String getRequestPm(String method, String[] params, String token) {
        // Only the params values are encoded; method and token are inserted as given. For example,
        // method "a", params {"x y","z"} and token "t" give ?method=a&params=x%20y|z&token=t.
        return "?method=" + method + "&params=" + NetParamsUtils.getRequestPm(params)
                + "&token=" + (token == null ? "" : token);
    }

    /**
     * 本机IPv4地址（非回环优先）
     */
    public static String getIPAddress() {
        String loopback = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en != null && en.hasMoreElements()) {
                Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Link-local addresses are skipped. The first non-loopback IPv4 address is
                    // returned at once, while a loopback address is only kept as a fallback.
                    if (address instanceof Inet4Address && !address.isLinkLocalAddress()) {
                        if (address.isLoopbackAddress()) {
                            loopback = address.getHostAddress();
                        } else {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null when no usable IPv4 address was seen before the enumeration ended or
        // failed.
        return loopback;
    }

    // ---------------- 内部 ----------------

    private static String buildQuery(String url, Map<String, String> query) {
        if (query == null || query.isEmpty()) {
            return "";
        }
        // The separator depends on whether url already has a query: "a?x=1" plus {y:2} gives
        // "a?x=1&y=2".
        StringBuilder sb = new StringBuilder(url.contains("?") ? "&" : "?");
        sb.append(encodeForm(query));
        return sb.toString();
    }

    private static String encodeForm(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // URLEncoder uses form encoding, so a space becomes "+", and a null value is sent
                // as an empty string.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static Map<String, String> toForm(Object beanOrMap) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (beanOrMap == null) {
            return form;
        }
        if (beanOrMap instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) beanOrMap).entrySet()) {
                // Map keys go through String.valueOf, so a null key becomes "null", and null
                // values become empty strings.
                form.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : valueOf(e.getValue()));
            }
            return form;
        }
        Class<?> c = beanOrMap.getClass();
        // Fields are collected from the concrete class upward, stopping before Object. The
        // containsKey check keeps the subclass field when a superclass declares one with the same
        // name.
        while (c != null && c != Object.class) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || form.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(beanOrMap);
                    // A null field value is left out of the form entirely, unlike a null Map
                    // value.
                    if (value != null) {
                        form.put(field.getName(), valueOf(value));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            c = c.getSuperclass();
        }
        return form;
    }

    /**
     * 文字、数字、布尔直接取值，其它（列表、对象）转为 JSON
     */
    private static String valueOf(Object value) {
        // Scalars become plain text, so 3 gives "3" and true gives "true". Lists and other objects
        // become JSON through GsonUtil, which leaves out NotToJson fields.
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        return GsonUtil.toJson(value);
    }

    /**
     * @param form 为 null 时 GET，否则 POST 表单
     */
    private static String request(String url, Map<String, String> form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setUseCaches(false);
            // A non-null form switches the request to POST; doOutput must be set before
            // getOutputStream is called.
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] body = encodeForm(form).getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.flush();
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // response declares.
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }

}
