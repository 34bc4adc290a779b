/*
 * Runs the card operations for a lock (reading a card and binding a card) by chaining asynchronous
 * steps, and reports every outcome through the caller's LockBtExecuteCallBack. Each public entry
 * first asks HereLinkManager whether the SDK has already bound the lock with this mac. If it has
 * not, HereLinkAPI.userInBusinessBindLock runs first, and the flow goes on only when it reports
 * status 1. The flow then gets an instruction and sequence number from HttpApiPresenter and sends
 * them to the lock through HereLinkV2Presenter.execLockResultNotify. When a server step returns
 * 304, the flow goes back through the binding step and then starts that server step again.
 */
package com.melvotro.reactnative.herelinkv2.card;

import android.app.Activity;

import com.melvotro.reactnative.herelinkv2.HereLinkV2Presenter;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.ReadCardHttpBean;
import com.melvotro.reactnative.herelinkv2.httpapi.bean.UserLockCardBindBean;
import com.melvotro.reactnative.herelinkv2.httpapi.presenter.HttpApiPresenter;

import link.here.btprotocol.HereLinkAPI;
import link.here.btprotocol.HereLinkEnumCmd;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.LockBtExecuteCallBack;
import link.here.btprotocol.http.bean.UserLockCPUSetSecret;

/**
 * Holds no state apart from its singleton. Each flow keeps its arguments in final parameters,
 * which the anonymous callbacks capture, so separate calls do not share data.
 */
public class BindCardPersenter {

    /**
     * Lazily created by getInstance and never reset, so all callers share one instance.
     */
    private static BindCardPersenter mInstance;

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads from each building one.
     */
    public static BindCardPersenter getInstance() {
        if (mInstance == null) {
            synchronized (BindCardPersenter.class) {
                if (mInstance == null) {
                    mInstance = new BindCardPersenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 通用方式读卡
     */
    public void onCommonReadCard(final Activity activity, final String mac, final String appid, final String pid,
                                 final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Skips the binding round trip when the SDK already reports the lock as bound for this
        // mac; otherwise the read runs only after binding succeeds.
        boolean isSdkBindLock = HereLinkManager.getInstance().isSdkBindLock(mac);
        if (!isSdkBindLock) {
            bindLockAndCommonReadCard(activity, mac, appid, pid, huid, lockBtExecuteCallBack);
        } else {
            commonReadCard(activity, mac, appid, pid, huid, lockBtExecuteCallBack);
        }
    }

    private void bindLockAndCommonReadCard(final Activity activity, final String mac, final String appid, final String pid,
                                           final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Bluetooth-side callbacks treat 1 as success. Any other status goes to the caller with
        // result and data unchanged, and the read is not tried.
        HereLinkAPI.userInBusinessBindLock(activity, mac, pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String result, int status, String data) {
                if (1 != status) {
                    lockBtExecuteCallBack.result(result, status, data);
                    return;
                }
                commonReadCard(activity, mac, appid, pid, huid, lockBtExecuteCallBack);
            }
        });
    }

    private void commonReadCard(final Activity activity, final String mac, final String appid, final String pid,
                                final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Asks the server for the read-card instruction for this appid and pid. The instruction
        // and sequence number in the reply are what the lock must receive next.
        HttpApiPresenter.getInstance().starIotUserLockCardRead(appid, pid, new LockApiExecuteCallBack<ReadCardHttpBean>() {
            @Override
            public void result(int status, String message, ReadCardHttpBean readCardHttpBean) {
                // On a 304 reply this path binds the lock again. When that bind succeeds it calls
                // back into commonReadCard, which requests the instruction again from the start.
                if (304 == status) {
                    bindLockAndCommonReadCard(activity, mac, appid, pid, huid, lockBtExecuteCallBack);
                    return;
                }
                // Server callbacks use 0 for success, unlike the Bluetooth steps. A failure gives
                // the caller an empty result and puts the server message in the data slot.
                if (0 != status) {
                    lockBtExecuteCallBack.result("", status, message);
                    return;
                }
                // Sends the server instruction to the lock as CMD_43 with the server sequence
                // number. The lock's result, status and error go to the caller without any
                // remapping.
                HereLinkV2Presenter.getInstance().execLockResultNotify(activity, mac, HereLinkEnumCmd.CMD_43,
                        readCardHttpBean.getInstruction(), huid, pid,
                        readCardHttpBean.getSeqNum(), "", new LockBtExecuteCallBack() {
                            @Override
                            public void result(String result, int status, String error) {
                                lockBtExecuteCallBack.result(result, status, error);
                            }
                        });
            }
        });
    }

    /**
     * 绑定androidphone、watch、iwatch统一方式
     *
     * @param cardId    由于标识，是唯一彻底
     */
    public void onBindCommonCard(final Activity activity, final String mac, final String name,
                                 final String cardId, final String startTime, final String endTime,
                                 final String appid, final String pid, final String huid,
                                 final LockBtExecuteCallBack lockBtExecuteCallBack) {

        // Same bind-first choice as onCommonReadCard. After this, bindCommonCard runs either at
        // once or only when userInBusinessBindLock reports status 1.
        boolean isSdkBindLock = HereLinkManager.getInstance().isSdkBindLock(mac);
        if (!isSdkBindLock) {
            bindLockAndBindCommonCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
        } else {
            bindCommonCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
        }
    }

    private void bindLockAndBindCommonCard(final Activity activity, final String mac, final String name, final String cardId, final String startTime, final String endTime, final String appid, final String pid, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, mac, pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String result, int status, String data) {
                if (1 != status) {
                    lockBtExecuteCallBack.result(result, status, data);
                    return;
                }
                bindCommonCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
            }
        });
    }

    /**
     * Three steps in order: set the CPU secret on the lock, register the card with the server as
     * type "0C", then send the server's CMD_33 instruction to the lock. Each step runs only if the
     * one before it succeeded.
     */
    private void bindCommonCard(final Activity activity, final String mac, final String name, final String cardId,
                                final String startTime, final String endTime, final String appid, final String pid,
                                final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        //添加CPU卡
        HereLinkAPI.execLockCPUSetSecret(activity, mac, pid, "FORCEAUTHIGNORE", new LockApiExecuteCallBack<UserLockCPUSetSecret>() {
            @Override
            public void result(int status, String message, UserLockCPUSetSecret userLockCPUSetSecret) {
                // If the CPU-secret step fails, the literal "FORCEAUTHIGNORE" is returned as the
                // result string, together with that step's status and message.
                if (1 != status) {
                    lockBtExecuteCallBack.result("FORCEAUTHIGNORE", status, message);
                    return;
                }
                // The caller's cardId, name, start time and end time go to the server unchanged.
                // The card type is fixed at "0C" for this path.
                HttpApiPresenter.getInstance().starIotUserLockCardBind(appid, pid, name, cardId, startTime, endTime,
                        "0C", new LockApiExecuteCallBack<UserLockCardBindBean>() {
                            @Override
                            public void result(int status, String message, UserLockCardBindBean userLockCardBindBean) {
                                // A 304 reply from the server restarts the whole chain through the
                                // binding step. The CPU-secret step therefore runs again before
                                // the server bind is retried.
                                if (304 == status) {
                                    bindLockAndBindCommonCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
                                    return;
                                }
                                if (0 != status) {
                                    lockBtExecuteCallBack.result("", status, message);
                                    return;
                                }
                                HereLinkV2Presenter.getInstance().execLockResultNotify(activity, mac, HereLinkEnumCmd.CMD_33,
                                        userLockCardBindBean.getInstruction(),
                                        huid, pid, userLockCardBindBean.getSeqNum(), "",
                                        new LockBtExecuteCallBack() {
                                            @Override
                                            public void result(String result, int status, String data) {
                                                // The final status is normalised. With 719 the
                                                // status is kept and data is replaced by cardId, so
                                                // the caller learns which card is meant. Statuses 1,
                                                // 0 and 715 pass through unchanged. Any other status
                                                // becomes 300 and keeps the lock's data: for
                                                // example, 702 reaches the caller as 300.
                                                if (719 == status) {
                                                    data = cardId;
                                                } else {
                                                    if (1 != status && 0 != status && 715 != status) {
                                                        status = 300;
                                                    }
                                                }
                                                lockBtExecuteCallBack.result(result, status, data);
                                            }
                                        });
                            }
                        });
            }
        });

    }

    /**
     * 绑定华为手表统一方式
     *
     * @param cardId    由于标识，是唯一彻底
     */
    public void onBindHuaWeiCard(final Activity activity, final String mac, final String name,
                                 final String cardId, final String startTime, final String endTime,
                                 final String appid, final String pid, final String huid,
                                 final LockBtExecuteCallBack lockBtExecuteCallBack) {

        // Chooses the binding-first path or the direct path the same way as the other entries, so
        // bindHuaWeiCard always runs on a lock the SDK reports as bound.
        boolean isSdkBindLock = HereLinkManager.getInstance().isSdkBindLock(mac);
        if (!isSdkBindLock) {
            bindLockAndBindHuaWeiCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
        } else {
            bindHuaWeiCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
        }
    }

    private void bindLockAndBindHuaWeiCard(final Activity activity, final String mac, final String name, final String cardId, final String startTime, final String endTime, final String appid, final String pid, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, mac, pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String result, int status, String data) {
                if (1 != status) {
                    lockBtExecuteCallBack.result(result, status, data);
                    return;
                }
                bindHuaWeiCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
            }
        });
    }

    private void bindHuaWeiCard(final Activity activity, final String mac, final String name, final String cardId,
                                final String startTime, final String endTime, final String appid, final String pid,
                                final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // Instead of the CPU-secret step, this path first sends CMD_EF with the value "1" through
        // locksetparms. It needs status 1 from that call, and a failure reports an empty result
        // with the lock's data.
        HereLinkV2Presenter.getInstance().locksetparms(activity, appid, mac, pid, huid,
                HereLinkEnumCmd.CMD_EF, "1", "", new LockBtExecuteCallBack() {
                    @Override
                    public void result(String result, int status, String data) {
                        if (1 != status) {
                            lockBtExecuteCallBack.result("", status, data);
                            return;
                        }
                        // Same server bind as bindCommonCard, except that the card type sent is
                        // "0A".
                        HttpApiPresenter.getInstance().starIotUserLockCardBind(appid, pid, name, cardId, startTime, endTime,
                                "0A", new LockApiExecuteCallBack<UserLockCardBindBean>() {
                                    @Override
                                    public void result(int status, String message, UserLockCardBindBean userLockCardBindBean) {
                                        // A 304 reply goes back through bindLockAndBindHuaWeiCard.
                                        // The CMD_EF parameter step is therefore sent again before
                                        // the server bind is retried.
                                        if (304 == status) {
                                            bindLockAndBindHuaWeiCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
                                            return;
                                        }
                                        if (0 != status) {
                                            lockBtExecuteCallBack.result("", status, message);
                                            return;
                                        }
                                        HereLinkV2Presenter.getInstance().execLockResultNotify(activity, mac, HereLinkEnumCmd.CMD_33,
                                                userLockCardBindBean.getInstruction(),
                                                huid, pid, userLockCardBindBean.getSeqNum(), "",
                                                new LockBtExecuteCallBack() {
                                                    @Override
                                                    public void result(String result, int status, String data) {
                                                        // Same status mapping as the "0C" path. With 719 the
                                                        // data becomes the caller's cardId; any status other
                                                        // than 1, 0, 715 or 719 is reported as 300.
                                                        if (719 == status) {
                                                            data = cardId;
                                                        } else {
                                                            if (1 != status && 0 != status && 715 != status) {
                                                                status = 300;
                                                            }
                                                        }
                                                        lockBtExecuteCallBack.result(result, status, data);
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    /**
     * 绑卡证统一方式
     *
     * @param cardId    由于标识，是唯一彻底
     */
    public void onBindCard(final Activity activity, final String mac, final String name, final String cardId,
                           final String startTime, final String endTime, final String appid, final String pid,
                           final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        // If the lock is already bound, this flow goes straight to reading the card; otherwise it
        // binds first. Here the card id and card type sent to the server come from the lock's
        // CPU-secret reply, not from the cardId parameter.
        boolean isSdkBindLock = HereLinkManager.getInstance().isSdkBindLock(mac);
        if (!isSdkBindLock) {
            bindLockAndBindCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
        } else {
            execReadCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
        }
    }

    private void bindLockAndBindCard(final Activity activity, final String mac, final String name, final String cardId, final String startTime, final String endTime, final String appid, final String pid, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HereLinkAPI.userInBusinessBindLock(activity, mac, pid, new LockBtExecuteCallBack() {
            @Override
            public void result(String result, int status, String data) {
                if (1 != status) {
                    lockBtExecuteCallBack.result(result, status, data);
                    return;
                }
                execReadCard(activity, mac, name, cardId, startTime, endTime, appid, pid, huid, lockBtExecuteCallBack);
            }
        });
    }


    /**
     * Steps in order: fetch the read instruction from the server, send it as CMD_43, set the CPU
     * secret using the read's sequence number, then call execBindCard. The parameter named lockId
     * receives the pid passed to the entry methods.
     */
    private void execReadCard(final Activity activity, final String mac, final String name, final String cardId,
                              final String startTime, final String endTime, final String appid, final String lockId,
                              final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().starIotUserLockCardRead(appid, lockId, new LockApiExecuteCallBack<ReadCardHttpBean>() {
            @Override
            public void result(int status, String message, final ReadCardHttpBean readCardHttpBean) {
                // On 304 the flow binds the lock again and, once that bind succeeds, comes back
                // here to fetch a fresh read instruction.
                if (304 == status) {
                    bindLockAndBindCard(activity, mac, name, cardId, startTime, endTime, appid, lockId, huid, lockBtExecuteCallBack);
                    return;
                }
                if (0 != status) {
                    lockBtExecuteCallBack.result("", status, message);
                    return;
                }
                HereLinkV2Presenter.getInstance().execLockResultNotify(activity, mac, HereLinkEnumCmd.CMD_43,
                        readCardHttpBean.getInstruction(), huid, lockId, readCardHttpBean.getSeqNum(), "", new LockBtExecuteCallBack() {
                            @Override
                            public void result(String result, int status, String data) {
                                // The CPU-secret step starts only after the lock reports 1 for the
                                // CMD_43 read. Any other status goes to the caller unchanged.
                                if (1 != status) {
                                    lockBtExecuteCallBack.result(result, status, data);
                                    return;
                                }
                                // readCardHttpBean is declared final so that this nested callback
                                // can read its sequence number. The same sequence number sent with
                                // CMD_43 is passed as the fourth argument here.
                                HereLinkAPI.execLockCPUSetSecret(activity, mac, lockId, readCardHttpBean.getSeqNum(),
                                        new LockApiExecuteCallBack<UserLockCPUSetSecret>() {
                                            @Override
                                            public void result(int status, String message, UserLockCPUSetSecret userLockCPUSetSecret) {
                                                if (1 != status) {
                                                    // If this step fails, the read's sequence number is
                                                    // returned as the result string, not an empty
                                                    // string.
                                                    lockBtExecuteCallBack.result(readCardHttpBean.getSeqNum(), status, message);
                                                    return;
                                                }
                                                // The card id and card type are taken from the
                                                // lock's CPU-secret reply and passed on to the
                                                // server bind.
                                                execBindCard(activity, mac, appid, lockId, name, userLockCPUSetSecret.getCardId(), startTime, endTime, userLockCPUSetSecret.getCardType(), huid, lockBtExecuteCallBack);
                                            }
                                        });
                            }
                        });
            }
        });
    }

    /**
     * Registers the card with the server, then sends the returned CMD_33 instruction to the lock.
     * There is no 304 branch here: any nonzero server status, including 304, goes to the caller
     * with an empty result.
     */
    private void execBindCard(final Activity activity, final String mac, final String appid, final String lockId, final String name,
                              final String cardId, final String startTime, final String endTime, final String cardType, final String huid, final LockBtExecuteCallBack lockBtExecuteCallBack) {
        HttpApiPresenter.getInstance().starIotUserLockCardBind(appid, lockId, name, cardId, startTime, endTime, cardType, new LockApiExecuteCallBack<UserLockCardBindBean>() {
            @Override
            public void result(int status, String message, final UserLockCardBindBean userLockCardBindBean) {
                if (0 != status) {
                    lockBtExecuteCallBack.result("", status, message);
                    return;
                }
                HereLinkV2Presenter.getInstance().execLockResultNotify(activity, mac, HereLinkEnumCmd.CMD_33,
                        userLockCardBindBean.getInstruction(),
                        huid, lockId, userLockCardBindBean.getSeqNum(), "",
                        new LockBtExecuteCallBack() {
                            @Override
                            public void result(String result, int status, String data) {
                                // With 719 the data becomes the card id read from the lock.
                                // Statuses 1, 0 and 715 pass unchanged, and every other status is
                                // collapsed to 300.
                                if (719 == status) {
                                    data = cardId;
                                } else {
                                    if (1 != status && 0 != status && 715 != status) {
                                        status = 300;
                                    }
                                }
                                lockBtExecuteCallBack.result(result, status, data);
                            }
                        });
            }
        });
    }

}
