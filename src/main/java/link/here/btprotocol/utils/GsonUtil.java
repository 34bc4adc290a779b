/*
 * Thin static wrappers around one Gson instance, shared by all callers because Gson objects are
 * thread-safe; changeGsonToType takes a Type so generic targets such as lists keep their element
 * type.
 */
package link.here.btprotocol.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 转换工具（默认 Gson：所有字段参与转换，null 值不输出）
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String createGsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    public static <T> T changeGsonToType(String gsonString, Type type) {
        return gson.fromJson(gsonString, type);
    }
}
