package com.zenreren.realtime.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Blocking GET of a JSON reply (run it off the main thread).
 */
public class WebApiUtil {

	private static final int TIMEOUT = 10000;

	/**
	 * The reply as a list of T: a JSON array gives one T per element, an object one T. Null when
	 * the request or the parse fails.
	 */
	public static <T> List<T> doGet(String url, Class<T> classOfT) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			JsonElement element = new JsonParser().parse(out.toString("UTF-8").trim());
			Gson gson = new Gson();
			List<T> list = new ArrayList<T>();
			if (element.isJsonArray()) {
				JsonArray array = element.getAsJsonArray();
				for (int i = 0; i < array.size(); i++) {
					list.add(gson.fromJson(array.get(i), classOfT));
				}
			} else if (element.isJsonObject()) {
				list.add(gson.fromJson(element, classOfT));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
