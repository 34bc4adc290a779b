/*
 * Wraps one shared Gson instance that converts objects to and from JSON strings, including generic
 * types given as a Type or as a List element class.
 */
package com.facebook.react.modules.network.offline;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {
    private static Gson gson = null;
    static {
        if (gson == null) {
            GsonBuilder gb = new GsonBuilder();
            // Dates parse and print with this pattern, which applies to HttpApiResult's time
            // field.
            gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
            // Only fields marked @Expose take part, so a bean class must annotate each field that
            // should be read or written. Map and list contents are converted as usual.
            gb.excludeFieldsWithoutExposeAnnotation();
            gson = gb.create();
        }
    }

    /**
     * 将对象转成Gson字符串
     * @param object
     * @return
     */
    public static String createGsonString(Object object) {
        return gson.toJson(object);
    }


    /**
     * 将Gson字符串转成对象
     * @param gsonString
     * @return
     */
    public static <T> T changeGsonToBean(String gsonString, Type type) {
        return gson.fromJson(gsonString, type);
    }

    /**
     * 将Gson字符串转成对象
     * @param gsonString
     * @return
     */
    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    /**
     * 将Gson字符串转成列表
     * @param gsonString
     * @return
     */
    public static <T> List<T> changeGsonToList(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
    }


}
