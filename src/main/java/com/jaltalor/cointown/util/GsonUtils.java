/*
 * Parses JSON into the given Type with one shared Gson instance. Passing a Type allows generic
 * targets such as list types.
 */
package com.jaltalor.cointown.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
