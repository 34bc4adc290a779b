/*
 * Removes a card from a lock. The server first produces a removal instruction for the given card
 * index, and that instruction is then sent to the lock as CMD_34. If the SDK has not yet bound the
 * lock for this mac, HereLinkAPI.userInBusinessBindLock runs first and the removal goes ahead only
 * on status 1. A 304 reply from the server goes back through that binding step and then asks the
 * server again.
 */
package com.melvotro.reactnative.herelinkv2.card;

import android.app.Activity;

import com.melvotro.reactnative.herelinkv2.HereLinkV2Presenter;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UnbindCardHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;

public class RemoveCardPersenter {


    /**
     * Shared singleton created on first use by getInstance. It holds no other fields, so every
     * call carries its own arguments.
     */
    private static RemoveCardPersenter mInstance;

    /**
     * Double-checked locking, so concurrent first calls still build only one instance.
     */
    public static RemoveCardPersenter getInstance() {
        if (mInstance == null) {
            synchronized (RemoveCardPersenter.class) {
                if (mInstance == null) {
                    mInstance = new RemoveCardPersenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 删除卡统一方式
     *
     * @param cardIndex 由于标识，是唯一彻底
     */
    public void onRemoveCard(final Activity activity, final String mac, final String cardIndex, final String appid,
                             final String pid, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // When the SDK already reports the lock as bound, binding is skipped and execRemoveCard
        // runs directly.
        boolean isSdkBindLock = HereLinkManager.getInstance().isSdkBindLock(mac);
        if (!isSdkBindLock) {
            bindLockAndRemoveCard(activity, mac, cardIndex, appid, pid, huid, lockBtExecuteCallBack);
        } else {
            execRemoveCard(activity, mac, cardIndex, appid, pid, huid, lockBtExecuteCallBack);
        }
    }


    private void bindLockAndRemoveCard(final Activity activity, final String mac, final String cardIndex, final String appid, final String pid, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, mac, pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String result, int status, String data) {
                // Only status 1 counts as a successful bind. Any other status goes to the caller
                // with result and data unchanged.
                if (1 != status) {
                    lockBtExecuteCallBack.result(result, status, data);
                    return;
                }
                execRemoveCard(activity, mac, cardIndex, appid, pid, huid, lockBtExecuteCallBack);

            }
        });
    }

    private void execRemoveCard(final Activity activity, final String mac, final String cardIndex,
                                final String appid, final String pid,
                                final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Sends appid, pid and cardIndex to the server, whose reply carries the instruction and
        // sequence number for the lock.
        HttpApiPresenter.getInstance().starIotUserLockCardRemove(appid, pid, cardIndex, new LockApiExecuteCallBack<UnbindCardHttpBean>() {
            @Override
            public void result(int status, String message, UnbindCardHttpBean unbindCardHttpBean) {
                // On 304 the flow binds the lock again, and when that bind succeeds it calls
                // execRemoveCard again from the start.
                if (304 == status) {
                    bindLockAndRemoveCard(activity, mac, cardIndex, appid, pid, huid, lockBtExecuteCallBack);
                    return;
                }
                if (0 != status) {
                    lockBtExecuteCallBack.result("", status, message);
                    return;
                }
                // Server success is status 0. The lock's result, status and data from CMD_34 are
                // passed to the caller without remapping.
                HereLinkV2Presenter.getInstance().execLockResultNotify(activity, mac, HereLinkEnumCmd.CMD_34,
                        unbindCardHttpBean.getInstruction(),
                        huid, pid, unbindCardHttpBean.getSeqNum(), "",
                        new LockBtExecuteCallBack() {
                            @Override
                            public void result(String result, int status, String data) {
                                lockBtExecuteCallBack.result(result, status, data);
                            }
                        });
            }
        });

    }
}
