package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan SDK's OneKeyLoginListener: what the user did on the auth page.
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
