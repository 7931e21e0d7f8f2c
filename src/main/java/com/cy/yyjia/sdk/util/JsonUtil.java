/*
 * Builds beans from JSON text by reflection: parseObject and parseArray hand each JSONObject to
 * fill, which creates the bean through its no-argument constructor and copies matching keys into
 * non-static String fields.
 */
package com.cy.yyjia.sdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a bean's String fields from the JSON keys of the same names.
 */
public class JsonUtil {

    /**
     * Any failure, from malformed JSON to a class without a usable no-argument constructor, is
     * logged and gives null.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return fill(new JSONObject(json), clazz);
        } catch (Exception e) {
            LogUtil.log("parseObject " + e);
            return null;
        }
    }

    /**
     * An error stops the loop but keeps the beans already added, so [{"a":"1"},5] yields a list of
     * one; malformed JSON yields an empty list, never null.
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(fill(array.getJSONObject(i), clazz));
            }
        } catch (Exception e) {
            LogUtil.log("parseArray " + e);
        }
        return list;
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return parseArray(json, clazz);
    }

    private static <T> T fill(JSONObject object, Class<T> clazz) throws ReflectiveOperationException, JSONException {
        T bean = clazz.getDeclaredConstructor().newInstance();
        for (Field field : clazz.getDeclaredFields()) {
            // Fields of other types and keys with no matching field are skipped; getString turns a
            // number such as 12 into "12".
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers()) && object.has(field.getName())) {
                field.setAccessible(true);
                field.set(bean, object.getString(field.getName()));
            }
        }
        return bean;
    }
}
