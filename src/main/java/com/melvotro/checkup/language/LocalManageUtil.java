/*
 * Stores the system locale's language tag in private preferences. setLocal applies it to a new
 * configuration context, and setApplicationLanguage applies it in place to the application's
 * resources. getSetLanguageLocale is the read step both of them share. onConfigurationChanged
 * saves first and then applies, so the newly saved tag is the one used.
 */
package com.melvotro.checkup.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 多语言：保存系统语言，并把它设到 Context 和 Application 的资源上
 */
public class LocalManageUtil {
    private static final String SP_NAME = "language_setting";
    private static final String TAG_SYSTEM_LANGUAGE = "system_language";

    /**
     * 保存系统选择语言
     */
    public static void saveSystemCurrentLanguage(Context context) {
        // Resources.getSystem reads the device-wide setting, not this app's own configuration,
        // which may have been changed.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // an immediate read sees the new tag.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(TAG_SYSTEM_LANGUAGE, locale.toLanguageTag()).apply();
    }

    private static Locale getSetLanguageLocale(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String tag = sp.getString(TAG_SYSTEM_LANGUAGE, "");
        // A missing or empty tag, as before the first save, falls back to Locale.getDefault().
        return TextUtils.isEmpty(tag) ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }

    public static Context setLocal(Context context) {
        // The configuration is copied, so the context's own configuration is left unchanged; only
        // the returned context carries the new locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getSetLanguageLocale(context));
        return context.createConfigurationContext(config);
    }

    /**
     * 系统配置变化后，记下新的系统语言并重新设置
     */
    public static void onConfigurationChanged(Context context) {
        saveSystemCurrentLanguage(context);
        setApplicationLanguage(context);
    }

    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        // Unlike setLocal, this changes the live configuration in place and pushes it with
        // updateConfiguration, so it affects every user of the application resources.
        Configuration config = resources.getConfiguration();
        config.setLocale(getSetLanguageLocale(context));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
