/*
 * Carries a single lock ID string, exposed through a getter only.
 */
package com.melvotro.reactnative.herelinkv2.httpapi.bean;

//注册门锁 返回数据bean
public class RegisterLockHttpBean {
    private String lockId;//锁Id

    public String getLockId() {
        return lockId;
    }
}
