/*
 * Converts between JSON text and objects with Gson and swallows every exception: failures are
 * printed or logged and the method returns null instead of throwing.
 */
package com.mellevia.stu.notetool.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class JsonUtil {
    public static <T> T parseJson(String gsonString, Class<T> cls)
    {
        T t = null;
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        try {
            //传入json对象和对象类型,将json转成对象
            t = gson.fromJson(gsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("解析json时出错！",e.toString());

        }
        return t;
    }
    public static String toJson(Object t) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String text = null;
        try {
            text = gson.toJson(t);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static <T> String mapToJson(Map<String, T> map) {
        // A plain Gson is used here, so unlike toJson this output does HTML-escape those
        // characters.
        Gson gson = new Gson();
        String jsonStr = null;
        try {
            jsonStr = gson.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }


}
