/*
 * Wraps ksoap2 SOAP 1.1 calls to .NET-style web services behind one shared instance obtained
 * through getInstance. Each request builds an envelope, through getEnvelope or inline in
 * getWSDataWithObjectTT, and posts it with HttpTransportSE using namespace plus method name as the
 * SOAP action. The reply comes back as a SoapObject, a fault string, an XML string or a marker
 * string such as "EXP_NETWORK". Only getWSData runs on its own thread; it reports through
 * WSCallback on the main looper via mHandler, and both getAppInnerWebSerAddress overloads build on
 * it. The remaining request methods block the calling thread, so Android requires them to be
 * called off the main thread.
 */
package com.zenreren.cpbase.utils.wsservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public class WServiceUtils {

    //调用ws的工具类

    public static final String WS_NAME_SPACE_BASE = "http://LGCPWS_Basic.org/";

    private static final String TAG = "WebServiceUtil";

    /**
     * Shared instance, created lazily by getInstance; it keeps the application context rather than
     * the caller's, so no Activity is held for the lifetime of the process.
     */
    private static WServiceUtils sUtils;
    private Context mContext;

    private WServiceUtils(Context context) {
        mContext = context;
    }

    //单例原型
    public static WServiceUtils getInstance(Context context) {

        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each creating an instance. After the
        // first call, the context argument of later calls is ignored.
        if (sUtils == null) {
            synchronized (WServiceUtils.class) {
                if (sUtils == null) {
                    sUtils = new WServiceUtils(context.getApplicationContext());
                }
            }
        }

        return sUtils;
    }

    /**
     * 新版的调用ws的方法
     * @param methodName    ws 方法
     * @param nameSpace     ws 命名空间
     * @param baseUrl       赋值给 HttpTransportSE 的地址
     * @param paramMap      ws对应的参数 键值对Map
     * @param wsCallback    调用类实现WSCallback接口，传入自己
     */
    public void getWSData(final String methodName,
                          final String nameSpace,
                          final String baseUrl,
                          final HashMap<String, Object> paramMap,
                          final WSCallback wsCallback) {

        // A new thread per call keeps the request off the caller's thread; nothing limits how many
        // run at once, and results come back only through mHandler, never as a return value.
        new Thread(new Runnable() {
            @Override
            public void run() {

                SoapSerializationEnvelope env = getEnvelope(nameSpace, methodName, paramMap, null);

                // The timeout is given in milliseconds: 15 * 1000 = 15000, i.e. 15 seconds.
                HttpTransportSE ht = new HttpTransportSE(baseUrl, 15 * 1000);
                ht.debug = true;
                try {
                    // The SOAP action is namespace plus method name; the trailing slash of
                    // WS_NAME_SPACE_BASE is what separates the two parts.
                    ht.call(nameSpace + methodName, env);
                    // A server fault arrives in bodyIn instead of being thrown; since SoapFault is
                    // an Exception, it goes to onError just like a transport failure.
                    if (env.bodyIn instanceof SoapFault) {
                        String str = ((SoapFault) env.bodyIn).faultstring;
                        Log.e(TAG, "run: " + str);
                        onFinishError(wsCallback, (SoapFault) env.bodyIn);
                    } else {
                        // Any body that is neither a fault nor a SoapObject throws
                        // ClassCastException here, which the catch below also routes to onError.
                        SoapObject result = (SoapObject) env.bodyIn;
                        onFinishResponse(wsCallback, result);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "" + e.getMessage());
                    onFinishError(wsCallback, e);
                }
            }
        }).start();

    }

    /**
     * Bound to the main looper when the instance is constructed, so onFinish and onError run on
     * the UI thread whichever thread posts them; this is what lets callbacks show a Toast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void onFinishError(final WSCallback callback, final Exception e) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the outcome is then dropped.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

    private void onFinishResponse(final WSCallback callback, final SoapObject result) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish(result);
                }
            }
        });

    }

    /**
     * 功能:  与服务器交换数据--立即返回Object
     *
     * 如果服务器异常需要 try else switch
     * @param nameSpace         命名空间
     * @param methodName        方法名
     * @param paramMap          参数map
     * @param soapHeaderMap     header的map
     * @param serviceUrl        服务器地址
     * @param timeOutValue      超时 传 60 * 1000 就可以
     */
    public Object getWSDataWithObjectMap(String nameSpace, String methodName,
                                         HashMap<String, Object> paramMap,
                                         HashMap<String, HashMap<String, Object>> soapHeaderMap,
                                         String serviceUrl, int timeOutValue) {
        // Blocks the calling thread for up to timeOutValue and returns one of three kinds of
        // value: a SoapObject on success, the fault string on a SOAP fault, or "EXP_NETWORK" for
        // any exception. Callers therefore have to test with instanceof before casting.
        Object object = null;
        SoapSerializationEnvelope env = getEnvelope(nameSpace, methodName, paramMap, soapHeaderMap);

        HttpTransportSE ht = new HttpTransportSE(serviceUrl, timeOutValue);
        ht.debug = true;
        try {
            ht.call(nameSpace + methodName, env);
            if (env.bodyIn instanceof SoapFault) {
                object = ((SoapFault) env.bodyIn).faultstring;
            } else {
                SoapObject result = (SoapObject) env.bodyIn;
                object = result;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            object = "EXP_NETWORK";
        }
        return object;
    }

    /**
     * 功能:  与服务器交换数据--立即返回Object
     *
     * 如果服务器异常需要 try else switch
     * @param nameSpace         命名空间
     * @param methodName        方法名
     * @param paramKeys         参数Keys
     * @param paramValues       参数Values
     * @param serviceUrl        服务器地址
     * @param timeOutValue      超时 传 60 * 1000 就可以
     */
    public Object getWSDataWithSoap(String nameSpace, String methodName,
                                    String[] paramKeys, String[] paramValues,
                                    String serviceUrl, int timeOutValue) {
        //先将方法 参数名 参数值 全部转成map
        HashMap<String, Object> paramMap = null;
        // Parameters are used only when both arrays exist and have equal length; otherwise
        // paramMap stays null and the request goes out with no body parameters instead of failing.
        if (paramKeys != null && paramValues != null && paramKeys.length == paramValues.length) {
            paramMap = new HashMap<String, Object>();
            for (int i = 0; i < paramKeys.length; i++) {
                // A repeated key keeps only its last value, because HashMap.put replaces the
                // earlier entry.
                paramMap.put(paramKeys[i], paramValues[i]);
            }
        }

        // Each call through here adds one MoocSoapHeader header element with UserID and PassWord
        // children, which getEnvelope turns into the envelope's headerOut.
        HashMap<String, HashMap<String, Object>> soapHeaderMap = new HashMap<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserID", "YOUR_USER_ID");
        map.put("PassWord", "YOUR_PASSWORD");
        soapHeaderMap.put("MoocSoapHeader", map);
        return getWSDataWithObjectMap(nameSpace, methodName, paramMap, soapHeaderMap, serviceUrl, timeOutValue);
    }

    /**
     * 获取sso系统返回的内网地址
     * @param sysID       系统ID
     */
    public void getAppInnerWebSerAddress(final String baseUrl, String sysID, final InnerAddressCallback innerAddressCallback) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("sysID", sysID);

        // Asynchronous: this returns at once, and innerAddressCallback is invoked later from
        // getWSData's callbacks on the main thread.
        WServiceUtils.getInstance(mContext).getWSData(
                "WS_G_GetSubSystemServerInfoForAllSubject",
                WServiceUtils.WS_NAME_SPACE_BASE, baseUrl, params, new WSCallback() {
            @Override
            public void onFinish(SoapObject result) {
                Log.e("ws返回--->", result.toString());
                // When the reply text is empty, the user only sees a Toast, and
                // innerAddressCallback receives neither onFinish nor onError.
                if (TextUtils.isEmpty(result.toString())) {
                    Toast.makeText(mContext, "获取基础地址失败", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String grdeUrl = "";
                        String subjectID = "";
                        // Property 0 of the reply is expected to hold one child SoapObject per
                        // subsystem entry, and each child is inspected through its text form.
                        SoapObject s1 = (SoapObject) result.getProperty(0);
                        int count = s1.getPropertyCount();
                        for (int i = 0; i < count; i++) {
                            final SoapObject s2 = (SoapObject) s1.getProperty(i);
                            // The first entry whose text contains "english" or "English" is used,
                            // and the break stops the loop there. If no entry matches, both values
                            // stay "" and onFinish still receives the empty strings.
                            if (s2.toString().contains("english") || s2.toString().contains("English")) {
                                // Values are read by position: the text is split on ";" and the
                                // part after the first "=" is kept. For example,
                                // "k0=a;k1=b;k2=c;k3=d" yields subject "b", and the address is "d"
                                // when sysID is "841", otherwise "c". A value containing "=" keeps
                                // only the text up to its next "=".
                                subjectID = s2.toString().split(";")[1].split("=")[1];
                                if (sysID.equals("841")) {
                                    //测试地址
                                    grdeUrl = s2.toString().split(";")[3].split("=")[1];
                                } else {
                                    //内网地址
                                    grdeUrl = s2.toString().split(";")[2].split("=")[1];
                                }
                                break;
                            }
                        }
                        // Both values are delivered on the main thread, because this runs inside
                        // the runnable posted by onFinishResponse.
                        innerAddressCallback.onFinish(grdeUrl, subjectID);
                    } catch (Exception e) {
                        // Parse failures of any kind are reported here rather than escaping the
                        // main-thread runnable: a child that is not a SoapObject, a missing ";"
                        // segment or "=", or a null sysID.
                        innerAddressCallback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors and SOAP faults from getWSData are passed straight through.
                innerAddressCallback.onError(e);
            }
        });
    }

    /**
     * Unlike the other overload, this one also sends subjectID and takes the address from the
     * position of a property rather than by matching text.
     */
    public void getAppInnerWebSerAddress(final String baseUrl, String sysID, String subjectID,final MyInnerAddressCallback innerAddressCallback) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("sysID", sysID);
        params.put("subjectID", subjectID);

        WServiceUtils.getInstance(mContext).getWSData(
                "WS_G_GetSubSystemServerInfo",
                WServiceUtils.WS_NAME_SPACE_BASE, baseUrl, params, new WSCallback() {
            @Override
            public void onFinish(SoapObject result) {
                Log.e("ws返回--->", result.toString());
                // An empty reply ends here with no callback at all and no Toast.
                if (!TextUtils.isEmpty(result.toString())) {
                    try {
                        String grdeUrl = "";
                        SoapObject s1 = (SoapObject) result.getProperty(0);


                        Log.e("soapObject",s1.toString());

                        int count = s1.getPropertyCount();
                        //最后一个属性为内网地址
                        grdeUrl = s1.getProperty(count-1).toString();
                        Log.e("ws返回--->",count+"  "+grdeUrl);
                        innerAddressCallback.onFinish(grdeUrl);
                    } catch (Exception e) {
                        innerAddressCallback.onError(e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                innerAddressCallback.onError(e);
            }
        });

    }

    /**
     * 功能:  与服务器交换数据--返回XML的String
     *
     * @param nameSpace 命名空间
     * @param serviceUrl 服务器地址
     * @param methodName 方法名
     * @param paramMap 参数names
     */
    public String getWSDataWithXml(String nameSpace, String serviceUrl, String methodName, HashMap<String, Object> paramMap) {

        // Sends no SOAP header and uses a fixed 15000 ms timeout. Note that the parameter order
        // differs from getWSDataWithXmlMap: here serviceUrl comes before methodName.
        return getWSDataWithXmlMap(nameSpace, methodName, paramMap, null, serviceUrl, 15 * 1000);
    }

    /**
     * 功能:  与服务器交换数据--返回XML的String
     *
     * @param nameSpace         命名空间
     * @param methodName        方法名
     * @param paramMap          参数map
     * @param soapHeaderMap     header的map
     * @param serviceUrl        服务器地址
     * @param timeOutValue      超时 传 60 * 1000 就可以
     */
    public String getWSDataWithXmlMap(String nameSpace, String methodName, HashMap<String, Object> paramMap,
                                      HashMap<String, HashMap<String, Object>> soapHeaderMap,
                                      String serviceUrl, int timeOutValue) {
        // Returns null when bodyIn is null, the extracted XML on success, or "EXP_NETWORK" on any
        // exception.
        String str = null;
        SoapSerializationEnvelope env = getEnvelope(nameSpace, methodName, paramMap, soapHeaderMap);
        HttpTransportSE ht = new HttpTransportSE(serviceUrl, timeOutValue);
        // debug has to stay true, because responseDump, read below, is only filled in debug mode.
        ht.debug = true;
        try {
            ht.call(nameSpace + methodName, env);
            // A SOAP fault makes bodyIn a SoapFault rather than a SoapObject, so this cast throws
            // and the method returns "EXP_NETWORK", the same as for a network error.
            SoapObject response = (SoapObject) env.bodyIn;
            if (response != null) {
                String bodyStr = ht.responseDump;
                String startKey = "<" + methodName + "Response";
                String endKey = "</" + methodName + "Response>";
                // The raw response is cut from the start of the methodName + "Response" element to
                // the end of its closing tag; for "Foo", the end key "</FooResponse>" has 14
                // characters, so endIndex points just past it. If the closing tag is missing,
                // endIndex becomes -1 + 14 = 13, and any start beyond 13 makes substring throw,
                // which is reported as "EXP_NETWORK".
                int starIndex = bodyStr.indexOf(startKey);
                int endIndex = bodyStr.indexOf(endKey) + endKey.length();

                bodyStr = bodyStr.substring(starIndex, endIndex);

                // An XML declaration is prepended so the fragment stands as its own document; the
                // SOAP Envelope and Body wrappers are no longer part of it.
                str = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + bodyStr;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            str = "EXP_NETWORK";
        }

        return str;
    }

    private SoapSerializationEnvelope getEnvelope(String nameSpace, String methodName,
                                                  HashMap<String, Object> paramMap,
                                                  HashMap<String, HashMap<String, Object>> soapHeaderMap) {

        // Body properties are added in HashMap iteration order, not in the order the caller put
        // them.
        SoapObject request = new SoapObject(nameSpace, methodName);
        // A null paramMap gives an empty method element with no properties.
        if (paramMap != null) {
            Set<Map.Entry<String, Object>> paramSet = paramMap.entrySet();
            for (Map.Entry<String, Object> paramEntry : paramSet) {
                request.addProperty(paramEntry.getKey(), paramEntry.getValue());
            }
        }

        Element[] header = null;
        // Each outer entry becomes one header element named by its key, and each inner entry
        // becomes a child element holding its value as text, all in nameSpace. For example,
        // {MoocSoapHeader: {UserID, PassWord}} yields one header with two children. A null or
        // empty map leaves header null.
        if (soapHeaderMap != null && soapHeaderMap.size() > 0) {
            header = new Element[soapHeaderMap.size()];
            int index = 0;
            Set<Map.Entry<String, HashMap<String, Object>>> set1 = soapHeaderMap.entrySet();
            for (Map.Entry<String, HashMap<String, Object>> entry : set1) {
                header[index] = new Element().createElement(nameSpace, entry.getKey());
                HashMap<String, Object> map = entry.getValue();
                Set<Map.Entry<String, Object>> set2 = map.entrySet();
                for (Map.Entry<String, Object> entry1 : set2) {
                    Element e2 = new Element().createElement(nameSpace, entry1.getKey());
                    e2.addChild(Element.TEXT, entry1.getValue());
                    header[index].addChild(Element.ELEMENT, e2);
                }
                index ++;
            }
        }

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        if (header != null) {
            // headerOut is set only when a header was built; otherwise the envelope is sent
            // without a header block.
            env.headerOut = header;
        }
        env.bodyOut = request;
        // dotNet = true makes ksoap2 serialize parameters in the namespace-qualified form that
        // ASP.NET services expect.
        env.dotNet = true;
        return env;
    }

    /**
     * 功能:  与服务器交换数据--立即返回Object
     *
     * 如果服务器异常需要 try else switch
     * @param nameSpace         命名空间
     * @param methodName        方法名
     * @param paramKeys         参数Keys
     * @param paramValues       参数Values
     * @param serviceUrl        服务器地址
     * @param timeOutValue      超时 传 60 * 1000 就可以
     */
    public Object getWSDataWithObjectTT(String nameSpace, String methodName, String[] paramKeys, String[] paramValues, String serviceUrl, int timeOutValue) {
        // The loop runs over paramValues only, so paramKeys must be at least as long. A shorter
        // paramKeys throws ArrayIndexOutOfBoundsException out of this method, and a null paramKeys
        // with non-null values throws NullPointerException. Properties keep array order here,
        // unlike the map-based methods.
        SoapObject request = new SoapObject(nameSpace, methodName);
        if (paramValues != null) {
            for (int i = 0; i < paramValues.length; i++) {
                request.addProperty(paramKeys[i], paramValues[i]);
            }
        }

        SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        /*********************Header*************************/
        Element[] header = new Element[1];
        // The header is built inline with the same MoocSoapHeader, UserID and PassWord layout that
        // getWSDataWithSoap passes to getEnvelope.
        header[0] = new Element().createElement(nameSpace, "MoocSoapHeader");
        Element userID = new Element().createElement(nameSpace, "UserID");
        userID.addChild(Element.TEXT, "YOUR_USER_ID");
        header[0].addChild(Element.ELEMENT, userID);
        Element pwd = new Element().createElement(nameSpace, "PassWord");
        pwd.addChild(Element.TEXT, "YOUR_PASSWORD");
        header[0].addChild(Element.ELEMENT, pwd);
        env.headerOut = header;
        /*********************Header*************************/
        env.bodyOut = request;
        env.dotNet = true;

        HttpTransportSE ht;
        SoapObject result;
        Object object = null;
        ht = new HttpTransportSE(serviceUrl, timeOutValue);
        ht.debug = true;
        try {
            // Only IOException and XmlPullParserException are turned into the markers
            // "EXP_NETWORK" and "EXP_PARSER". Any other exception, such as a ClassCastException on
            // an unexpected body, propagates to the caller.
            ht.call(nameSpace + methodName, env);
            if (env.bodyIn instanceof SoapFault) {
                object = ((SoapFault) env.bodyIn).faultstring;
            } else {
                result = (SoapObject) env.bodyIn;
                object = result;
            }
        } catch (IOException ie) {
            object = "EXP_NETWORK";
        } catch (XmlPullParserException e) {
            object = "EXP_PARSER";
        }
        return object;
    }
}
