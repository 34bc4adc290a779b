package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan SDK's InitListener: the result of init.
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
