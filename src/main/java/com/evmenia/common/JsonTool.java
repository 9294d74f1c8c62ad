package com.evmenia.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns JSON text into objects with gson. Bad or empty input gives null.
 */
public class JsonTool {

    private static final Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> T paraseObject(String json, Class<T> clazz) {
        return (T) paraseObject(json, (Type) clazz);
    }

    public static <T> T paraseObject(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            CommonTool.showLog("JsonTool: " + e.getMessage());
            return null;
        }
    }
}
