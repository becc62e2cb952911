/*
 * Wraps two Gson instances: a plain one for parsing and a writer that leaves out fields marked
 * NotToJson when serializing.
 */
package com.zenreren.cpbase.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;

/**
 * Gson 解析与序列化工具；序列化时跳过标注了 @NotToJson 的属性
 */
public class GsonUtil {

    /**
     * 不参与 JSON 序列化的属性
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface NotToJson {
    }

    private static final Gson gson = new Gson();
    /**
     * The exclusion applies to serialization only, so marked fields are still filled when JSON is
     * parsed through gson.
     */
    private static final Gson writer = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(NotToJson.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static String toJson(Object object) {
        return writer.toJson(object);
    }

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> ArrayList<T> jsonToList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<T>();
        // The top-level JSON must be an array, because an object or primitive makes getAsJsonArray
        // throw. Each element is converted to cls separately, so [{...},{...}] gives a two-item
        // list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
