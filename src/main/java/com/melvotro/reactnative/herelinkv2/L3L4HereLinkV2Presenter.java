/*
 * Lazily created singleton that drives L3 and L4 locks the same way as the L2 presenter. It binds
 * the lock if the SDK has not bound its MAC, fetches instruction content and a sequence number
 * from the server, and sends them with CMD_71 to open or CMD_73 to calibrate through
 * HereLinkV2Presenter.execLockResultNotify. A server code of 304 triggers a rebind and retry.
 * Unlike L2, there is no -1 fallback, so every other nonzero code goes to the caller with an empty
 * MAC. The temporary password is the server's value after SDK conversion.
 */
package com.melvotro.reactnative.herelinkv2;

import android.content.Context;

import com.melvotro.reactnative.herelinkv2.httpapi.bean.GetTempPwdHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.OpenLockHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;

/**
 * 处理L3L4锁的SDK操作
 */
public class L3L4HereLinkV2Presenter {
    /**
     * The private constructor means instances come only from getInstance.
     */
    private L3L4HereLinkV2Presenter() {
        
    }
    private static L3L4HereLinkV2Presenter mInstance;
    public static L3L4HereLinkV2Presenter getInstance(){
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test keeps threads that waited on the lock from creating a second instance.
        if (mInstance == null){
            synchronized (L3L4HereLinkV2Presenter.class){
                if (mInstance == null){
                    mInstance = new L3L4HereLinkV2Presenter();
                }
            }

        }

        return mInstance;
    }

    /**
     * L3L4锁蓝牙校准
     *
     * @param context     ApplicationContext
     * @param appId       appId
     * @param lockmac     蓝牙Mac
     * @param pid         业管提供的huid
     * @param huid        华米Id
     * @param lockBtExecuteCallBack 校准结果十进制返回
     */
    public void adjustLockTime(final Context context, final String appId, final String lockmac, final String pid, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Parameters here are ordered context, appId, MAC, pid, huid, which differs from openLock
        // and from the L2 calibration; callers must match this order.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockmac)) {
            bindAdjustLockTime(context, appId, lockmac, pid, huid, lockBtExecuteCallBack);
        } else {
            execAdjustLockTime(context, appId, lockmac, pid, huid, lockBtExecuteCallBack);
        }

    }

    /**
     * 绑定锁
     *
     * @param lockBtExecuteCallBack
     */
    private void bindAdjustLockTime(final Context activity, final String appId, final String lockmac, final String pid, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockmac, pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String mac, int code, String reason) {
                // Only bind code 1 continues to the server request; any other code goes back
                // unchanged.
                if (code != 1) {
                    lockBtExecuteCallBack.result(mac, code, reason);
                    return;
                }
                execAdjustLockTime(activity, appId, lockmac, pid, huid, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * 调用接口获取lockKey进行校准
     *
     * @param activity
     * @param appId
     * @param lockmac
     * @param pid
     * @param huid
     * @param lockBtExecuteCallBack
     */
    private void execAdjustLockTime(final Context activity, final String appId, final String lockmac, final String pid, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        //调用接口去获取lockKey
        HttpApiPresenter.getInstance().adjustLockTime(appId, pid, new LockApiExecuteCallBack<OpenLockHttpBean>() {
            @Override
            public void result(int resultCode, String resultMessage, OpenLockHttpBean data) {
                // A 304 response rebinds and asks again, and this repeats while the server keeps
                // answering 304.
                if (resultCode == 304) {
                    bindAdjustLockTime(activity, appId, lockmac, pid, huid, lockBtExecuteCallBack);
                    return;
                }
                if (resultCode != 0) {
                    // With no offline fallback for these locks, -1 and every other nonzero code
                    // end the flow here with an empty MAC.
                    lockBtExecuteCallBack.result("", resultCode, resultMessage);
                    return;
                }


                // The server's instruction content and sequence number are sent with CMD_73
                // through the shared presenter, which reports the lock's result.
                HereLinkV2Presenter.getInstance().execLockResultNotify(activity, lockmac, HereLinkEnumCmd.CMD_73, data.getInstructionContent(), huid, pid, data.getSeqNum(), "", lockBtExecuteCallBack);
            }
        });
    }
    /**
     * L3L4锁蓝牙开锁
     *
     * @param context     ApplicationContext
     * @param lockMac     蓝牙Mac
     * @param huid        华米Id
     * @param appId       软件id
     * @param pid         债务人
     * @param lockBtExecuteCallBack 响应的结果回调
     */
    public void openLock(final Context context, final String lockMac, final String huid, final String appId, final String pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Same bind check as calibration: an unbound MAC is bound first, and a bound one goes
        // straight to the server.
        if (!HereLinkManager.getInstance().isSdkBindLock(lockMac)) {
            bindLockAndOpenLock(context, lockMac, huid, appId, pid, lockBtExecuteCallBack);
        } else {
            execUserOpenLock(context, lockMac, huid, appId, pid, lockBtExecuteCallBack);
        }
    }
    /**
     * 绑定锁
     *
     * @param lockBtExecuteCallBack
     */
    private void bindLockAndOpenLock(final Context activity, final String lockMac, final String huid, final String appId, final String pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, lockMac, pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String mac, int code, String reason) {
                // Only bind code 1 continues; any other code goes back as the SDK reported it.
                if (code != 1) {
                    lockBtExecuteCallBack.result(mac, code, reason);
                    return;
                }
                execUserOpenLock(activity, lockMac, huid, appId, pid, lockBtExecuteCallBack);
            }
        });
    }
    /**
     * 执行开锁
     * @param activity
     * @param lockMac
     * @param huid
     * @param appId
     * @param pid
     * @param lockBtExecuteCallBack
     */
    private void execUserOpenLock(final Context activity, final String lockMac, final String huid, final String appId, final String pid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().openLock(lockMac, huid, appId, pid, new LockApiExecuteCallBack<OpenLockHttpBean>() {
            @Override
            public void result(int resultCode, String resultMessage, OpenLockHttpBean data) {
                if (resultCode == 304) {
                    // A 304 response rebinds the lock and requests the open instruction again.
                    bindLockAndOpenLock(activity, lockMac, huid, appId, pid, lockBtExecuteCallBack);
                    return;
                }

                if (resultCode != 0) {
                    // Any other nonzero code, -1 included, is returned with an empty MAC because
                    // no Bluetooth command was sent.
                    lockBtExecuteCallBack.result("", resultCode, resultMessage);
                    return;
                }

                // A successful response sends CMD_71 with the server's instruction content and
                // sequence number through the shared presenter.
                HereLinkV2Presenter.getInstance().execLockResultNotify(activity, lockMac, HereLinkEnumCmd.CMD_71, data.getInstructionContent(), huid, pid, data.getSeqNum(), "", lockBtExecuteCallBack);

            }
        });
    }
    /**
     * 通过请求服务端获取随机密码，然后转化为手机短连接时间密码
     *
     * @param appId
     * @param lockId
     * @param callBack
     */
    public void getTempPwd(final String appId, final String lockId, final LockApiExecuteCallBack<GetTempPwdHttpBean> callBack) {
        HttpApiPresenter.getInstance().getTempPwd(appId, lockId, new LockApiExecuteCallBack<GetTempPwdHttpBean>() {
            @Override
            public void result(final int resultCode, final String resultMessage, final GetTempPwdHttpBean serverData) {
                // Unlike L2, a -1 code is not handled separately here; every nonzero server code
                // is returned with null data.
                if (resultCode != 0) {
                    callBack.result(resultCode, resultMessage, null);
                    return;
                }

                // The server's random password is converted by the SDK before it is returned to
                // the caller.
                HereLinkAPI.showRandomPwd(serverData.getPasswd(), new LockApiExecuteCallBack<String>() {
                    @Override
                    public void result(int pwdCode, String pwdMessage, String data) {
                        if (pwdCode != 0) {
                            // A failed conversion reports its own code and message with null data.
                            callBack.result(pwdCode, pwdMessage, null);
                            return;
                        }

                        // Only the password field is replaced; the other fields of the server bean
                        // are returned as the server sent them.
                        serverData.setPasswd(data);

                        callBack.result(pwdCode, pwdMessage, serverData);
                    }
                });

            }
        });
    }
}
