/*
 * Applies the app's chosen locale to the application context and keeps a static reference to the
 * running application. attachBaseContext records the system language before wrapping the base
 * context with the chosen locale, onConfigurationChanged re-applies it after system changes, and
 * getInstance returns null until onCreate has run.
 */
package com.melvotro.checkup.language;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class LanguageApplication extends Application {
    private static LanguageApplication _context;

    @Override
    public void attachBaseContext(Context base) {
        //保存系统选择语言
        LocalManageUtil.saveSystemCurrentLanguage(base);
        super.attachBaseContext(LocalManageUtil.setLocal(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalManageUtil.onConfigurationChanged(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalManageUtil.setApplicationLanguage(this);
        _context = this;
    }

    public static LanguageApplication getInstance() {
        return _context;
    }
}
