/*
 * Calls SOAP web services through ksoap2, using SOAP 1.1 with the .NET flag set. getWSDataWithXml
 * returns the method's response element as standalone XML text, and getWSDataWithObject returns
 * the parsed body. Both build the request from parallel name and value arrays and use the
 * namespace plus method name as the SOAP action. Errors are turned into the EXP_ string codes
 * instead of being thrown, so callers must compare the result with those codes.
 */
package com.zenreren.realtime.utils;

import android.content.Context;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WebService工具类
 */

public class WebServiceUtil {

    // 没有获取到服务器
    public static final String EXP_NOT_FIND_SERVER = "EXP_NOT_FIND_SERVER";
    // 解析出错
    public static final String EXP_PARSER = "EXP_PARSER";
    // 没有网络连接
    public static final String EXP_NO_NETWORK = "EXP_NO_NETWORK";
    // 网络异常
    public static final String EXP_NETWORK = "EXP_NETWORK";

    /**
     * 调用WebService并根据返回值的不同生成不同的Object对象封装结果，该结果为原始xml数据对象形式。
     *
     * @param nameSpace
     * @param methodName    WebService的方法名
     * @param propertyNames 属性名称数组：调用WebService方法时需要设置的属性名称数组，若无则传空值
     * @param propertys     属性值数组：调用WebService方法时需要设置的属性值数组，若无则传空值
     * @param timeOut       超时时间：(毫秒)
     * @return 调用WebService方法后的结果对象
     */
    public static String getWSDataWithXml(Context ctx, String nameSpace,
                                          String methodName, String[] propertyNames, String[] propertys,
                                          String wsdl, int timeOut) {
        // Every path reassigns this, except the null return for an empty body. Callers tell errors
        // from data by comparing with the EXP_ constants.
        String result = EXP_NETWORK;
        SoapObject request = new SoapObject(nameSpace, methodName);
        // 封装数据对象
        if (propertys != null) {
            // The arrays are parallel: propertyNames[i] names propertys[i], and propertyNames must
            // be at least as long. A null propertys sends no parameters.
            for (int i = 0; i < propertys.length; i++) {
                request.addProperty(propertyNames[i], propertys[i]);
            }
        }
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.bodyOut = request;
        // Sets the envelope up for .NET-style services.
        soapEnvelope.dotNet = true;

        HttpTransportSE ht = new HttpTransportSE(wsdl, timeOut);
        // Debug mode makes the transport keep the raw response in responseDump, which the XML
        // extraction below depends on.
        ht.debug = true;
        try {
            // The SOAP action is a plain concatenation, so the namespace must end with its own
            // separator.
            ht.call(nameSpace + methodName, soapEnvelope);
            SoapObject so = (SoapObject) soapEnvelope.bodyIn;
            if (so != null) {
                String strDump = ht.responseDump;
                // 得到Xml中的有效数据
                String before = "<" + methodName + "Response";
                String after = "</" + methodName + "Response>";
                // Keeps the text from the start of the method's Response element through its
                // closing tag, dropping the envelope. For a method GetList that is from
                // "<GetListResponse" through "</GetListResponse>". A missing tag yields an index
                // of -1 and a failing substring, which is reported as EXP_PARSER.
                int index1 = strDump.indexOf(before);
                int index2 = strDump.indexOf(after) + after.length();
                strDump = strDump.substring(index1, index2);
                result = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + strDump;
            } else {
                // Null means the call succeeded with an empty body, as distinct from the error
                // codes.
                return null;
            }
        } catch (IOException e) {
            result = EXP_NETWORK;
        } catch (XmlPullParserException e) {
            result = EXP_PARSER;
        } catch (NullPointerException e) {
            // Null pointers raised inside the call are reported as a server that could not be
            // reached.
            result = EXP_NOT_FIND_SERVER;
        } catch (ClassCastException e) {
            result = EXP_PARSER;
        } catch (StringIndexOutOfBoundsException e) {
            result = EXP_PARSER;
        }
        return result;
    }

    /**
     * 调用WebService并根据返回值的不同生成不同的Object对象封装结果，该结果为SoapObject对象形式。
     *
     * @param nameSpace
     * @param methodName    WebService的方法名
     * @param propertyNames 属性名称数组：调用WebService方法时需要设置的属性名称数组，若无则传空值
     * @param propertys     属性值数组：调用WebService方法时需要设置的属性值数组，若无则传空值
     * @param timeOut       超时时间：(毫秒)
     * @return 调用WebService方法后的结果对象
     */
    public static Object getWSDataWithObject(String nameSpace,
                                             String methodName, String[] propertyNames, String[] propertys,
                                             String wsdl, int timeOut) {
        // The result is a SoapObject, an EXP_ code string, or the raw body, so callers must check
        // its type.
        Object result = EXP_NETWORK;
        SoapObject request = new SoapObject(nameSpace, methodName);
        if (propertys != null) {
            for (int i = 0; i < propertys.length; i++) {
                request.addProperty(propertyNames[i], propertys[i]);
            }
        }
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.bodyOut = request;
        soapEnvelope.dotNet = true;

        HttpTransportSE ht = new HttpTransportSE(wsdl, timeOut);
        ht.debug = true;
        try {
            ht.call(nameSpace + methodName, soapEnvelope);
            // When the body is not a SoapObject the cast fails and the catch below returns the
            // body uncast.
            result = (SoapObject) soapEnvelope.bodyIn;
        } catch (IOException e) {
            result = EXP_NETWORK;
        } catch (XmlPullParserException e) {
            result = EXP_PARSER;
        } catch (NullPointerException e) {
            result = EXP_NOT_FIND_SERVER;
        } catch (ClassCastException e) {
            result = soapEnvelope.bodyIn;
        }
        return result;
    }
}
