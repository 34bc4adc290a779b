package com.melvotro.network.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Plain Gson: unlike the offline GsonUtil every field counts, @Expose or not. Dates in the cloud's
 * "yyyy-MM-dd HH:mm:ss" form.
 */
public class GsonHelper {
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static String createGsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T changeGsonToBean(String gsonString, Type type) {
        return gson.fromJson(gsonString, type);
    }

    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }
}
