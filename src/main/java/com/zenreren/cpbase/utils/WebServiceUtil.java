/*
 * Calls SOAP 1.1 web services through ksoap2 in .NET style, after first checking that a network is
 * available. Both methods take parallel name and value arrays for the request parameters.
 * getWSDataWithXml returns the response element cut from the raw HTTP dump with an XML declaration
 * added, while getWSDataWithObject returns the parsed body. Failures come back as the EXP_*
 * strings rather than as exceptions, so callers check for those values first.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtil {

	/**
	 * Returned in place of data, so a caller has to compare the result with these strings before
	 * parsing it.
	 */
	public final static String EXP_NETWORK = "EXP_NETWORK";
	public final static String EXP_PARSER = "EXP_PARSER";
	public final static String EXP_NOT_FIND_SERVER = "EXP_NOT_FIND_SERVER";
	public final static String EXP_NO_NETWORK = "EXP_NO_NETWORK";

	/**
	 * 通用的webservice调用方法，返回响应的xml文本
	 * 
	 * @param methodName
	 *            函数名称
	 * @param paramNames
	 *            参数名数组
	 * @param paramValues
	 *            对应参数值数组
	 * @param serviceUrl
	 *            url地址
	 * @param time_out
	 *            连接超时时间
	 */
	public static String getWSDataWithXml(Context context, String nameSpace, String methodName, String[] paramNames,
			String[] paramValues, String serviceUrl, int time_out) {

		// Done before any request is built, so nothing is sent when the state is 0.
		int netWorkState = FtpServerUtil.getNetworkState();
		if (netWorkState == 0) {// 无网络连接
			return EXP_NO_NETWORK;
		}

		SoapObject envObj = new SoapObject(nameSpace, methodName);
		// Names and values are paired by index, and paramNames must be at least as long as
		// paramValues; with null values the request has no parameters.
		if (paramValues != null) {
			for (int i = 0; i < paramValues.length; i++) {
				envObj.addProperty(paramNames[i], paramValues[i]);
			}
		}

		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = envObj;
		// With dotNet set, ksoap2 qualifies the parameters for .NET services.
		envelope.dotNet = true;
		HttpTransportSE transportSE = new HttpTransportSE(serviceUrl, time_out);
		// ksoap2 records responseDump only when debug is on, and the XML extraction below reads
		// it.
		transportSE.debug = true;
		String result = EXP_NETWORK;

		// The SOAP action passed to call is nameSpace and methodName joined with no separator
		// added.
		try {
			// 建立连接并返回结果
			transportSE.call(nameSpace + methodName, envelope);
			SoapObject soapObject = (SoapObject) envelope.bodyIn;
			if (soapObject != null) {
				String responseDump = transportSE.responseDump;
				String startFlag = "<" + methodName + "Response";
				String endFlag = "</" + methodName + "Response>";
				// Slices from "<nameResponse" through the end of "</nameResponse>", dropping the
				// envelope. If the start tag is absent, indexOf gives -1 and substring throws,
				// which is reported as EXP_PARSER.
				int resultIndex = responseDump.indexOf(startFlag);
				int offsetIndex = responseDump.indexOf(endFlag) + endFlag.length();
				responseDump = responseDump.substring(resultIndex, offsetIndex);
				result = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + responseDump;
			} else {
				// A call that completes with no body gives null, which is distinct from every
				// error string.
				result = null;
			}
		} catch (IOException e) {
			result = EXP_NETWORK;
		} catch (XmlPullParserException e) {
			result = EXP_PARSER;
		} catch (NullPointerException e) {
			// A null pointer anywhere in the call or the extraction is reported as the server not
			// being found.
			result = EXP_NOT_FIND_SERVER;
		} catch (ClassCastException e) {
			// Thrown when bodyIn is not a SoapObject, for example when the service returns a
			// fault, and reported as a parse error.
			result = EXP_PARSER;
		} catch (StringIndexOutOfBoundsException e) {
			result = EXP_PARSER;
		}
		return result;
	}

	/**
	 * 通用的webservice调用方法，返回响应对象
	 * 
	 * @param methodName
	 *            函数名称
	 * @param paramNames
	 *            参数名数组
	 * @param paramValues
	 *            对应参数值数组
	 * @param serviceUrl
	 *            url地址
	 * @param time_out
	 *            连接超时时间
	 */
	public static Object getWSDataWithObject(String nameSpace, String methodName, String[] paramNames,
			String[] paramValues, String serviceUrl, int time_out) {

		int netWorkState = FtpServerUtil.getNetworkState();
		if (netWorkState == 0) {// 无网络连接
			return EXP_NO_NETWORK;
		}

		SoapObject envObj = new SoapObject(nameSpace, methodName);

		if (paramValues != null) {
			for (int i = 0; i < paramValues.length; i++) {
				envObj.addProperty(paramNames[i], paramValues[i]);
			}
		}

		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = envObj;
		envelope.dotNet = true;
		HttpTransportSE transportSE = new HttpTransportSE(serviceUrl, time_out);
		transportSE.debug = true;
		// The result is a String holding an EXP_* value on failure and otherwise the response
		// body, so callers branch on its type.
		Object returnObject = EXP_NETWORK;

		try {
			// 建立连接并返回结果
			transportSE.call(nameSpace + methodName, envelope);
			returnObject = (SoapObject) envelope.bodyIn;
		} catch (IOException e) {
			returnObject = EXP_NETWORK;
		} catch (XmlPullParserException e) {
			returnObject = EXP_PARSER;
		} catch (NullPointerException e) {
			returnObject = EXP_NOT_FIND_SERVER;
		} catch (ClassCastException e) {
			// On a cast failure the raw bodyIn, such as a fault object, is returned for the caller
			// to inspect.
			returnObject = envelope.bodyIn;
		}
		return returnObject;
	}
}
