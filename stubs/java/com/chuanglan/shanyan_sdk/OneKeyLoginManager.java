package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the ShanYan one-key-login SDK, a carrier sign-in service that is not reachable
 * here: init and openLoginAuth answer NOT_AVAILABLE, no auth page opens and no login is given.
 */
public class OneKeyLoginManager {
    public static final int NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE_MSG = "一键登录服务不可用";
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openLoginAuthListener, OneKeyLoginListener oneKeyLoginListener) {
        openLoginAuthListener.getOpenLoginAuthStatus(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }

    public void finishAuthActivity() {
    }
}
