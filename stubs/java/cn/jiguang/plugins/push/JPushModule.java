package cn.jiguang.plugins.push;

import android.app.Application;

/**
 * Stand-in for jpush-react-native's JPushModule (JPush push service): there is no push service
 * here, so nothing follows the activities.
 */
public class JPushModule {

    public static void registerActivityLifecycle(Application application) {
    }
}
