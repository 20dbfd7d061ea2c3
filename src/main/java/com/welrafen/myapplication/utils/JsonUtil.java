/*
 * Converts objects to and from JSON through one shared Gson instance.
 */
package com.welrafen.myapplication.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson转换
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        // For generic targets such as a list of beans, where a Class can't carry the element type.
        return gson.fromJson(json, typeOfT);
    }
}
