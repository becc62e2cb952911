/*
 * URL-decodes, in place, every non-static, non-final String field in an object graph, using
 * reflection to walk nested objects, collections and object arrays. An IdentityHashMap of visited
 * objects makes shared or cyclic references get handled only once.
 */
package com.zenreren.cpbase.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 对 Bean（或 Bean 的列表）中的 String 属性就地做 URL 解码，嵌套的 Bean 与列表一并处理
 */
public class ClassURLDecoderUtil {

    public static void decode(Object object, String charset) {
        decode(object, charset, new IdentityHashMap<Object, Boolean>());
    }

    private static void decode(Object object, String charset, Map<Object, Boolean> done) {
        // Strings, numbers, booleans, characters and enums return at once, so a String passed in
        // directly or sitting in a collection is never changed; only String fields get replaced.
        if (object == null || done.containsKey(object) || isPlain(object.getClass())) {
            return;
        }
        done.put(object, Boolean.TRUE);
        if (object instanceof Collection) {
            for (Object item : (Collection<?>) object) {
                decode(item, charset, done);
            }
            return;
        }
        if (object instanceof Object[]) {
            for (Object item : (Object[]) object) {
                decode(item, charset, done);
            }
            return;
        }
        Class<?> c = object.getClass();
        // Climbs the superclass chain but stops at classes whose names start with java. or
        // android., so their fields are never touched.
        while (c != null && c != Object.class && !c.getName().startsWith("java.") && !c.getName().startsWith("android.")) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof String) {
                        field.set(object, decodeText((String) value, charset));
                    } else if (value != null && !field.getType().isPrimitive()) {
                        decode(value, charset, done);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            c = c.getSuperclass();
        }
    }

    private static boolean isPlain(Class<?> c) {
        return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
                || c == Character.class || c.isEnum();
    }

    private static String decodeText(String text, String charset) {
        try {
            // Plus signs are escaped first so URLDecoder keeps them instead of turning them into
            // spaces, which makes "a+b%20c" become "a+b c"; a malformed escape such as "%zz"
            // throws, and the original text is returned.
            return URLDecoder.decode(text.replace("+", "%2B"), charset);
        } catch (Exception e) {
            return text;
        }
    }
}
