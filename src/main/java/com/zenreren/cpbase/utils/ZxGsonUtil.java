/*
 * Instance wrapper that forwards JSON-to-object and JSON-to-list parsing to the static GsonUtil
 * methods, for callers that need an object rather than a static call.
 */
package com.zenreren.cpbase.utils;

import java.util.ArrayList;

/**
 * Gson 解析工具（实例方法），同 GsonUtil
 */
public class ZxGsonUtil {

    public ZxGsonUtil() {
    }

    public <T> T jsonToObject(String json, Class<T> cls) {
        return GsonUtil.jsonToObject(json, cls);
    }

    public <T> ArrayList<T> jsonToList(String json, Class<T> cls) {
        return GsonUtil.jsonToList(json, cls);
    }
}
