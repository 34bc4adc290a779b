package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan SDK's OpenLoginAuthListener: whether the auth page opened.
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
