/*
 * Type-dispatching wrapper over the app's default SharedPreferences. Put and get pick the matching
 * typed method from the value's runtime class, while remove, clear, contains and getAll pass
 * straight through. Every write goes through SharedPreferencesCompat.apply, which commits
 * synchronously, so a call returns only after the write and reports commit's result.
 */
package com.facebook.react.modules.network.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;
import java.util.Map;

/** 存储数据工具类 */
public class SharedPreferencesUtil {
  /**
   * 存储
   *
   * @param context
   * @param key
   * @param object
   */
  public static boolean put(Context context, String key, Object object) {
    SharedPreferences sp = getSharedPreferences(context);
    Editor editor = sp.edit();
    // A null value writes nothing and returns false, and any existing entry under the key stays.
    if (object != null) {
      if (object instanceof String) {
        editor.putString(key, (String) object);
      } else if (object instanceof Integer) {
        editor.putInt(key, (Integer) object);
      } else if (object instanceof Boolean) {
        editor.putBoolean(key, (Boolean) object);
      } else if (object instanceof Float) {
        editor.putFloat(key, (Float) object);
      } else if (object instanceof Long) {
        editor.putLong(key, (Long) object);
      } else {
        // Any other type is stored as its toString text, so reading it back needs a String
        // default.
        editor.putString(key, object.toString());
      }

      return SharedPreferencesCompat.apply(editor);
    }
    return false;
  }

  /**
   * 获取
   *
   * @param context
   * @param key
   * @param defaultObject
   * @return
   */
  public static Object get(Context context, String key, Object defaultObject) {
    SharedPreferences sp = getSharedPreferences(context);

    // The default's class decides which typed getter runs, so it must match the stored type: a
    // String default on a key holding an int makes SharedPreferences throw ClassCastException. A
    // null or unsupported default returns null without reading.
    if (defaultObject instanceof String) {
      return sp.getString(key, (String) defaultObject);
    } else if (defaultObject instanceof Integer) {
      return sp.getInt(key, (Integer) defaultObject);
    } else if (defaultObject instanceof Boolean) {
      return sp.getBoolean(key, (Boolean) defaultObject);
    } else if (defaultObject instanceof Float) {
      return sp.getFloat(key, (Float) defaultObject);
    } else if (defaultObject instanceof Long) {
      return sp.getLong(key, (Long) defaultObject);
    } else {
      return null;
    }
  }

  /**
   * 移除
   *
   * @param context
   * @param key
   */
  public static void remove(Context context, String key) {
    SharedPreferences sp = getSharedPreferences(context);
    Editor editor = sp.edit();
    editor.remove(key);
    SharedPreferencesCompat.apply(editor);
  }

  /**
   * 清空所有信息
   *
   * @param context
   */
  public static void clear(Context context) {
    SharedPreferences sp = getSharedPreferences(context);
    Editor editor = sp.edit();
    // Removes every key in the default preferences, including HttpCacheUtil's cached responses and
    // login number.
    editor.clear();
    SharedPreferencesCompat.apply(editor);
  }

  /**
   * 查询key是否已经存在
   *
   * @param context
   * @param key
   * @return
   */
  public static boolean contains(Context context, String key) {
    SharedPreferences sp = getSharedPreferences(context);
    return sp.contains(key);
  }

  /**
   * 返回所有键值对
   *
   * @param context
   * @return
   */
  public static Map<String, ?> getAll(Context context) {
    SharedPreferences sp = getSharedPreferences(context);
    return sp.getAll();
  }

  /** 创建一个解决 SharedPreferencesCompat.apply 方法的一个兼容类 */
  private static class SharedPreferencesCompat {
    /**
     * Resolved once, when the class is first used; null where Editor has no apply method.
     */
    private static final Method sApplyMethod = findApplyMethod();

    /** 反射查找 apply 方法 */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Method findApplyMethod() {
      try {
        Class clz = Editor.class;
        return clz.getMethod("apply");
      } catch (NoSuchMethodException e) {
      }

      return null;
    }

    /** 使用 commit 同步提交 */
    public static boolean apply(Editor editor) {
      // Despite the name, this writes synchronously and returns false when the write to disk
      // fails.
      return editor.commit();
    }
  }

  /** 获取PreferenceManager.getDefaultSharedPreferences */
  private static SharedPreferences getSharedPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
}
