package com.belvovio.kegongchang.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * One shared Gson for turning JSON into objects, maps and lists.
 */
public class GsonHelper {

    private static GsonHelper instance;

    private final Gson gson = new Gson();

    private GsonHelper() {
    }

    public static synchronized GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    public <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * A JSON object as a map. String values stay Strings (numbers become Doubles, nested objects
     * maps).
     */
    public Map<String, Object> jsonToMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public <T> List<T> jsonToList(String json, TypeToken<List<T>> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }
}
